/*
 * Loads a forum question with its discussion and handles bookmarks, likes, authorship, deletion,
 * comment counts and font size. Most actions run repository calls inside launchDataLoad and then
 * push the results to the view. The view lives in a nullable field set by attachView and read
 * through attachedView, so updates are skipped while no view is attached.
 */
package forum.question

import managers.PreferenceStore
import app.data.Repository
import kotlinx.coroutines.CoroutineScope
import ru.lanrafen.android.domain.entity.forum.ForumQuestion
import ru.lanrafen.android.domain.entity.likes.Likes

class ForumQuestionPresenter(
    private val repository: Repository,
    scope: CoroutineScope,
    private val preferencesManager: PreferenceStore,
) : BasePresenter(scope) {

    private var view: ForumQuestionView? = null

    /**
     * The count is always shown first; an empty status string makes the view clear its like status
     * instead of showing it.
     */
    private fun applyLikes(likes: Likes) {
        attachedView()?.showLikesCount(likes.count)
        if (likes.status.isEmpty()) {
            attachedView()?.showLikesCleared()
        } else {
            attachedView()?.showLikesStatus(likes.status)
        }
    }

    /**
     * The question is shown before the discussion is requested, so the two loads run in sequence;
     * if the first call throws, the discussion is never fetched.
     */
    private suspend fun fetchForumQuestion(idQuestion: Int) {
        val question = repository.getForumQuestion(idQuestion)
        attachedView()?.showForumQuestion(question)
        fetchForumQuestionDiscussion(idQuestion)
    }

    private suspend fun fetchForumQuestionDiscussion(idQuestion: Int) {
        val discussion = repository.getDiscussionByForumId(idQuestion)
        attachedView()?.showDiscussion(discussion)
        applyLikes(discussion.likes)
    }

    fun attachView(view: ForumQuestionView?) {
        this.view = view
    }

    fun updateBookmarkStatus(forumQuestionKey: String, idQuestion: Int) {
        launchDataLoad(true, false) {
            repository.addToBookmark(idQuestion)
            // The shown state comes from rereading the bookmark by key after addToBookmark: the
            // write uses the numeric id and the read uses the string key.
            if (repository.isBookmarkAdded(forumQuestionKey)) {
                attachedView()?.showBookmarkAdded()
                attachedView()?.showBookmarked()
            } else {
                attachedView()?.showBookmarkRemoved()
                attachedView()?.showNotBookmarked()
            }
        }
    }

    fun addDiscussionLikes(idQuestion: Int, status: String) {
        launchDataLoad(true, false) {
            val likes = repository.getLikeInfo(idQuestion, status)
            applyLikes(likes)
        }
    }

    fun checkAuthorOfQuestion(forumQuestion: ForumQuestion) {
        launchDataLoad(true, false) {
            val profile = repository.getProfile()
            // When the ids differ, nothing is sent to the view, so this method can only reveal the
            // controls, never hide them.
            if (profile.id == forumQuestion.userInfo.id) {
                attachedView()?.showAuthorControls()
            }
        }
    }

    fun deleteForumQuestion(idQuestion: Int) {
        launchDataLoad(true, false) {
            val deletedQuestion = repository.deleteForumQuestion(idQuestion)
            attachedView()?.showDeletedQuestion(deletedQuestion)
        }
    }

    fun getBookmarkStatus(forumQuestionKey: String) {
        launchDataLoad(true, false) {
            if (repository.isBookmarkAdded(forumQuestionKey)) {
                attachedView()?.showBookmarked()
            } else {
                attachedView()?.showNotBookmarked()
            }
        }
    }

    fun getCommentsCount(id: Int) {
        launchDataLoad(false, false) {
            val count = repository.getCommentsCount(id, false)
            attachedView()?.showCommentsCount(count)
        }
    }

    fun loadFontSize() {
        // This read runs outside launchDataLoad, so the view updates synchronously on the caller's
        // thread.
        val fontSize = preferencesManager.getFontSize()
        attachedView()?.showFontSize(fontSize)
    }

    fun getForumQuestion(idQuestion: Int) {
        launchDataLoad(true, false) {
            fetchForumQuestion(idQuestion)
        }
    }

    override fun attachedView(): ForumQuestionView? = view

    fun refreshForumQuestion(idQuestion: Int) {
        // Follows the same loading path as getForumQuestion; only the flags passed to
        // launchDataLoad differ.
        launchDataLoad(false, true) {
            fetchForumQuestion(idQuestion)
        }
    }

    fun removeDiscussionLikes(idQuestion: Int) {
        launchDataLoad(true, false) {
            val likes = repository.removeDiscussionLikes(idQuestion)
            applyLikes(likes)
        }
    }
}
