/*
 * Runs when a schedule alarm fires: shows a random reminder text unless the app is resumed, then
 * reads the Schedule back from the intent and re-arms it for the next week through AlarmScheduler.
 */
package ru.lanrafen.android.utils.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.hitechrush.codegym.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import app.achievements.ui.AlarmScheduler
import app.achievements.ui.NotificationHelper
import ru.lanrafen.android.App
import ru.lanrafen.android.domain.entity.schedule.Schedule
import kotlin.random.Random

class AlarmReceiver : BroadcastReceiver(), KoinComponent {

    private val scheduler by lazy(LazyThreadSafetyMode.NONE) { get<AlarmScheduler>() }
    private val notifier by lazy(LazyThreadSafetyMode.NONE) { get<NotificationHelper>() }

    override fun onReceive(context: Context?, intent: Intent?) {
        // With a null context or intent, nothing is shown or rescheduled.
        context ?: return
        intent ?: return

        // The reminder is skipped while App.resumed is true; the alarm is set for next week either way.
        if (!(context.applicationContext as App).resumed) {
            // nextInt(0, 9) yields 0 to 8, so the string array needs at least nine texts.
            val tipNum = Random.nextInt(0, 9)
            val textArray = context.resources.getStringArray(R.array.notification_kick_texts_array)
            notifier.showSimpleNotification(textArray[tipNum])
        }

        // A missing bundle or Schedule ends the weekly repeat, although the reminder above has
        // already been shown.
        val bundle = intent.getBundleExtra("extra.SCHEDULE") ?: return
        val schedule = bundle.getParcelable<Schedule>("extra.SCHEDULE") ?: return
        scheduler.schedule(schedule, nextWeek = true)
    }

}
