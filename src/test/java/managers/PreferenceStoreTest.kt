/*
 * Checks that alarm schedules and suspended schedules are kept in separate lists by the preference
 * store, which sits on two private shared-preference files and uses a Moshi instance with the
 * Kotlin reflection adapter. The test suspends with runBlocking and calls the store directly, so
 * it needs no activity and no Koin.
 */
package managers

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.lanrafen.android.domain.entity.schedule.Schedule

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PreferenceStoreTest {

    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Robolectric gives each test a fresh application, so both preference files start empty and no
     * schedules carry over between tests.
     */
    private val store = PreferenceStore(
        context.getSharedPreferences("LanraFenPreferences", Context.MODE_PRIVATE),
        context.getSharedPreferences("LanraFenAppStatePreferences", Context.MODE_PRIVATE),
        Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    )

    @Test
    fun alarmAndSuspendedSchedulesAreKeptApart() = runBlocking {
        val suspended = Schedule(1, 600, "MONDAY")
        val alarm = Schedule(2, 480, "FRIDAY")
        store.addSuspendSchedules(listOf(suspended))
        store.addAlarmSchedules(listOf(alarm))
        // The update carries the same id, 2, with time 540 instead of 480, and the assertion
        // expects it to replace the stored entry rather than add a second one.
        store.updateAlarmSchedules(listOf(alarm.copy(time = 540)))
        assertEquals(listOf(alarm.copy(time = 540)), store.getAlarmSchedules())

        store.deleteAlarmSchedules(listOf(alarm.copy(time = 540)))
        assertEquals(emptyList<Schedule>(), store.getAlarmSchedules())
        // Deleting the only alarm leaves the suspended list exactly as it was, so neither list is
        // stored inside the other.
        assertEquals(listOf(suspended), store.getSuspendSchedules())
    }
}
