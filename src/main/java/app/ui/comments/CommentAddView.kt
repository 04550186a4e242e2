/*
 * Callbacks a comment editor implements to get the presenter's results and its empty-message
 * error.
 */
package app.ui.comments

import ru.lanrafen.android.domain.entity.comments.Comment

interface CommentAddView {
    fun onCommentAdded(comment: Comment)
    fun onCommentUpdated(comment: Comment)
    fun onImageUploaded(url: String, imageExtension: String)
    fun showEmptyMessageError()
}
