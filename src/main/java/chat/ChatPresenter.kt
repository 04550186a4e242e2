/*
 * Connects a chat screen to the repository and a STOMP socket. User actions start repository calls
 * through launchDataLoad and send the results to the attached ChatView. Socket events arrive
 * through the StompListener callbacks and go to the same view. Every result goes through a
 * nullable view, so nothing is shown until setView is called. subscribe opens the socket and
 * disconnect closes it.
 */
package chat

import app.data.Repository
import app.stomp.StompClient
import kotlinx.coroutines.CoroutineScope
import ru.lanrafen.android.domain.entity.comments.Comment

class ChatPresenter(
    private val repository: Repository,
    private val webSocket: StompClient,
    scope: CoroutineScope
) : BasePresenter(scope), StompClient.StompListener {

    /**
     * While this is null, each view?. call does nothing, so results are discarded.
     */
    private var view: ChatView? = null

    init {
        // Registered before subscribe can run, so a later connect already has a listener.
        webSocket.setListener(this)
    }

    override fun onError(t: Throwable) {
        // Socket errors are only printed; the view is never told.
        t.printStackTrace()
    }

    override fun onCommentDeleted(commentId: Int) {
        view?.removeComment(commentId)
    }

    override fun onNewComment(comment: Comment) {
        // a comment without answerTo is top-level, otherwise it is an answer
        if (comment.answerTo == null)
            view?.onCommentAdded(comment)
        else
            view?.addAnswer(comment)
    }

    override fun onCommentUpdated(comment: Comment) {
        view?.updateComment(comment)
    }

    /**
     * firstLevelOnly is false, so answers are counted too.
     */
    fun getCommentsCount(id: Int) {
        launchDataLoad(true, false) {
            val response = repository.getCommentsCount(discussionId = id, firstLevelOnly = false)
            view?.showCommentsCount(response)
        }
    }

    override fun attachedView(): ChatView? = view

    /**
     * For example, userId 7 matches only when the stored profile id is 7.
     */
    fun isCurrentUser(commentUserId: Int) = repository.getProfileId() == commentUserId

    fun sendNewComment(discussionId: Int, text: String) {
        // Only the exact empty string is rejected; whitespace-only text is still sent.
        if (text.isEmpty()) {
            view?.showEmptyTextError()
            return
        }

        launchDataLoad(true, false) {
            val response = repository.sendNewMessage(discussionId = discussionId, text = text)
            // Always added as a top-level comment, while socket comments are routed by answerTo.
            view?.onCommentAdded(response)
        }
    }

    fun addDiscussionLikes(discussionId: Int, offset: Int, status: String) {
        launchDataLoad(true, false) {
            val response = repository.getLikes(discussionId, offset, status)
            view?.showLikes(response)
        }
    }

    fun setView(view: ChatView?) {
        this.view = view
    }

    fun subscribe(topics: List<String>) {
        webSocket.connect(topics)
    }

    fun disconnect() {
        webSocket.disconnect()
    }

    fun deleteComment(discussionId: Int, commentId: Int) {
        launchDataLoad(true, false) {
            val removed = repository.deleteComment(discussionId, commentId)
            // A false result leaves the view unchanged.
            if (removed) {
                view?.removeComment(commentId)
            }
        }
    }

    fun loadChatDiscussion(groupId: Int) {
        // The discussion must load first because its id feeds both setReadDiscussion and the count
        // query.
        launchDataLoad(true, false) {
            val discussion = repository.getChatDiscussion(groupId)
            repository.setReadDiscussion(discussion.id)
            view?.showDiscussion(discussion)
            val count = repository.getCommentsCount(discussion.id, firstLevelOnly = false)
            view?.showCommentsCount(count)
        }
    }

    fun uploadImage(bytes: ByteArray, imageExtension: String) {
        launchDataLoad(true, false) {
            val url = repository.uploadCommentImage(bytes, imageExtension)
            view?.insertImage(url, imageExtension)
        }
    }
}
