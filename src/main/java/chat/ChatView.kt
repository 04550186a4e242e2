/*
 * Screen callbacks the chat presenter drives: adding, answering, updating and removing comments,
 * plus showing the discussion, comment count, uploaded images, likes and errors.
 */
package chat

import ru.lanrafen.android.domain.entity.comments.Comment
import ru.lanrafen.android.domain.entity.discussions.Discussion
import ru.lanrafen.android.domain.entity.likes.Likes

interface ChatView {
    fun showEmptyTextError()
    fun onCommentAdded(comment: Comment)
    fun addAnswer(answer: Comment)
    fun removeComment(commentId: Int)
    fun updateComment(comment: Comment)
    fun showDiscussion(chatDiscussion: Discussion)
    fun showCommentsCount(commentsCount: Int)
    fun insertImage(imageUrl: String, extension: String)
    fun showLikes(likes: Likes)
}
