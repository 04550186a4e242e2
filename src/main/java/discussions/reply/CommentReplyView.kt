/*
 * Callbacks the reply presenter calls for a local empty-message error and for send or upload
 * results.
 */
package discussions.reply

import ru.lanrafen.android.domain.entity.comments.Comment

interface CommentReplyView {

    fun showEmptyMessageError()
    fun onReplySent(comment: Comment)
    fun onImageUploaded(imUrl: String, imageExtension: String)
}
