/*
 * Extends BaseView with the callbacks of a code task screen, which IDEActivity implements. The
 * calls fall into groups. Loading brings the task, its template and files, the right solution and
 * the discussion. A run goes from showRunProgress through hideProgress and onTaskFinished to an
 * output, error or validation result. The rest cover the bookmark states, a reset, and the reward
 * and achievements after a solved task.
 */
package presenter

import app.ui.base.BaseView
import ru.lanrafen.android.domain.entity.achievements.Achievement
import ru.lanrafen.android.domain.entity.discussions.Discussion
import ru.lanrafen.android.domain.entity.tasks.Task
import ru.lanrafen.android.domain.entity.tasks.TaskTemplate
import ru.lanrafen.android.domain.entity.tasks.UserSolution
import ru.lanrafen.android.domain.entity.tasks.compilation.TaskCompilationError
import ru.lanrafen.android.domain.entity.tasks.validation.TaskValidationRequirement
import ru.lanrafen.android.domain.entity.tip.Tip

/**
 * The code task screen as [IdePresenter] drives it: the task and its files, a run's results, the
 * bookmark and the achievements.
 */
interface PresenterView : BaseView {
    fun showTaskDetails(task: Task)
    fun showTaskTemplate(template: TaskTemplate)
    fun showTemplateFiles(template: TaskTemplate)
    fun showRightSolution(solution: TaskTemplate)
    fun showDiscussion(discussion: Discussion)
    fun showUserCode(userSolution: UserSolution)
    /**
     * IDEActivity shows the button that brings back saved user code only while this is non-null.
     */
    fun setUserSolution(userSolution: UserSolution?)
    fun showTips(tips: List<Tip>)
    fun showBookmarkUpdating()
    fun showBookmarkAdded(key: String)
    fun showBookmarkRemoved()
    fun showBookmarked()
    fun showNotBookmarked()
    fun setResetTemplate(template: TaskTemplate)
    fun showTaskReset(task: Task)
    fun onTaskReset()
    fun showAchievements(achievements: List<Achievement>, profileId: Int)
    fun showPremiumRequired()
    fun showRunProgress()
    fun hideProgress()
    fun onTaskFinished()
    fun showTimeout()
    fun showExecutionError(output: String, errorOutput: String)
    fun showExecutionOutput(output: String)
    fun showCompilationError(output: String, errors: List<TaskCompilationError>?)
    fun showValidationFailed(key: String, attempts: Int)
    /**
     * When executionFailed is true, IDEActivity marks the requirements but keeps the current tab
     * instead of switching to the condition.
     */
    fun showValidationRequirements(requirements: List<TaskValidationRequirement>, executionFailed: Boolean)
    fun showValidationSuccess(key: String, attempts: Int)
    fun showRewardDarkMatter(reward: Int)
    fun showValidationStats(attempts: Int, averageAttempts: Double, reward: Int)
    fun showTaskCompleted()
    fun showTaskDenied()
    fun showPublishDialog()
}
