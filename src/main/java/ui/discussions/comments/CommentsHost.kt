/*
 * Activity side of the comments list: click, scroll-state and total-count callbacks.
 */
package ui.discussions.comments

import ru.lanrafen.android.domain.entity.comments.Comment

interface CommentsHost {
    fun onCommentClicked(comment: Comment)
    fun getCommentCount(): Int
    fun onCommentsScrollStateChanged(isScrolling: Boolean)
}
