/*
 * Backs a task detail screen: each public method except loadCodeFontSize runs its repository calls
 * inside launchDataLoad and pushes the results to the view. The view is a public nullable var that
 * the caller attaches, and every view call uses a safe call, so results are dropped when no view
 * is set. Only the code font size is read directly, from the preference store, without
 * launchDataLoad.
 */
package tasks.typing

import managers.PreferenceStore
import app.data.Repository
import kotlinx.coroutines.CoroutineScope
import ru.lanrafen.android.domain.entity.tasks.Task

class TaskTypingPresenter(
    private val repository: Repository,
    scope: CoroutineScope,
    private val preferencesManager: PreferenceStore
) : BaseTaskDetailPresenter(scope) {
    /**
     * Attached and cleared by the caller; attachedView() hands this same reference to the base
     * presenter.
     */
    var view: TaskDetailView? = null
    override fun attachedView() = view

    fun addDiscussionLikes(discussionId: Int, status: String) {
        launchDataLoad(true, false) {
            repository.getLikeInfo(discussionId, status)
        }
    }

    fun getAchievements() {
        launchDataLoad(true, false) {
            // Stops before fetching achievements when there is no cached profile or no attached
            // view.
            repository.getCachedProfile() ?: return@launchDataLoad
            if (view == null) {
                return@launchDataLoad
            }
            val achievementList = repository.getAchievements()
            // Achievements already marked through setAchievementReported are skipped; if none
            // remain, showAchievements is not called.
            val filteredAchievements = achievementList.filter { !it.isReported }
            if (filteredAchievements.isNotEmpty()) {
                val profileId = repository.getProfileId()
                view?.showAchievements(filteredAchievements, profileId)
            }
        }
    }

    fun getBookmarkStatus(key: String) {
        launchDataLoad(true, false) {
            val result = repository.isBookmarkAdded(key)
            if (result) {
                view?.showBookmarked()
            } else {
                view?.showNotBookmarked()
            }
        }
    }

    fun loadCodeFontSize() {
        val fontSize = preferencesManager.getCodeFontSize()
        view?.showCodeFontSize(fontSize)
    }

    fun getTaskInfo(task: Task) {
        launchDataLoad(true, false) {
            val html = repository.getTaskTemplate(task.key)
            view?.showTaskTemplate(html)
            val discussion = repository.getDiscussionByTaskId(task.id)
            view?.showDiscussion(discussion)

            // Same achievement step as getAchievements, run only after the template and discussion
            // have been shown.
            repository.getCachedProfile() ?: return@launchDataLoad
            if (view == null) {
                return@launchDataLoad
            }
            val achievementList = repository.getAchievements()
            val filteredAchievements = achievementList.filter { !it.isReported }
            if (filteredAchievements.isNotEmpty()) {
                val profileId = repository.getProfileId()
                view?.showAchievements(filteredAchievements, profileId)
            }
        }
    }

    fun setAchievementReported(achievementId: Int) {
        launchDataLoad(false, false) {
            repository.setAchievementReported(achievementId)
        }
    }

    fun updateBookmarkStatus(key: String, discussionId: Int) {
        launchDataLoad(true, false) {
            // addToBookmark is called without checking the current status; the re-read status
            // alone decides whether the added or the removed messages are shown.
            repository.addToBookmark(discussionId)
            val result = repository.isBookmarkAdded(key)
            if (result) {
                view?.showBookmarkAdded()
                view?.showBookmarked()
            } else {
                view?.showBookmarkRemoved()
                view?.showNotBookmarked()
            }
        }
    }

    fun validateTask(task: Task) {
        // The status must match "SOLVED" exactly; solved tasks are never sent for validation.
        if (task.userStatus == "SOLVED") {
            return
        }
        launchDataLoad(false, false) {
            val solvedTask = repository.validateTask(task.key)
            // On success the refreshed task and its reward are shown; on failure only the
            // completed state below is shown.
            if (solvedTask.validationStatus) {
                val remoteTask = repository.getTaskInfo(task.key)
                view?.showTask(remoteTask)
                view?.showDarkMatterReward(solvedTask.rewardDarkMatter)
            }
            view?.showCompletedState()
        }
    }
}
