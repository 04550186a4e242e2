/*
 * Drives the reminder list screen on Robolectric. Each test signs up through the backend rule,
 * stores three schedules in the repository, opens KickActivity and waits until its four rows are
 * bound. Tests then click views inside rows 1 to 3 and check the effect in several places: the
 * repository's schedules, the preference store's suspended and alarm lists, and the shadow alarm
 * manager. The time zone test runs the picker activity by hand from the captured intent and passes
 * its result back. It then checks the stored title, the server account and the row text.
 */
package ru.lanrafen.android.ui.kick

import android.app.AlarmManager
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.data.Repository
import com.hitechrush.codegym.R
import kotlinx.coroutines.runBlocking
import managers.PreferenceStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import ru.lanrafen.android.domain.entity.schedule.Schedule
import ru.lanrafen.android.ui.kick.timezone.KickTimeZoneActivity
import testing.AppBackend
import testing.idleUntil

/** The week's reminders against the backend stand-in; Robolectric's alarm manager is the device. */
@RunWith(RobolectricTestRunner::class)
class KickActivityTest {

    @get:Rule
    val backend = AppBackend()

    private lateinit var screen: KickActivity
    /**
     * These getters resolve on every access, so nothing is looked up while JUnit constructs the
     * test instance, before the rule has run.
     */
    private val repository get() = GlobalContext.get().get<Repository>()
    private val prefs get() = GlobalContext.get().get<PreferenceStore>()
    private val alarms get() = shadowOf(ApplicationProvider.getApplicationContext<Context>().getSystemService(AlarmManager::class.java))
    private val list get() = screen.findViewById<RecyclerView>(R.id.recyclerView)

    @Before
    fun open() {
        // Lets the shadow alarm manager accept exact alarms, so the alarm counts asserted below
        // reflect what the screen scheduled.
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        backend.signUp()
        runBlocking {
            // Times are minutes after midnight, as the row text shows: 450 is 7 h 30 min and
            // renders "7:30", and 1200 renders "20:00". The two 450 entries share one row.
            listOf(Schedule(time = 450, dayOfWeek = "MONDAY"), Schedule(time = 450, dayOfWeek = "WEDNESDAY"),
                Schedule(time = 1200, dayOfWeek = "FRIDAY")).forEach { repository.addSchedule(it) }
        }
        screen = Robolectric.buildActivity(KickActivity::class.java).setup().get()
        // Both counts are needed because row() reads view holders, and
        // findViewHolderForAdapterPosition returns null until the children are laid out; waiting
        // on itemCount alone is not enough.
        idleUntil { list.adapter!!.itemCount == 4 && list.childCount == 4 }
    }

    private fun row(position: Int) = list.findViewHolderForAdapterPosition(position)!!.itemView

    private fun disabledShown() = row(1).findViewById<TextView>(R.id.kickGroupDays).text.contains(screen.getString(R.string.item_kick_disabled))

    @Test
    fun showsTheWeeksRemindersGroupedByTime() {
        assertEquals("7:30", row(1).findViewById<TextView>(R.id.kickGroupTime).text.toString())
        assertEquals(screen.getString(R.string.item_kick_monday) + screen.getString(R.string.item_kick_wednesday),
            row(1).findViewById<TextView>(R.id.kickGroupDays).text.toString())
        assertEquals("20:00", row(2).findViewById<TextView>(R.id.kickGroupTime).text.toString())
    }

    @Test
    fun suspendsResumesAndDeletesAGroup() {
        row(1).findViewById<SwitchCompat>(R.id.suspendKickGroupSwitch).performClick()
        // Suspending the 7:30 group moves its two schedules into the suspended preference list and
        // out of the repository, which leaves only Friday's; resuming restores all three.
        idleUntil { list.childCount == 4 && disabledShown() }
        assertEquals(2, runBlocking { prefs.getSuspendSchedules() }!!.size)
        assertEquals(1, runBlocking { repository.getSchedules() }.size)

        row(1).findViewById<SwitchCompat>(R.id.suspendKickGroupSwitch).performClick()
        idleUntil { list.childCount == 4 && !disabledShown() }
        assertTrue(runBlocking { prefs.getSuspendSchedules() }!!.isEmpty())
        assertEquals(3, runBlocking { repository.getSchedules() }.size)
        assertEquals(2, alarms.scheduledAlarms.size)

        row(1).findViewById<View>(R.id.deleteKickGroupButton).performClick()
        idleUntil { list.adapter!!.itemCount == 3 }
        assertEquals(1, runBlocking { repository.getSchedules() }.size)
        assertEquals(0, alarms.scheduledAlarms.size)
        assertTrue(prefs.getAlarmSchedules().orEmpty().isEmpty())
    }

    @Test
    fun theChosenTimeZoneIsSavedToTheServer() {
        row(3).findViewById<View>(R.id.timeZoneContainer).performClick()
        val request = shadowOf(screen).nextStartedActivityForResult.intent
        val picker = Robolectric.buildActivity(KickTimeZoneActivity::class.java, request).setup().get()
        val zones = picker.findViewById<RecyclerView>(R.id.recyclerView)
        zones.findViewHolderForAdapterPosition(5)!!.itemView.performClick()
        shadowOf(screen).receiveResult(request, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)

        // The key and value arrays are read at the same index: index 5 gives the title shown and
        // stored locally, and the value the server account receives.
        val title = screen.resources.getStringArray(R.array.time_zone_array_key)[5]
        idleUntil { runBlocking { prefs.getTimeZoneTitle() } == title }
        idleUntil { backend.server.content.accounts.single().timeZone == screen.resources.getStringArray(R.array.time_zone_array_value)[5] }
        assertEquals(title, row(3).findViewById<TextView>(R.id.timeZoneTitle).text.toString())
    }
}
