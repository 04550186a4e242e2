/*
 * After any broadcast it receives, re-arms every alarm schedule stored in PreferenceStore through
 * AlarmScheduler.
 */
package ru.lanrafen.android.utils.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import app.achievements.ui.AlarmScheduler
import managers.PreferenceStore

class BootReceiver : BroadcastReceiver(), KoinComponent {

    private val scheduler: AlarmScheduler by lazy(LazyThreadSafetyMode.NONE) { get<AlarmScheduler>() }
    private val scheduleRepository: PreferenceStore by lazy(LazyThreadSafetyMode.NONE) { get<PreferenceStore>() }

    override fun onReceive(context: Context?, intent: Intent?) {
        // The intent's action is not checked; a null list schedules nothing, and nextWeek is not
        // passed here.
        scheduleRepository.getAlarmSchedules()?.forEach {
            scheduler.schedule(it)
        }
    }

}
