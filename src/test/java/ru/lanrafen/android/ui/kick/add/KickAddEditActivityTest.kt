/*
 * Exercises the reminder editor. open() builds its starting intent from the given extras, day()
 * reaches a weekday toggle by child index, and save() sets both pickers, taps the apply menu item
 * and waits for the screen to finish with RESULT_OK. After saving, the tests read the repository,
 * the shadow alarm manager and the preference store's alarm list to see what was written.
 */
package ru.lanrafen.android.ui.kick.add

import android.app.Activity
import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ToggleButton
import androidx.test.core.app.ApplicationProvider
import app.data.Repository
import cn.carbswang.android.numberpickerview.library.NumberPickerView
import com.hitechrush.codegym.R
import kotlinx.coroutines.runBlocking
import managers.PreferenceStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import ru.lanrafen.android.domain.entity.additional.KickGroup
import ru.lanrafen.android.domain.entity.schedule.Schedule
import testing.AppBackend
import testing.idleUntil

/** Adding and editing a reminder as KickActivity opens the editor, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class KickAddEditActivityTest {

    @get:Rule
    val backend = AppBackend()

    private val repository get() = GlobalContext.get().get<Repository>()
    private val context get() = ApplicationProvider.getApplicationContext<Context>()
    private val alarms get() = shadowOf(context.getSystemService(AlarmManager::class.java))

    @Before
    fun signUp() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        backend.signUp()
    }

    private fun open(extras: Intent.() -> Unit) =
        Robolectric.buildActivity(KickAddEditActivity::class.java, Intent(context, KickAddEditActivity::class.java).apply(extras)).setup()

    /**
     * Child indices map to weekdays as the add test shows: children 1 and 3 are stored as MONDAY
     * and WEDNESDAY.
     */
    private fun KickAddEditActivity.day(index: Int) = findViewById<LinearLayout>(R.id.toggleButtonsContainer).getChildAt(index) as ToggleButton

    private fun KickAddEditActivity.save(hours: Int, minutes: Int) {
        // The picked values become minutes after midnight: hours 7 and minutes 30 give 7 × 60 + 30
        // = 450, and 8 and 15 give 495.
        findViewById<NumberPickerView>(R.id.pickerHours).setPickedIndexRelativeToRaw(hours)
        findViewById<NumberPickerView>(R.id.pickerMinutes).setPickedIndexRelativeToRaw(minutes)
        shadowOf(this).clickMenuItem(R.id.applyDays)
        idleUntil { isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(this).resultCode)
    }

    @Test
    fun addsAReminderAndSetsItsAlarms() {
        // With KICKS_SIZE at 0, the limit checked in the last test stops neither toggle.
        open { putExtra("extra.KICKS_SIZE", 0) }.get().apply {
            day(1).performClick()
            day(3).performClick()
            save(7, 30)
        }
        assertEquals(listOf("MONDAY" to 450, "WEDNESDAY" to 450), runBlocking { repository.getSchedules() }.map { it.dayOfWeek to it.time })
        assertEquals(2, alarms.scheduledAlarms.size)
        assertEquals(2, GlobalContext.get().get<PreferenceStore>().getAlarmSchedules()!!.size)
    }

    @Test
    fun editsARemindersTime() {
        val stored = runBlocking { repository.addSchedule(Schedule(time = 450, dayOfWeek = "MONDAY")) }
        // Passing the stored schedule inside a KickGroup makes the editor update it in place: the
        // id is kept and only the time changes, to 495.
        open { putExtra("extra.KICK_GROUP", KickGroup(listOf(stored))); putExtra("extra.KICKS_SIZE", 1) }.get().save(8, 15)
        assertEquals(listOf(stored.id to 495), runBlocking { repository.getSchedules() }.map { it.id to it.time })
        assertEquals(1, alarms.scheduledAlarms.size)
    }

    @Test
    fun theReminderLimitHoldsAcrossRecreation() {
        // recreate() rebuilds the activity from the same intent, so a count of 20 must still
        // refuse a new day after the rebuild: the toggle stays unchecked and the error snackbar
        // appears.
        val screen = open { putExtra("extra.KICKS_SIZE", 20) }.recreate().get()
        screen.day(2).performClick()
        idleUntil { screen.window.decorView.findViewById<TextView>(R.id.snackbarText) != null }
        assertFalse(screen.day(2).isChecked)
        assertEquals(screen.getString(R.string.schedule_add_error), screen.window.decorView.findViewById<TextView>(R.id.snackbarText).text.toString())
    }
}
