/*
 * Sets and clears one weekly wake-up broadcast per Schedule, delivered to AlarmReceiver. schedule
 * and cancel both build a PendingIntent from the schedule's id and the same receiver class. So
 * scheduling again for an id replaces its alarm, and cancel finds it. Only schedule attaches the
 * Schedule itself as an extra.
 */
package app.achievements.ui

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import java.util.Calendar
import ru.lanrafen.android.domain.entity.schedule.Schedule
import ru.lanrafen.android.utils.receivers.AlarmReceiver

class AlarmScheduler(private val context: Context) {

    fun canScheduleExactAlarms(): Boolean {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
        // Below Android 12 no grant is needed, so this is true there even when AlarmManager is
        // missing. From 12 on it needs both the service and its permission check.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarmManager != null && alarmManager.canScheduleExactAlarms()
    }

    fun cancel(schedule: Schedule) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager

        // Extras can be left out because PendingIntent matching uses the request code and the
        // intent's action, data, type, class and categories, not its extras.
        val alarmIntent = Intent(context, AlarmReceiver::class.java)
        val pendingIntent = PendingIntent.getBroadcast(
            context, schedule.id, alarmIntent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            } else PendingIntent.FLAG_UPDATE_CURRENT
        )

        if (pendingIntent != null && alarmManager != null) {
            alarmManager.cancel(pendingIntent)
        }
    }

    fun schedule(schedule: Schedule, nextWeek: Boolean = false) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager

        val calendar: Calendar = Calendar.getInstance()
        // This moves to that weekday inside the current week, and the Calendar's locale sets the
        // week's first day. The result can be earlier than now, e.g. a Monday slot set on a
        // Wednesday. It is pushed forward a week when it is not later than now or when nextWeek
        // is true.
        calendar.set(Calendar.DAY_OF_WEEK, schedule.toCalendarDay())
        calendar.set(Calendar.HOUR_OF_DAY, schedule.hours)
        calendar.set(Calendar.MINUTE, schedule.minutes)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        var scheduleTime = calendar.timeInMillis
        // Example: a Wednesday 09:30 slot computed at exactly Wednesday 09:30:00.000 equals now
        // and moves a week on. The week is 604800000 ms, which is within Int range.
        if (nextWeek || scheduleTime <= System.currentTimeMillis()) {
            scheduleTime += 7 * 24 * 3600000 // add a week
        }

        val alarmIntent = Intent(context, AlarmReceiver::class.java).apply {
            // The Schedule is nested in a Bundle under the same key, so the receiver reads the
            // Bundle first and then the parcelable inside it.
            putExtra("extra.SCHEDULE", Bundle().apply {
                putParcelable("extra.SCHEDULE", schedule)
            })
        }
        val pendingIntent = PendingIntent.getBroadcast(
            context, schedule.id, alarmIntent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            } else PendingIntent.FLAG_UPDATE_CURRENT
        )

        if (alarmManager != null) {
            // Before M plain set is used. From M, when canScheduleExactAlarms is false, nothing is
            // scheduled and no error is raised.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                alarmManager.set(
                    AlarmManager.RTC_WAKEUP,
                    scheduleTime,
                    pendingIntent
                )
            } else if (canScheduleExactAlarms()) {
                alarmManager.setExactAndAllowWhileIdle(
                    AlarmManager.RTC_WAKEUP,
                    scheduleTime,
                    pendingIntent
                )
            }
        }
    }

    private fun Schedule.toCalendarDay(): Int {
        // Any other value, including lower case, falls back to Monday.
        return when (dayOfWeek) {
            "MONDAY" -> Calendar.MONDAY
            "TUESDAY" -> Calendar.TUESDAY
            "WEDNESDAY" -> Calendar.WEDNESDAY
            "THURSDAY" -> Calendar.THURSDAY
            "FRIDAY" -> Calendar.FRIDAY
            "SATURDAY" -> Calendar.SATURDAY
            "SUNDAY" -> Calendar.SUNDAY
            else -> Calendar.MONDAY
        }
    }

}
