package app.community.posts

import ru.lanrafen.android.domain.entity.groups.Post

/**
 * Callbacks the presenter uses to drive the post list and its empty state.
 */
interface PostsView {
    fun showEmptyState()
    fun hideEmptyState()
    fun setEndReached()
    fun appendPosts(posts: List<Post>)
    fun showPosts(posts: List<Post>)
}
