/*
 * Callbacks a presenter uses to push post lists, empty-state changes and navigation to the screen.
 */
package app.bookmarks2

import ru.lanrafen.android.domain.entity.groups.Post

interface BookmarksView {
    fun openPost(post: Post)
    fun clearPosts()
    fun showEmptyState(show: Boolean)
    fun appendPosts(posts: MutableList<Post>)
    fun hideEmptyState()
    fun showPosts(posts: MutableList<Post>)
}
