/*
 * Loads bookmarked lectures from the repository inside coroutines started by launchDataLoad and
 * passes the results to an optional view. Each public loader calls getBookmarksLectures with its
 * own callback: getBookmarks appends, pagingBookmarks resets on an empty page, and refresh and
 * search replace the list. setView must be called first, because results are dropped while no view
 * is set.
 */
package app.bookmarks

import app.data.Repository
import kotlinx.coroutines.CoroutineScope
import ru.lanrafen.android.domain.entity.lectures.Lecture

class BookmarksLecturesPresenter(
    private val repository: Repository,
    scope: CoroutineScope
) : BasePresenter(scope) {

    /**
     * Stays null until setView is called, and every view call uses a safe call, so loads that
     * finish earlier have no visible effect.
     */
    private var view: BookmarksView? = null

    /**
     * Get list of bookmarks. To be used in fullRefresh, pagingRefresh or search request
     */
    private suspend fun getBookmarksLectures(
        search: Boolean, query: String, offset: Int, limit: Int, callback: (List<Lecture>) -> Unit
    ) {
        // Each repository item is unwrapped to its entity before any view sees it.
        val result = repository.getBookmarksLectures(query, offset, limit).map { it.entity }
        // The callback runs before the empty or content switch, so the view gets the list first
        // and then the state.
        callback(result)
        //show data or empty state
        if (result.isEmpty()) {
            // Only searchBookmarks passes true here, so the empty state can tell an empty search
            // apart from having no bookmarks at all.
            view?.showEmptyState(search)
        } else {
            view?.showBookmarks()
        }
    }

    fun getBookmarks(query: String, offset: Int, limit: Int) {
        launchDataLoad(true) {
            getBookmarksLectures(false, query, offset, limit) { lectures: List<Lecture> ->
                view?.appendLectures(lectures)
            }
        }
    }


    fun getFullLecture(key: String) {
        launchDataLoad(true) {
            val detailedLecture = repository.getLecture(key)
            view?.openLecture(detailedLecture)
        }
    }

    /**
     * Returns whatever view setView stored, or null before that.
     */
    override fun attachedView() = view

    /**
     * Load more bookmarked lectures
     */
    fun pagingBookmarks(query: String, offset: Int, limit: Int) {
        // An empty page leads to resetList followed by showEmptyState(false).
        launchDataLoad {
            // An empty page calls resetList instead of appendLectures.
            getBookmarksLectures(false, query, offset, limit) { lectures ->
                if (lectures.isEmpty()) view?.resetList()
                else view?.appendLectures(lectures)
            }
        }
    }

    /**
     * Refresh current list of bookmarked lectures
     */
    fun refreshBookmarks(query: String, offset: Int, limit: Int) {
        launchDataLoad(false, true) {
            getBookmarksLectures(false, query, offset, limit) { lectures ->
                view?.showLectures(lectures)
            }
        }
    }

    /**
     * Search bookmarked items corresponding the query
     */
    fun searchBookmarks(query: String, offset: Int, limit: Int) {
        launchDataLoad(true) {
            getBookmarksLectures(true, query, offset, limit) { lectures ->
                view?.showLectures(lectures)
            }
        }
    }

    /**
     * Replaces any view set earlier.
     */
    fun setView(view: BookmarksView) {
        this.view = view
    }
}
