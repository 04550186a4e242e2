/*
 * Drives a post screen. Every public method except loadTextSize runs its Repository calls inside
 * launchDataLoad and passes the results to the PostView. The view is a public nullable field that
 * attachedView hands back to the base class. Every view call is null-safe, so while the view is
 * unset the repository work still runs but its results are dropped. Each likes update follows one
 * rule: the count is shown first, then an empty status shows the no-likes state and any other
 * status text is shown as is.
 */
package post.presenter

import managers.PreferenceStore
import app.data.Repository
import kotlinx.coroutines.CoroutineScope

class PostPresenter(
    private val repository: Repository,
    scope: CoroutineScope,
    private val preferencesManager: PreferenceStore
) : BasePostPresenter(scope) {

    var view: PostView? = null
    override fun attachedView() = view

    fun addDiscussionLikes(id: Int, status: String) {
        launchDataLoad(true, false) {
            val res = repository.getLikeInfo(id, status)
            view?.showLikesCount(res.count)
            if (status.isEmpty()) {
                view?.showNoLikes()
            } else {
                view?.showLikesStatus(status)
            }

        }
    }

    fun addMemberToGroup(groupKey: String) {
        launchDataLoad(true, false) {
            val res = repository.addMemberToGroup(groupKey)
            view?.showMember(res)
        }
    }

    fun getBookmarkStatus(key: String) {
        launchDataLoad(true, false) {
            val status = repository.isBookmarkAdded(key)
            if (status) {
                view?.showBookmarked()
            } else {
                view?.showNotBookmarked()
            }

        }
    }


    fun getCommentsCount(discussionId: Int) {
        // Passes false as the first launchDataLoad flag, unlike every other call in this class.
        launchDataLoad(false, false) {
            val count = repository.getCommentsCount(discussionId, false)
            view?.showCommentsCount(count)
        }
    }

    fun getDiscussion(postId: Int) {
        launchDataLoad(true, false) {
            val result = repository.getDiscussionByPostId(postId)
            view?.showDiscussion(result)
            view?.showLikesCount(result.likes.count)
            if (result.likes.status.isEmpty()) {
                view?.showNoLikes()
            } else {
                view?.showLikesStatus(result.likes.status)
            }
            // Counts comments by the loaded discussion's id rather than postId, and only after the
            // discussion and likes are shown, so logArticleOpened fires last with both counts.
            val commentsCount = repository.getCommentsCount(result.id, false)
            view?.showCommentsCount(commentsCount)
            view?.logArticleOpened(commentsCount, result.likes.count)
        }
    }

    fun loadTextSize() {
        val textSize = preferencesManager.getFontSize()
        view?.showTextSize(textSize)
    }

    fun getPost(key: String) {
        launchDataLoad(true, false) {
            val result = repository.getPost(key)
            view?.showPost(result)
        }
    }

    fun removeDiscussionLikes(id: Int) {
        launchDataLoad(true, false) {
            val likes = repository.removeDiscussionLikes(id)
            view?.showLikesCount(likes.count)
            val status = likes.status
            if (status.isEmpty()) {
                view?.showNoLikes()
            } else {
                view?.showLikesStatus(status)
            }
        }
    }

    fun updateBookmarkStatus(key: String, id: Int) {
        launchDataLoad(true, false) {
            // The outcome is not assumed from addToBookmark. The status is re-read by key, and
            // that answer picks both the one-off added or removed message and the lasting bookmark
            // state.
            repository.addToBookmark(id)
            val isAdded = repository.isBookmarkAdded(key)
            if (isAdded) {
                view?.showBookmarkAdded()
                view?.showBookmarked()
            } else {
                view?.showBookmarkRemoved()
                view?.showNotBookmarked()
            }
        }
    }
}
