/*
 * Receives the display callbacks that PostPresenter issues after its loads. In PostPresenter, each
 * likes update calls showLikesCount and then either showNoLikes or showLikesStatus. A bookmark
 * update sends a one-off message before the lasting bookmark state.
 */
package post.presenter

import ru.lanrafen.android.domain.entity.discussions.Discussion
import ru.lanrafen.android.domain.entity.groups.GroupMember
import ru.lanrafen.android.domain.entity.groups.Post

interface PostView {
    fun showLikesCount(count: Int)
    fun showMember(member: GroupMember)
    fun showTextSize(textSize: Int)
    fun showBookmarkAdded()
    fun showBookmarkRemoved()
    fun showBookmarked()
    fun showNotBookmarked()
    fun showNoLikes()
    fun showLikesStatus(name: String)
    fun showDiscussion(discussion: Discussion)
    fun showCommentsCount(count: Int)
    fun logArticleOpened(commentsCount: Int, likesCount: Int)
    fun showPost(post: Post)
}
