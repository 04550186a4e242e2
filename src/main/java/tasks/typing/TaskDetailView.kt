package tasks.typing

import ru.lanrafen.android.domain.entity.achievements.Achievement
import ru.lanrafen.android.domain.entity.discussions.Discussion
import ru.lanrafen.android.domain.entity.tasks.Task
import ru.lanrafen.android.domain.entity.tasks.TaskTemplate

/**
 * Each screen state, such as a bookmark change or a completed task, has its own callback rather
 * than one state value.
 */
interface TaskDetailView {
    fun showAchievements(achievements: List<Achievement>, profileId: Int)
    fun showCodeFontSize(fontSize: Int)
    fun showDarkMatterReward(reward: Int)
    fun showTask(task: Task)
    fun showTaskTemplate(template: TaskTemplate)
    fun showDiscussion(discussion: Discussion)
    fun showBookmarkAdded()
    fun showCompletedState()
    fun showBookmarked()
    fun showBookmarkRemoved()
    fun showNotBookmarked()

}
