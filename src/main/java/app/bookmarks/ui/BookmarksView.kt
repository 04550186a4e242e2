/*
 * Callback contract for listing bookmarked comments: replacing the whole list, appending pages to
 * it, showing an empty state that depends on whether a search is active, and opening a comment's
 * discussion.
 */
package app.bookmarks.ui

import ru.lanrafen.android.domain.entity.bookmark.BookmarkComment
import ru.lanrafen.android.domain.entity.discussions.Discussion

/**
 * The comments tab of the bookmarks screen; BookmarksFragment implements it and registers itself
 * with BookmarksCommentsPresenter on resume.
 */
interface BookmarksView {
    fun pauseLoading()
    fun showEmptyState(isSearch: Boolean)
    fun appendBookmarks(comments: List<BookmarkComment>)
    fun hideEmptyState()
    fun showBookmarks(comments: List<BookmarkComment>)
    fun openDiscussion(comment: BookmarkComment, discussion: Discussion)
}
