/*
 * Drives a task-solving screen: each public method but saveTemplate and executeTemplateTask starts
 * work through launchDataLoad, pulls data from the repository or the preference store, and pushes
 * results into the attached view. The view sits in a nullable field set by setView and handed to
 * the base class by attachedView. While no view is attached, every UI call is skipped but the data
 * work still runs. saveTemplate stores templates locally with a timestamp, and getTask later uses
 * that stamp to decide whether the local copy beats the repository's. Code runs either through
 * runTask, which also validates, or through executeTemplateTask, which may refuse, publish, or run
 * without validation.
 */
package presenter

import managers.PreferenceStore
import app.data.Repository
import app.ui.base.BasePresenterImpl
import java.util.Calendar
import ru.lanrafen.android.domain.entity.achievements.Achievement
import ru.lanrafen.android.domain.entity.discussions.Discussion
import ru.lanrafen.android.domain.entity.profile.StudyInfo
import ru.lanrafen.android.domain.entity.tasks.Task
import ru.lanrafen.android.domain.entity.tasks.TaskFile
import ru.lanrafen.android.domain.entity.tasks.TaskRunResult
import ru.lanrafen.android.domain.entity.tasks.TaskTemplate
import ru.lanrafen.android.domain.entity.tasks.UserSolution
import kotlinx.coroutines.CoroutineScope

