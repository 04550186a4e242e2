package ru.lanrafen.android.utils.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.di3.c_2
import app.achievements.ui.AlarmScheduler
import managers.PreferenceStore

class BootReceiver : BroadcastReceiver(), c_2 {

    private val scheduler: AlarmScheduler by lazy(LazyThreadSafetyMode.NONE) { getKoin().e().i().e<AlarmScheduler>(AlarmScheduler::class, null, null) }
    private val scheduleRepository: PreferenceStore by lazy(LazyThreadSafetyMode.NONE) { getKoin().e().i().e<PreferenceStore>(PreferenceStore::class, null, null) }

    override fun onReceive(context: Context?, intent: Intent?) {
        // The intent action is not checked, so any broadcast reschedules every stored schedule; a
        // null list schedules nothing.
        scheduleRepository.alarmSchedules?.forEach {
            scheduler.schedule(it)
        }
    }

}
