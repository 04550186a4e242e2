/*
 * Checks reminder alarms with Robolectric's alarm and notification shadows. The Koin scheduler
 * sets an alarm, fire sends its pending intent and drains the main looper, and the tests check the
 * notification and the alarm set again a week later. Setup moves the default time zone so that it
 * is about noon locally, and teardown restores it and stops Koin. One test keeps an activity open
 * through the startup provider, so no notification shows. Another replays boot so that the stored
 * schedules are set again.
 */
package ru.lanrafen.android.utils.receivers

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import app.achievements.ui.AlarmScheduler
import kotlinx.coroutines.runBlocking
import managers.PreferenceStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import ru.lanrafen.android.domain.entity.schedule.Schedule
import ru.lanrafen.android.ui.about.AboutActivity
import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import java.util.TimeZone

/** The reminder alarms as the device delivers them: Robolectric's alarm and notification managers. */
@RunWith(RobolectricTestRunner::class)
class ReceiversTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Shadows of the real services, so the tests read back what the app scheduled and posted.
     */
    private val alarms = shadowOf(context.getSystemService(AlarmManager::class.java))
    private val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))

    /**
     * Saved before setUp changes it, so tearDown can put it back.
     */
    private val timeZone = TimeZone.getDefault()

    /** A time zone where it is now about noon, so that whenever the test runs a slot today at 23:59 is still to come. */
    @Before
    fun setUp() {
        // Grants the exact-alarm permission in the shadow before anything is scheduled.
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        // Minutes since UTC midnight. For example, at 18:00 UTC this is 1080, so the offset is
        // (720 - 1080) × 60 s, which is minus six hours, and local time is 12:00. The offset
        // always stays within ±12 hours.
        val minuteOfDay = (Instant.now().epochSecond / 60 % 1440).toInt()
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofTotalSeconds((720 - minuteOfDay) * 60)))
    }

    @After
    fun tearDown() {
        TimeZone.setDefault(timeZone)
        // Stops Koin, so the next test starts its own.
        stopKoin()
    }

    /** Today's weekday as a schedule names it: a slot at 23:59 is still to come, one at 00:00 has passed. */
    private val today get() = LocalDate.now().dayOfWeek.name

    /** Fires the one scheduled alarm and returns the time it was set for. */
    private fun fire(): Long {
        // single fails if the scheduler set no alarm or more than one.
        val alarm = alarms.scheduledAlarms.single()
        // Delivers the alarm's pending intent, as the system would at its time.
        alarm.operation!!.send()
        shadowOf(Looper.getMainLooper()).idle()
        // The trigger time is read from the alarm already fired, not from the one set again.
        return alarm.triggerAtTime
    }

    @Test
    fun theAlarmShowsTheReminderAndIsSetAgainForNextWeek() {
        GlobalContext.get().get<AlarmScheduler>().schedule(Schedule(7, 1439, today))
        val firedAt = fire()
        assertNotNull(notifications.getNotification(412))
        // The next alarm lands exactly a week later: 7 × 24 × 3,600,000 ms = 604,800,000 ms.
        assertEquals(firedAt + 7 * 24 * 3600_000L, alarms.scheduledAlarms.single().triggerAtTime)
    }

    @Test
    fun whileTheAppIsOpenNoReminderShowsButNextWeeksAlarmIsStillSet() {
        // What the manifest's startup provider does on a device: the process lifecycle follows the screens.
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        // A resumed activity is what counts as the app being open when the alarm arrives.
        val screen = Robolectric.buildActivity(AboutActivity::class.java).setup()
        GlobalContext.get().get<AlarmScheduler>().schedule(Schedule(7, 1439, today))
        val firedAt = fire()
        assertNull(notifications.getNotification(412))
        assertEquals(firedAt + 7 * 24 * 3600_000L, alarms.scheduledAlarms.single().triggerAtTime)
        // Takes the screen down and lets the lifecycle callbacks run before the next test.
        screen.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    @Test
    fun afterABootTheStoredAlarmsAreSetAgain() {
        runBlocking {
            // Two stored schedules: one at minute 0 today, which has already passed, and one on
            // Friday.
            GlobalContext.get().get<PreferenceStore>().addAlarmSchedules(listOf(Schedule(7, 0, today), Schedule(8, 1200, "FRIDAY")))
        }
        // Limited to the app's package, so only its own receiver gets the broadcast.
        context.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(context.packageName))
        shadowOf(Looper.getMainLooper()).idle()
        // Both stored schedules get an alarm again.
        assertEquals(2, alarms.scheduledAlarms.size)
        // A slot already past this week is set for next week, not fired at once.
        assertTrue(alarms.scheduledAlarms.all { it.triggerAtTime > System.currentTimeMillis() })
    }
}
