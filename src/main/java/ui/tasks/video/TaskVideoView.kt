/*
 * Callbacks the presenter uses to render task, discussion, likes, bookmark, validation and
 * achievement state. Some come in fixed pairs, such as showBookmarkAdded then showBookmarked.
 */
package ui.tasks.video

import ru.lanrafen.android.domain.entity.achievements.Achievement
import ru.lanrafen.android.domain.entity.discussions.Discussion
import ru.lanrafen.android.domain.entity.tasks.Task

interface TaskVideoView {
    fun showNoLikeStatus()
    fun showLikesCount(count: Int)
    /**
     * The presenter sends only non-empty statuses here. An empty one goes to showNoLikeStatus.
     */
    fun showLikeStatus(likeStatus: String)
    fun showDarkMatterReward(darkMatterReward: Int)
    fun showTask(task: Task)
    fun showValidatedTask(task: Task)
    fun showDiscussion(discussion: Discussion)
    fun showBookmarkAdded()
    fun showBookmarked()
    fun showNotBookmarked()
    fun showBookmarkRemoved()
    fun showAchievements(achievements: List<Achievement>, profileId: Int)
    fun showValidationDone()
    fun showCommentsCount(count: Int)
}