class IdePresenter(
    private val repository: Repository,
    private val preference: PreferenceStore,
    scope: CoroutineScope
) : BasePresenterImpl<PresenterView>(scope) {
    /**
     * Nullable so the presenter can outlive its screen; setView(null) detaches it and turns each
     * later view call into a no-op.
     */
    private var view: PresenterView? = null

    fun setView(view: PresenterView?) {
        this.view = view
    }

    override fun attachedView(): PresenterView? {
        return view
    }

    // Prefers the locally saved template when it was updated later than the given one
    private fun chooseNewerTemplate(key: String, template: TaskTemplate): TaskTemplate {
        // A missing local template falls back to the given one. With a local updatedTime of 200
        // and a given one of 150, the local copy wins. Equal stamps (150 and 150) keep the given
        // one because the comparison is strict.
        return preference.getTaskTemplate(key)?.let { localTemplate ->
            if (localTemplate.updatedTime > template.updatedTime) localTemplate else template
        } ?: template
    }

    fun getAndRemoveUserCode(key: String) {
        launchDataLoad(true, false) {
            // Reading also deletes the stored solution, so a second call for the same key finds
            // nothing and shows no code.
            val userSolution = preference.getAndRemoveUserCodeByKey(key)
            userSolution?.let { view?.showUserCode(it) }
            // The view's solution is cleared even when nothing was stored under the key.
            view?.setUserSolution(null)
        }
    }

    fun saveUserCode(key: String, taskFiles: List<TaskFile>) {
        launchDataLoad(true, false) {
            val userSolution = UserSolution(taskFiles)
            // Persists first, then hands the same UserSolution object to the view, so the view
            // holds what was written.
            preference.setUserCodeByKey(key, userSolution)
            view?.setUserSolution(userSolution)
        }
    }

    /**
     * Runs synchronously rather than inside launchDataLoad, and changes the template object passed
     * in.
     */
    fun saveTemplate(taskKey: String, taskTemplate: TaskTemplate, taskFiles: List<TaskFile>) {
        taskTemplate.files = taskFiles.toMutableList()
        // Stamps the current time in epoch milliseconds. chooseNewerTemplate compares this against
        // the repository's updatedTime, so a later local save wins on the next getTask.
        taskTemplate.updatedTime = Calendar.getInstance().time.time
        preference.saveTaskTemplate(taskKey, taskTemplate)
    }

    fun getTask(key: String) {
        launchDataLoad(true, false) {
            val task: Task = repository.getTaskDetails(key)
            // Looked up by task.key from the fetched task rather than by the key argument, then
            // reconciled with any locally saved template.
            val savedTemplate: TaskTemplate = repository.getTaskSavedSolutionOrTemplate(task.key)
            val template = chooseNewerTemplate(task.key, savedTemplate)
            val settings: StudyInfo = repository.getStudySettingAsync()
            val isShowRightSolution: Boolean? = settings.isShowRightSolutionEnabled
            // A null setting counts as enabled, so the right solution is fetched and shown unless
            // the setting is explicitly false.
            if (isShowRightSolution == null || isShowRightSolution) {
                val rightSolution = repository.getRightTaskSolution(key)
                view?.showRightSolution(rightSolution)
            }
            // Template, discussion and details reach the view in this order, after the optional
            // right solution; an exception in an earlier repository call stops the later steps.
            view?.showTaskTemplate(template)
            view?.showTemplateFiles(template)
            val discussion: Discussion = repository.getDiscussionByTaskId(task.id)
            view?.showDiscussion(discussion)
            view?.showTaskDetails(task)
        }
    }

    fun getTips(key: String, tipId: Int) {
        launchDataLoad(true, false) {
            val tips = repository.getTips(key, tipId)
            view?.showTips(tips)
        }
    }

    fun updateBookmarkStatus(key: String, bookmarkId: Int) {
        launchDataLoad(true, false) {
            // Adds first, then reads the status back by key, so the branch reflects what the
            // repository reports after the call rather than assuming the add took effect.
            repository.addToBookmark(bookmarkId)
            val isBookmarkAdded: Boolean = repository.isBookmarkAdded(key)
            if (isBookmarkAdded) {
                view?.showBookmarkUpdating()
                view?.showBookmarkAdded(key)
                view?.showBookmarked()
            } else {
                view?.showBookmarkRemoved()
                view?.showNotBookmarked()
            }
        }
    }

    fun getBookmarkStatus(key: String) {
        launchDataLoad(true, false) {
            val isBookmarkAdded: Boolean = repository.isBookmarkAdded(key)
            if (isBookmarkAdded) {
                view?.showBookmarked()
            } else {
                view?.showNotBookmarked()
            }
        }
    }

    fun addDiscussionLikes(discussionId: Int, status: String) {
        launchDataLoad(true, false) {
            // The like info returned here is not passed to the view.
            repository.getLikeInfo(discussionId, status)
        }
    }

    fun resetTask(key: String) {
        launchDataLoad(true, false) {
            // The server-side reset happens before the local entry under the same key is removed.
            // The template is then refetched and given to the view directly, without
            // chooseNewerTemplate, so no local copy can override it.
            repository.resetTask(key)
            preference.removeKey(key)
            val task: Task = repository.getTaskDetails(key)
            val template = repository.getTaskSavedSolutionOrTemplate(task.key)
            //показываем эталон
            view?.setResetTemplate(template)

            view?.showTaskReset(task)
            view?.onTaskReset()
        }
    }

    fun getAchievements() {
        launchDataLoad(true, false) {
            // A profile id of -1 ends the coroutine early with no view call; otherwise the id is
            // read again below for showAchievements.
            repository.getProfileId().takeIf { it != -1 } ?: return@launchDataLoad
            // isEnabled comes from the base class; when it is false nothing is fetched.
            if (isEnabled) {
                val achievements = repository.getAchievements()
                val notReported: MutableList<Achievement> = ArrayList()
                for (achievement in achievements) {
                    if (!achievement.isReported) {
                        notReported.add(achievement)
                    }
                }
                // Only achievements with isReported false are shown, and nothing is shown when all
                // are reported; setAchievementReported is the separate call that marks one as
                // reported.
                if (!notReported.isEmpty()) {
                    val profileId: Int = repository.getProfileId()
                    view?.showAchievements(notReported, profileId)
                }
            }
        }
    }

    fun setAchievementReported(achievementId: Int) {
        launchDataLoad(false, false) { repository.setAchievementReported(achievementId) }
    }

    fun runTask(key: String, taskId: Int, inputData: String, files: List<TaskFile>, taskExecutionType: String?) {
        launchDataLoad(false, false) {
            val profile = repository.getProfile()
            // A "FREE" premium status stops here, before any progress indicator is shown.
            if (profile.premiumStatus == "FREE") {
                view?.showPremiumRequired()
                return@launchDataLoad
            }
            view?.showRunProgress()
            // Set only for a non-timeout execution failure, and passed on to
            // showValidationRequirements.
            var executionFailed: Boolean = false

            val runTypes = mutableListOf<String>()
            // An "SQL" type sends ["SQL_EXECUTE", "VALIDATE"]; any other value, including null,
            // sends ["COMPILE", "EXECUTE", "VALIDATE"].
            if (taskExecutionType == "SQL") {
                runTypes.add("SQL_EXECUTE")
            } else {
                runTypes.add("COMPILE")
                runTypes.add("EXECUTE")
            }
            runTypes.add("VALIDATE")

            // Results are reported in the order execution, validation, compilation, and each part
            // is skipped when absent.
            val taskRunResult: TaskRunResult = repository.runTask(key, inputData, files, runTypes)
            taskRunResult.executionResult?.let { executionResult ->
                if (!executionResult.executionStatus) {
                    // A timeout leaves executionFailed false, so requirements shown after a
                    // timed-out run receive false.
                    if (executionResult.status == "TIMEOUT") {
                        view?.showTimeout()
                    } else {
                        executionFailed = true
                        view?.showExecutionError(executionResult.executionOutput, executionResult.executionErrorOutput)
                    }
                } else if (executionResult.executionOutput.isNotEmpty()) {
                    view?.showExecutionOutput(executionResult.executionOutput)
                }
            }
            taskRunResult.validationResult?.let { validationResult ->
                if (!validationResult.validationStatus) {
                    view?.showValidationFailed(key, validationResult.yourAttempts)
                    validationResult.validationRequirements?.let {
                        view?.showValidationRequirements(it, executionFailed)
                    }
                } else {
                    view?.showValidationSuccess(key, validationResult.yourAttempts)
                    // On success the reward, stats and completion are shown in sequence, all using
                    // the same attempt count.
                    view?.showRewardDarkMatter(validationResult.rewardDarkMatter)
                    view?.showValidationStats(validationResult.yourAttempts, validationResult.averageAttempts, validationResult.rewardDarkMatter)
                    view?.showTaskCompleted()
                }
            }

            taskRunResult.compilationResult?.let { compilationResult ->
                if (!compilationResult.compilationStatus) {
                    view?.showCompilationError(compilationResult.compilationOutput, compilationResult.compilationErrors)
                }
            }
            // Progress is hidden only after all the reports above have been sent to the view.
            view?.hideProgress()
            view?.onTaskFinished()
        }
    }

    /**
     * Follows the same flow as runTask but without the premium check, the "VALIDATE" step and the
     * validation report, and it calls runTask2 instead; it is reached only through
     * executeTemplateTask.
     */
    private fun runTaskWithoutValidation(key: String, inputData: String, files: List<TaskFile>, taskExecutionType: String?) {
        launchDataLoad(false, false) {
            view?.showRunProgress()
            val runTypes = mutableListOf<String>()
            // "SQL" sends ["SQL_EXECUTE"]; anything else sends ["COMPILE", "EXECUTE"].
            if (taskExecutionType == "SQL") {
                runTypes.add("SQL_EXECUTE")
            } else {
                runTypes.add("COMPILE")
                runTypes.add("EXECUTE")
            }
            val taskRunResult: TaskRunResult = repository.runTask2(key, inputData, files, runTypes)
            taskRunResult.executionResult?.let { executionResult ->
                if (!executionResult.executionStatus) {
                    if (executionResult.status == "TIMEOUT") {
                        view?.showTimeout()
                    } else {
                        view?.showExecutionError(executionResult.executionOutput, executionResult.executionErrorOutput)
                    }
                } else if (executionResult.executionOutput.isNotEmpty()) {
                    view?.showExecutionOutput(executionResult.executionOutput)
                }
            }

            taskRunResult.compilationResult?.let { compilationResult ->
                if (!compilationResult.compilationStatus) {
                    view?.showCompilationError(compilationResult.compilationOutput, compilationResult.compilationErrors)
                }
            }
            view?.hideProgress()
            view?.onTaskFinished()
        }
    }

    fun executeTemplateTask(taskTemplate: TaskTemplate, key: String, inputData: String, taskFiles: List<TaskFile>) {
        // "DENY" and "PUBLISH" only update the view and start no coroutine; every other value,
        // null included, runs the code with that value as the execution type.
        when (taskTemplate.executionType) {
            "DENY" -> view?.showTaskDenied()
            "PUBLISH" -> view?.showPublishDialog()
            else -> runTaskWithoutValidation(key, inputData, taskFiles, taskTemplate.executionType)
        }
    }
}
