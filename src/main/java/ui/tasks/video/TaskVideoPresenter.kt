/*
 * Drives a task video screen: each public method runs a repository job through launchDataLoad and
 * pushes the results to the view held in the view field, which setView swaps and attachedView
 * returns. Every view call goes through attachedView()?, so results that arrive while detached are
 * dropped. Loading a task chains task info, discussion, likes and comments count in order.
 */
package ui.tasks.video

import app.data.Repository
import kotlinx.coroutines.CoroutineScope
import ru.lanrafen.android.domain.entity.tasks.Task

class TaskVideoPresenter(
    private val repository: Repository,
    scope: CoroutineScope,
) : ScopedPresenter(scope) {

    /**
     * Nullable so setView(null) can detach. Every callback uses attachedView()?. and is skipped
     * while detached.
     */
    private var view: TaskVideoView? = null

    fun setView(view: TaskVideoView?) {
        this.view = view
    }

    override fun attachedView(): TaskVideoView? {
        return view
    }

    /**
     * Both loaders run the same chain and differ only in taking a key or a Task and in the second
     * flag given to launchDataLoad.
     */
    fun refreshTaskInfo(key: String) {
        launchDataLoad(false, true) {
            resumeLoadTask(key)
        }
    }

    fun fetchTaskInfo(task: Task) {
        launchDataLoad(false, false) {
            resumeLoadTask(task.key)
        }
    }

    fun validateTask(task: Task) {
        // Solved tasks return here, so they get no showValidationDone either.
        if (task.userStatus == "SOLVED") return
        launchDataLoad(false, false) {
            // A false validationStatus makes takeIf yield null, so nothing is shown. A true one
            // re-reads the task, and the reward comes from the validation result.
            repository.validateTask(task.key)
                .takeIf { it.validationStatus }
                ?.let {
                    repository.getTaskInfo(task.key).let { validated ->
                        attachedView()?.showValidatedTask(validated)
                        attachedView()?.showDarkMatterReward(it.rewardDarkMatter)
                    }
                }
            // Runs after either branch, so the view can end validation whether or not the task
            // passed.
            attachedView()?.showValidationDone()
        }
    }

    fun checkBookmarkStatus(key: String) {
        launchDataLoad(true, false) {
            if (repository.isBookmarkAdded(key)) {
                attachedView()?.showBookmarked()
            } else {
                attachedView()?.showNotBookmarked()
            }
        }
    }

    fun updateBookmarkStatus(key: String, bookmarkCourseId: Int) {
        launchDataLoad(true, false) {
            repository.addToBookmark(bookmarkCourseId)
            // Bookmark state is re-read after addToBookmark instead of being assumed. If
            // isBookmarkAdded then returns false, the removed pair is shown.
            if (repository.isBookmarkAdded(key)) {
                attachedView()?.showBookmarkAdded()
                attachedView()?.showBookmarked()
            } else {
                attachedView()?.showBookmarkRemoved()
                attachedView()?.showNotBookmarked()
            }
        }
    }

    // Shows the task, its discussion with likes and the comments count.
    private suspend fun resumeLoadTask(key: String) {
        // The steps are sequential because the discussion is found by task.id and the comments
        // count by discussion.id.
        repository.getTaskInfo(key).let { task ->
            attachedView()?.showTask(task)

            repository.getDiscussionByTaskId(task.id).let { discussion ->
                attachedView()?.showDiscussion(discussion)
                discussion.likes.let { discussionLikes ->
                    attachedView()?.showLikesCount(discussionLikes.count)
                    discussionLikes.run {
                        // An empty status string selects the no-like display. Any other value is
                        // passed on as is.
                        if (status.isEmpty()) {
                            attachedView()?.showNoLikeStatus()
                        } else {
                            attachedView()?.showLikeStatus(status)
                        }
                    }
                }
                val commentsCount = repository.getCommentsCount(discussion.id, false)
                attachedView()?.showCommentsCount(commentsCount)
            }
        }
    }

    fun addDiscussionLikes(discussionId: Int, status: String) {
        launchDataLoad(true, false) {
            repository.addDiscussionLikes(status, discussionId).let {
                attachedView()?.showLikesCount(it.count)
                // The count comes from the response, but the status shown is the status argument
                // itself.
                if (status.isEmpty()) {
                    attachedView()?.showNoLikeStatus()
                } else {
                    attachedView()?.showLikeStatus(status)
                }
            }
        }
    }

    fun removeDiscussionLikes(discussionId: Int) {
        launchDataLoad(true, false) {
            repository.removeDiscussionLikes(discussionId).let {
                attachedView()?.showLikesCount(it.count)
                // Unlike addDiscussionLikes, the status shown here is the one the repository
                // returns.
                if (it.status.isEmpty()) {
                    attachedView()?.showNoLikeStatus()
                } else {
                    attachedView()?.showLikeStatus(it.status)
                }
            }
        }
    }

    fun markAchievementReported(achievementId: Int) {
        launchDataLoad(false, false) {
            repository.setAchievementReported(achievementId)
        }
    }


    fun loadAchievements() {
        launchDataLoad(false, false) {
            repository.getCachedProfile()?.let {
                // Runs only with a cached profile and isEnabled true. Reported achievements are
                // dropped, and an empty remainder shows nothing.
                if (isEnabled) {
                    repository.getAchievements()
                        .filter { !it.isReported }
                        .takeIf { it.isNotEmpty() }
                        ?.let { achievements ->
                            val profileId = repository.getProfileId()
                            attachedView()?.showAchievements(achievements, profileId)
                        }
                }
            }
        }
    }
}
