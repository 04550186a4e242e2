/*
 * Callbacks for showing, appending and ending a post list, and its empty state.
 */
package app.groupposts

import ru.lanrafen.android.domain.entity.groups.Post

interface PostsView {

    fun showPosts(posts: List<Post>)

    fun setEndReached()

    fun showMorePosts(posts: List<Post>)

    fun hideEmptyState()

    fun showEmptyState(isSearch: Boolean)

}
