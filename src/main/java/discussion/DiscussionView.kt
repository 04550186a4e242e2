/*
 * Callbacks the discussion presenter uses to push comment additions, replies, edits, deletions,
 * like totals and comment counts to the screen.
 */
package discussion

import ru.lanrafen.android.domain.entity.comments.Comment
import ru.lanrafen.android.domain.entity.likes.Likes

interface DiscussionView {

    fun onCommentAdded(comment: Comment)

    fun onCommentChanged(comment: Comment)

    fun onCommentDeleted(commentId: Int)

    fun onAnswerAdded(comment: Comment)

    fun onLikesUpdated(likes: Likes)

    fun onCommentsCount(count: Int)
}
