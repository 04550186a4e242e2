/*
 * Loads bookmark comments from the repository in pages and pushes them to a nullable view set
 * through setView. Each public method starts work with launchDataLoad, passing two flags. The
 * listing methods then go through getBookmarksComments, which fetches a page, maps each item to
 * its entity, hands the list to that method's own callback and then toggles the empty state. Until
 * setView receives a non-null view, results are dropped.
 */
package app.bookmarks.ui

import app.data.Repository
import app.ui.base.BasePresenterImpl
import kotlinx.coroutines.CoroutineScope
import ru.lanrafen.android.domain.entity.bookmark.BookmarkComment

class BookmarksCommentsPresenter(
    private val repository: Repository,
    scope: CoroutineScope
) : BasePresenterImpl<BookmarksView>(scope) {

    /**
     * Null while detached. Every view call goes through attachedView()?., so results that arrive after
     * detaching are dropped.
     */
    private var view: BookmarksView? = null

    override fun attachedView(): BookmarksView? = view

    fun setView(view: BookmarksView?) {
        this.view = view
    }

    // Hands the loaded page to onResult, then shows or hides the empty state.
    private suspend fun getBookmarksComments(
        searching: Boolean,
        query: String,
        page: Int,
        pageSize: Int,
        onResult: (List<BookmarkComment>) -> Unit
    ) {
        // The callback runs before the empty-state check, so an empty page reaches both the
        // callback and showEmptyState.
        val comments = repository.getBookmarksComments(query, page, pageSize).map { it.entity }
        onResult(comments)

        when {
            // Only searchBookmarks passes true for searching, which selects the search variant of
            // the empty state.
            comments.isEmpty() -> attachedView()?.showEmptyState(searching)
            else -> attachedView()?.hideEmptyState()
        }
    }

    fun getBookmarks(query: String, page: Int, pageSize: Int) {
        launchDataLoad(true, false) {
            getBookmarksComments(
                false,
                query,
                page,
                pageSize
            ) { comments -> attachedView()?.appendBookmarks(comments) }
        }
    }

    fun pagingBookmarks(query: String, page: Int, pageSize: Int) {
        launchDataLoad(false, false) {
            getBookmarksComments(false, query, page, pageSize) { comments ->
                when {
                    // An empty follow-up page calls pauseLoading instead of appending, and
                    // getBookmarksComments still shows the empty state for it.
                    comments.isEmpty() -> attachedView()?.pauseLoading()
                    else -> attachedView()?.appendBookmarks(comments)
                }
            }
        }
    }

    fun refreshBookmarks(query: String, page: Int, pageSize: Int) {
        // This differs from getBookmarks in its launchDataLoad flags and in calling showBookmarks
        // instead of appendBookmarks.
        launchDataLoad(false, true) {
            getBookmarksComments(
                false,
                query,
                page,
                pageSize
            ) { comments -> attachedView()?.showBookmarks(comments) }
        }
    }

    fun searchBookmarks(query: String, page: Int, pageSize: Int) {
        launchDataLoad(true, false) {
            getBookmarksComments(true, query, page, pageSize) { comments ->
                attachedView()?.showBookmarks(
                    comments
                )
            }
        }
    }

    fun getDiscussion(comment: BookmarkComment) {
        launchDataLoad(true, false) {
            // This bypasses getBookmarksComments, so no empty-state toggle follows.
            val discussion = repository.getDiscussionByCommentId(comment.id)
            attachedView()?.openDiscussion(comment, discussion)
        }
    }
}
