/*
 * Keeps each schedule either active (in the repository, the alarm preferences and the alarm
 * scheduler) or suspended (only in the suspended store of the preferences), and moves schedules
 * between these states. The only state the presenter holds is the view set through setView, and
 * every view call goes through attachedView. Each change runs inside launchDataLoad and ends with
 * getKickGroups, which rebuilds the time groups from both stores and pushes them, with the empty
 * state, to the view.
 */
package app.group

import app.achievements.ui.AlarmScheduler
import managers.PreferenceStore
import app.data.Repository
import kotlinx.coroutines.CoroutineScope
import ru.lanrafen.android.domain.entity.additional.KickGroup
import ru.lanrafen.android.domain.entity.schedule.Schedule

class KickPresenter(
    private val repository: Repository,
    private val preferencesManager: PreferenceStore,
    private val kickAlarmManager: AlarmScheduler,
    scope: CoroutineScope,
) : BasePresenter(scope) {

    /**
     * Stays null until setView is called; all view calls use ?. so results that arrive after
     * setView(null) are silently dropped.
     */
    private var view : GroupView? = null

    fun setView(view: GroupView?) {
        this.view = view
    }

    override fun attachedView() = view

    fun suspendSchedules(
        schedules: List<Schedule>
    ) {
        launchDataLoad {
            // Order matters: alarm entries are removed, each schedule is deleted from the
            // repository and its alarm cancelled, and only then are the schedules written to the
            // suspended store, so the closing refresh shows them as suspended groups.
            preferencesManager.deleteAlarmSchedules(
                schedules
            )
            schedules.forEach {
                repository.deleteSchedule(
                    it
                )
                kickAlarmManager.cancel(
                    it
                )
            }
            preferencesManager.addSuspendSchedules(
                schedules
            )
            getKickGroups { groups ->
                attachedView()?.showGroups(
                    groups
                )
            }
        }
    }

    fun runIfExactAlarmsAllowed(
        action: () -> Unit
    ) {
        // The action runs only when exact alarms can be scheduled; otherwise the user is asked to
        // allow them.
        if (
            kickAlarmManager.canScheduleExactAlarms()
        ) {
            action()
        } else {
            attachedView()?.showExactAlarmSettingPrompt()
        }
    }

    /**
     * Applies the same exact-alarm check as runIfExactAlarmsAllowed, so the switch is disabled
     * whenever the action would only show the settings prompt.
     */
    fun updateSuspendSwitch() {
        if (
            kickAlarmManager.canScheduleExactAlarms()
        ) {
            attachedView()?.setSuspendSwitchEnabled(
                true
            )
        } else {
            attachedView()?.setSuspendSwitchEnabled(false)
        }
    }

    /**
     * Only the suspended store changes; suspendSchedules already deleted these schedules from the
     * repository and cancelled their alarms.
     */
    fun deleteLocalSchedules(
        schedules: List<Schedule>
    ) {
        launchDataLoad {
            preferencesManager.deleteSuspendSchedules(
                schedules
            )
            getKickGroups { groups ->
                attachedView()?.showGroups(
                    groups
                )
            }
        }
    }

    /**
     * Same steps as suspendSchedules without writing to the suspended store, so the schedules
     * disappear from both groups.
     */
    fun deleteRemoteSchedules(
        schedules: List<Schedule>
    ) {
        launchDataLoad {
            preferencesManager.deleteAlarmSchedules(
                schedules
            )
            schedules.forEach {
                repository.deleteSchedule(
                    it
                )
                kickAlarmManager.cancel(
                    it
                )
            }
            getKickGroups { groups ->
                attachedView()?.showGroups(
                    groups
                )
            }
        }
    }

    fun getSchedules() {
        launchDataLoad {
            getKickGroups { groups ->
                attachedView()?.showGroups(
                    groups
                )
            }
        }
    }

    fun getTimeZoneTitle() {
        launchDataLoad {
            val timeZone = preferencesManager.getTimeZoneTitle()
            attachedView()?.showTimeZoneTitle(
                timeZone
            )
        }
    }

    fun refreshSchedules() {
        launchDataLoad(
            false,
            true
        ) {
            getKickGroups { groups ->
                attachedView()?.showGroups(
                    groups
                )
            }
        }
    }

    fun resumeSchedules(
        schedules: List<Schedule>
    ) {
        // Reverses suspendSchedules: the schedules go back to the repository, and the ones it
        // returns (with their new ids) to the alarm preferences and the scheduler, then the old ones
        // leave the suspended store.
        launchDataLoad {
            // map calls resumeSchedule one by one in list order, so resumed matches schedules
            // index for index.
            val resumed = schedules.map {
                repository.resumeSchedule(
                    it
                )
            }
            preferencesManager.addAlarmSchedules(
                resumed
            )
            resumed.forEach {
                kickAlarmManager.schedule(
                    it
                )
            }
            // The original list is passed, not resumed, because the suspended store holds the
            // schedules as they were before resuming.
            preferencesManager.deleteSuspendSchedules(
                schedules
            )
            getKickGroups { groups ->
                attachedView()?.showGroups(
                    groups
                )
            }
        }
    }

    fun saveTimeZoneTitle(timeZoneTitle: String) {
        launchDataLoad {
            preferencesManager.saveTimeZoneTitle(
                timeZoneTitle
            )
        }
    }

    /**
     * Only reaches the repository; the title stored by saveTimeZoneTitle is kept separately and is
     * not changed here.
     */
    fun sendTimeZoneValue(
        timeZoneValue: String
    ) {
        launchDataLoad {
            repository.setTimeZone(
                timeZoneValue
            )
        }
    }

    private suspend fun getKickGroups(onSuccess: (List<KickGroup>) -> Unit) {
        repository.getSchedules().let { schedules ->
            var groups = schedules.groupBy {
                // Active schedules at 08:00, 08:00 and 09:00 give two unsuspended groups, one with
                // two schedules; without suspended schedules the groups stay in first-appearance
                // order, unsorted.
                it.time
            }.map { group ->
                KickGroup(
                    group.value, false
                )
            }
            // Suspended schedules are merged in as their own groups
            preferencesManager.getSuspendSchedules()?.let { suspendSchedules ->
                groups = (suspendSchedules.groupBy {
                    // A suspended 07:00 schedule adds a suspended group, giving 07:00, 08:00,
                    // 09:00 after sorting; a time present in both stores yields two separate
                    // groups. groupBy never makes an empty group, so schedules[0] always exists.
                    it.time
                }.map { suspendGroup ->
                    KickGroup(
                        suspendGroup.value, true
                    )
                } + groups).sortedBy { it.schedules[0].time }
            }
            onSuccess.invoke(
                groups
            )
            // Runs after onSuccess, so an empty list is first shown and then the empty state.
            if (groups.isEmpty()) {
                attachedView()?.showEmptyState()
            } else {
                attachedView()?.hideEmptyState()
            }
        }
    }
}
