package tasks.typing

import ru.lanrafen.android.domain.entity.achievements.Achievement
import ru.lanrafen.android.domain.entity.discussions.Discussion
import ru.lanrafen.android.domain.entity.tasks.Task
import ru.lanrafen.android.domain.entity.tasks.TaskTemplate

/**
 * Each screen state, such as loading, error, retry or completed, has its own callback rather than
 * one state value.
 */
interface TaskDetailView {
    fun showAchievements(achievements: List<Achievement>, level: Int)
    fun showTaskProgress(progress: Int)
    fun showTaskLevel(currentLevel: Int)
    fun showTask(task: Task)
    fun showTaskTemplate(template: TaskTemplate)
    fun showDiscussion(discussion: Discussion)
    fun hideLoading()
    fun showCompletedState()
    fun showEmptyState()
    fun showRetryButton()
    fun showLoading()

}
