/*
 * Presenter callbacks that show or append comments and toggle the empty view.
 */
package ui.discussions.comments

import ru.lanrafen.android.domain.entity.comments.Comment

interface CommentsView {
    fun showEmptyView()
    fun showComments(comments: List<Comment>)
    fun appendComments(comments: List<Comment>)
    fun hideEmptyView()
}
