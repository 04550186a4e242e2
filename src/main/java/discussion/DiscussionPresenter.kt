/*
 * Relays live comment events from a STOMP socket, plus the results of repository calls, to an
 * attached discussion view. The presenter registers itself as the socket listener when it is
 * constructed, so events can arrive before attachView is called. Until a view is attached, those
 * events are dropped by the null-safe view calls. Repository work runs inside launchDataLoad from
 * the base presenter.
 */
package discussion

import app.data.Repository
import app.stomp.StompClient
import kotlinx.coroutines.CoroutineScope
import ru.lanrafen.android.domain.entity.comments.Comment

class DiscussionPresenter(
        private val repository: Repository, private val webSocket: StompClient, scope: CoroutineScope)
    :DiscussionBasePresenter(scope), StompClient.StompListener {

    private var view: DiscussionView? = null

    init {
        // Registering in init means socket callbacks reach this presenter from construction
        // onward.
        webSocket.setListener(this)
    }

    fun subscribeToTopics(topics: List<String>) {
        webSocket.connect(topics)
    }
    override fun attachedView(): DiscussionView? {
        return view
    }
    override fun onError(t: Throwable) {
        t.printStackTrace()
    }
    fun attachView(view: DiscussionView) {
        this.view = view
    }
    fun disconnect(){
        webSocket.disconnect()
    }
    override fun onCommentDeleted(commentId: Int) {
        view?.onCommentDeleted(commentId)
    }
    override fun onNewComment(comment: Comment) {
        // A comment with a null answerTo is treated as top-level; any non-null answerTo routes it
        // to onAnswerAdded as a reply.
        if (comment.answerTo == null) {
            view?.onCommentAdded(comment)
        } else {
            view?.onAnswerAdded(comment)
        }
    }
    override fun onCommentUpdated(comment: Comment) {
        view?.onCommentChanged(comment)
    }
    fun addLikes(comment: Comment, discussionId: Int, status: String) {
        launchDataLoad(true, false) {
            val likes = repository.getLikes(discussionId, comment.id, status)
            // The comment is changed in place before the view is told. SOLUTION and HELPFUL
            // exclude each other, so setting one clears the other. Any other status leaves the
            // attributes untouched, and only the likes are reported.
            when {
                status == "SOLUTION" -> {
                    comment.attributes.answer = true
                    comment.attributes.useful = false
                    view?.onCommentChanged(comment)
                }
                status == "HELPFUL" -> {
                    comment.attributes.useful = true
                    comment.attributes.answer = false
                    view?.onCommentChanged(comment)
                }
            }
            view?.onLikesUpdated(likes)
        }
    }

    fun deleteComment(discussionId: Int, commentId: Int) {
        launchDataLoad(true, false) {
            val deleted = repository.deleteComment(discussionId, commentId)
            // The view removes the comment only when the repository reports success; a false
            // result produces no callback.
            if (deleted) {
                view?.onCommentDeleted(commentId)
            }
        }
    }
    fun loadCommentsCount(discussionId: Int) {
        launchDataLoad(true, false) {
            val count = repository.getCommentsCount(discussionId, false)
            view?.onCommentsCount(count)
        }
    }

    fun isCurrentUser(userId: Int): Boolean {
        // Compares against the profile id held by the repository; for example, a user id of 42
        // matches only when the stored profile id is also 42.
        return repository.getProfileId() == userId
    }
}
