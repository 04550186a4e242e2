/*
 * Pushes a batch of added, changed and removed schedules either to local preferences or to the
 * remote repository, and in the remote case also keeps alarms in step. It then tells the view that
 * the batch is done. The view is set through setView and read through attachedView, so the result
 * goes to whichever view is attached when the work finishes. Both apply methods return early on an
 * all-empty batch. Otherwise they run their steps inside one launchDataLoad block in the fixed
 * order add, update, delete.
 */
package kick.schedule

import app.achievements.ui.AlarmScheduler
import managers.PreferenceStore
import app.data.Repository
import kotlinx.coroutines.CoroutineScope
import ru.lanrafen.android.domain.entity.schedule.Schedule

class KickAddEditPresenter(
    private val repository: Repository,
    private val preferencesManager: PreferenceStore,
    private val kickAlarmManager: AlarmScheduler,
    scope: CoroutineScope,
) : BaseKickPresenter(scope) {

    /**
     * Null while detached. Every notification goes through attachedView()?, so it is skipped then.
     */
    private var view: KickView? = null
    override fun attachedView() = view

    /**
     * Pass null to detach; work already launched then finishes without notifying anyone.
     */
    fun setView(view: KickView?) {
        this.view = view
    }

    fun applyLocalSchedules(
        schedulesNew: List<Schedule>,
        schedulesUpdate: List<Schedule>,
        schedulesDelete: List<Schedule>,
    ) {
        // With all three lists empty, onNoChanges is reported at once and nothing is launched.
        if (schedulesNew.isEmpty() && schedulesUpdate.isEmpty() && schedulesDelete.isEmpty()) {
            attachedView()?.onNoChanges()
            return
        }
        launchDataLoad(true, false) {
            // Локальные расписания - через preferencesManager
            if (schedulesNew.isNotEmpty()) {
                preferencesManager.addSuspendSchedules(schedulesNew)
            }
            if (schedulesUpdate.isNotEmpty()) {
                preferencesManager.updateSuspendSchedules(schedulesUpdate)
            }
            if (schedulesDelete.isNotEmpty()) {
                preferencesManager.deleteSuspendSchedules(schedulesDelete)
            }
            attachedView()?.onSchedulesApplied()
        }
    }

    fun applyRemoteSchedules(
        schedulesNew: List<Schedule>,
        schedulesUpdate: List<Schedule>,
        schedulesDelete: List<Schedule>,
    ) {
        // Same empty-batch short-circuit as the local path, so no repository or alarm call is
        // made.
        if (schedulesNew.isEmpty() && schedulesUpdate.isEmpty() && schedulesDelete.isEmpty()) {
            attachedView()?.onNoChanges()
            return
        }
        launchDataLoad(true, false) {

            // Удаленные расписания - через репозиторий и kickAlarmManager
            if (schedulesNew.isNotEmpty()) {
                // Each schedule is sent to the repository in order. The schedules it returns, not
                // the inputs, are stored as alarms and scheduled, so the alarm uses whatever the
                // repository hands back.
                val scheduleNewRefresh = schedulesNew.map { schedule ->
                    repository.addSchedule(schedule)
                }
                preferencesManager.addAlarmSchedules(scheduleNewRefresh)
                scheduleNewRefresh.forEach { schedule ->
                    kickAlarmManager.schedule(schedule)
                }
            }
            if (schedulesUpdate.isNotEmpty()) {
                val scheduleUpdateRefresh = schedulesUpdate.map { schedule ->
                    repository.updateSchedule(schedule)
                }
                preferencesManager.updateAlarmSchedules(scheduleUpdateRefresh)
                scheduleUpdateRefresh.forEach { schedule ->
                    kickAlarmManager.schedule(schedule)
                }
            }
            // При удалении - сначала удаляем из сохраненных алармов, затем из репозитория
            if (schedulesDelete.isNotEmpty()) {
                // Removal works on the input schedules throughout, since the repository returns
                // nothing here to replace them.
                preferencesManager.deleteAlarmSchedules(schedulesDelete)
                schedulesDelete.forEach { schedule ->
                    repository.deleteSchedule(schedule)
                    kickAlarmManager.cancel(schedule)
                }
            }
            // Reached only after every non-empty group in this block has been processed.
            attachedView()?.onSchedulesApplied()
        }
    }
}
