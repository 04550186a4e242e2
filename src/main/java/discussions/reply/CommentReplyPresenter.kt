/*
 * Handles a reply to a comment: an empty message is rejected before any request. Otherwise the
 * repository sends the reply and the returned comment goes to the view. Image uploads return the
 * URL together with the extension passed in.
 */
package discussions.reply

import app.data.Repository
import kotlinx.coroutines.CoroutineScope

class CommentReplyPresenter(
    private val repository: Repository,
    scope: CoroutineScope
) : ReplyPresenterBase(scope) {

    private var view: CommentReplyView? = null

    override fun attachedView(): CommentReplyView? = view

    fun setView(view: CommentReplyView?) {
        this.view = view
    }

    fun sendReplyMessage(discussionId: Int, parentCommentId: Int, replyToUserId: Int, message: String) {
        // Only a zero-length message is rejected; whitespace-only text is sent.
        if (message.isEmpty()) {
            attachedView()?.showEmptyMessageError()
            return
        }

        launchDataLoad(true, false) {
            val comment = repository.sendReplyMessage(discussionId, parentCommentId, replyToUserId, message)
            attachedView()?.onReplySent(comment)
        }
    }

    fun uploadImage(imageBytes: ByteArray, imageExt: String) {
        launchDataLoad(true, false) {
            val imgUrl = repository.uploadCommentImage(imageBytes, imageExt)
            attachedView()?.onImageUploaded(imgUrl, imageExt)
        }
    }
}
