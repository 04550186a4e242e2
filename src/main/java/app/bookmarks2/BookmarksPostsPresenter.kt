/*
 * Loads bookmarked posts from the repository and hands them to the attached view. Each public
 * entry point runs its request inside launchDataLoad with its own pair of flags. The shared helper
 * turns each bookmark into its Post and updates the empty state. The entry points differ only in
 * whether the result replaces, appends to or clears the shown list. Until setView supplies a view,
 * results are dropped.
 */
package app.bookmarks2

import app.data.Repository
import app.ui.base.BasePresenterImpl
import kotlinx.coroutines.CoroutineScope
import ru.lanrafen.android.domain.entity.bookmark.BookmarkPost
import ru.lanrafen.android.domain.entity.groups.Post

class BookmarksPostsPresenter(private val repository: Repository, mainScope: CoroutineScope) : BasePresenterImpl<BookmarksView>(mainScope) {

    /**
     * Stays null until setView is called; every view call goes through attachedView()?. so it does
     * nothing while detached.
     */
    private var view: BookmarksView? = null
    fun setView(view: BookmarksView?) {
        this.view = view
    }

    override fun attachedView(): BookmarksView? {
        return view
    }

    private suspend fun getBookmarksPosts(
        isSearch: Boolean,
        query: String,
        offset: Int,
        limit: Int,
        onResult: (MutableList<Post>) -> Unit
    ) {
        val bookmarks: List<BookmarkPost> = repository.getBookmarksPosts(query, offset, limit)
        // Mutates each bookmark's entity in place and returns that same Post, so description is
        // overwritten with content.
        val list = bookmarks.map { bookmark ->
            bookmark.entity.likesInfo = bookmark.likesInfo
            bookmark.entity.commentsCount = bookmark.commentsCount
            bookmark.entity.description = bookmark.entity.content
            return@map bookmark.entity
        }
        // The callback receives the list, even an empty one, before the empty state is toggled.
        onResult(list.toMutableList())
        if (list.isEmpty()) {
            // Only searchBookmarks passes isSearch as true, selecting the search variant of the
            // empty state.
            attachedView()?.showEmptyState(isSearch)
        } else {
            attachedView()?.hideEmptyState()
        }
    }

    fun getBookmarks(query: String, offset: Int, limit: Int) {
        launchDataLoad(true, false) {
            getBookmarksPosts(false, query, offset, limit) { list ->
                attachedView()?.appendPosts(list)
            }
        }
    }

    fun searchBookmarks(query: String, offset: Int, limit: Int) {
        launchDataLoad(true, false) {
            getBookmarksPosts(true, query, offset, limit) { list ->
                attachedView()?.showPosts(list)
            }
        }
    }

    fun pagingBookmarks(query: String, offset: Int, limit: Int) {
        launchDataLoad(false, false) {
            getBookmarksPosts(false, query, offset, limit) {
                // An empty page clears the shown posts instead of appending nothing.
                if (it.isEmpty()) {
                    attachedView()?.clearPosts()
                } else {
                    attachedView()?.appendPosts(it)
                }
            }
        }
    }

    fun refreshBookmarks(query: String, offset: Int, limit: Int) {
        launchDataLoad(false, true) {
            getBookmarksPosts(false, query, offset, limit) { list ->
                attachedView()?.showPosts(list)
            }
        }
    }

    fun getFullPost(postId: Int) {
        launchDataLoad(true, false) {
            // Fetches the complete post by id and opens it in the view.
            val post: Post = repository.getPost(postId)
            attachedView()?.openPost(post)
        }
    }
}
