/*
 * Loads bookmarked questions page by page from the repository and passes them to an attached view.
 * Each public entry point starts a load through the base class's launchDataLoad and runs the
 * shared private loader. The entry points differ in the flags they pass and in whether results are
 * appended to or replace the shown list. The view comes from setView and may be null, and every
 * view call is null-safe, so results that arrive with no view attached are dropped.
 */
package app.ui.bookmarks

import app.data.Repository
import kotlinx.coroutines.CoroutineScope
import ru.lanrafen.android.domain.entity.bookmark.BookmarkQuestion
import ru.lanrafen.android.domain.entity.questions.Question

class BookmarksQuestionsPresenter(
    private val repository: Repository,
    scope: CoroutineScope
) : BaseBookmarksPresenter(scope) {

    private var view: BookmarksView? = null

    override fun attachedView(): BookmarksView? {
        return view
    }

    /**
     * Hands the list to the callback first and only then updates the empty state. The empty
     * argument is forwarded to showEmptyState, and only searchBookmarks passes true.
     */
    private suspend fun getBookmarksQuestions(
        empty: Boolean,
        search: String,
        page: Int,
        pageSize: Int,
        callback: (List<Question>) -> Unit
    ) {
        val bookmarkQuestions: List<BookmarkQuestion> =
            repository.getBookmarksQuestions(search, page, pageSize)
        val list: MutableList<Question> = ArrayList()
        for (bookmarkQ: BookmarkQuestion in bookmarkQuestions) {
            // Sets the like and comment data on the wrapped question entity itself rather than on
            // a copy, so that entity keeps the values afterwards.
            val q = bookmarkQ.entity
            q.likesInfo = bookmarkQ.likesInfo
            q.commentsCount = bookmarkQ.commentsCount
            list.add(q)
        }
        callback(list)
        // Checks only the current page, so a paging request that returns 0 items also shows the
        // empty state.
        if (list.isEmpty()) {
            view?.showEmptyState(empty)
        } else {
            view?.hideEmptyState()
        }
    }

    fun getBookmarks(query: String, page: Int, pageSize: Int) {
        launchDataLoad(
            true,
            false,
            block = {
                getBookmarksQuestions(
                    empty = false,
                    search = query,
                    page = page,
                    pageSize = pageSize
                ) { questions ->
                    view?.appendQuestions(questions)
                }
            }
        )
    }

    fun pagingBookmarks(query: String, page: Int, pageSize: Int) {
        launchDataLoad(
            false,
            false,
            block = {
                getBookmarksQuestions(
                    empty = false,
                    search = query,
                    page = page,
                    pageSize = pageSize
                ) { questions ->
                    if (questions.isEmpty()) {
                        // An empty later page scrolls the list to the top instead of appending
                        // nothing.
                        view?.scrollToTop()
                    } else {
                        view?.appendQuestions(questions)
                    }
                }
            }
        )
    }

    fun refreshBookmarks(query: String, page: Int, pageSize: Int) {
        launchDataLoad(
            false,
            true,
            block = {
                getBookmarksQuestions(
                    empty = false,
                    search = query,
                    page = page,
                    pageSize = pageSize
                ) { questions ->
                    view?.showQuestions(questions)
                }
            }
        )
    }

    fun searchBookmarks(query: String, page: Int, pageSize: Int) {
        launchDataLoad(
            true,
            false,
            block = {
                getBookmarksQuestions(
                    empty = true,
                    search = query,
                    page = page,
                    pageSize = pageSize
                ) { questions ->
                    view?.showQuestions(questions)
                }
            }
        )
    }


    /**
     * Passing null detaches the view, and later results are then ignored.
     */
    fun setView(view: BookmarksView?) {

        this.view = view
    }
}
