package app.community.posts

import ru.lanrafen.android.domain.entity.groups.Post

/**
 * Callbacks the presenter uses to drive the post list and the progress container.
 */
interface PostsView {
    fun showProgress()
    fun hideProgress()
    fun resetPosts()
    fun replacePosts(posts: List<Post>)
    fun appendPosts(posts: List<Post>)
}
