/*
 * Sends new or edited comments and uploads comment images through the repository. Each result goes
 * to whichever CommentAddView is attached when the call finishes. An empty message is rejected
 * before any repository call is made.
 */
package app.ui.comments

import app.data.Repository
import kotlinx.coroutines.CoroutineScope

class CommentAddPresenter(
    private val repository: Repository,
    scope: CoroutineScope
) : BaseCommentPresenter(scope) {


    /**
     * Set by setView; while it is null, finished calls have no view to report to and their results
     * are dropped.
     */
    private var view: CommentAddView? = null
    override fun attachedView(): CommentAddView? = view

    fun sendNewMessage(discussionId: Int, message: String) {
        // Only a zero-length message is rejected, so a message of only spaces still reaches the
        // repository.
        if (message.isEmpty()) {
            attachedView()?.showEmptyMessageError()
            return
        }
        launchDataLoad(true, false) {
            val comment = repository.sendNewMessage(discussionId, message)
            attachedView()?.onCommentAdded(comment)
        }
    }

    fun sendUpdateMessage(discussionId: Int, commentId: Int, message: String) {
        if (message.isEmpty()) {
            attachedView()?.showEmptyMessageError()
            return
        }
        launchDataLoad(true, false) {
            val comment = repository.sendUpdateMessage(discussionId, commentId, message)
            attachedView()?.onCommentUpdated(comment)
        }
    }

    fun uploadImage(bytes: ByteArray, imageExtension: String) {
        launchDataLoad(true, false) {
            val url = repository.uploadCommentImage(bytes, imageExtension)
            attachedView()?.onImageUploaded(url, imageExtension)
        }
    }

    fun setView(view: CommentAddView?) {
        this.view = view
    }
}
