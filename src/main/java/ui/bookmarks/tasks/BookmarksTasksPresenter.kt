/*
 * Fetches bookmarked tasks from Repository within the presenter's coroutine scope and reports each
 * result to the attached TasksView. Each public method runs the same fetchBookmarksTasks path with
 * different launchDataLoad flags. They differ only in how the list is delivered: appended,
 * appended or treated as the end of the list, or replaced. After delivery the view is told whether
 * to show the empty state or the list.
 */
package ui.bookmarks.tasks

import app.data.Repository
import kotlinx.coroutines.CoroutineScope
import ru.lanrafen.android.domain.entity.bookmark.BookmarkTask
import ru.lanrafen.android.domain.entity.tasks.Task

class BookmarksTasksPresenter(
    private val repository: Repository,
    scope: CoroutineScope
) : BaseTasksPresenter(scope) {

    /**
     * Set only by attachView; every callback reads it through attachedView and is skipped
     * while it is null.
     */
    private var view: TasksView? = null

    fun attachView(view: TasksView) {
        this.view = view
    }


    /**
     * Initial load; its result is appended to the adapter.
     */
    fun loadBookmarks(query: String, page: Int, pageSize: Int) {
        launchDataLoad(true, false) {
            fetchBookmarksTasks(false, query, page, pageSize) { tasks ->

                attachedView()?.appendTasks(tasks)
            }
        }
    }


    /**
     * An empty page means nothing remains, so the view marks the end of the list and appends
     * nothing.
     */
    fun loadNextPage(query: String, page: Int, pageSize: Int) {
        launchDataLoad(false, false) {

            fetchBookmarksTasks(false, query, page, pageSize) { tasks ->

                if (tasks.isEmpty()) {
 attachedView()?.showEndOfList()

                }
                else  attachedView()?.appendTasks(tasks)
            }
        }
    }

    /**
     * Replaces the adapter contents with the reloaded first page.
     */
    fun refreshBookmarks(query: String, page: Int, pageSize: Int) {
        launchDataLoad(false, true) {

            fetchBookmarksTasks(false, query, page, pageSize) { tasks ->
                attachedView()?.replaceTasks(tasks)
            }

        }
    }

    /**
     * The only caller that passes true, so an empty result shows the search-specific empty view.
     */
    fun searchBookmarks(query: String, page: Int, pageSize: Int) {
        launchDataLoad(true, false) {
            fetchBookmarksTasks(true, query, page, pageSize) { tasks ->
                attachedView()?.replaceTasks(tasks)
            }
        }
    }

    /**
     * Unwraps each BookmarkTask into its Task entity, keeping the repository's order. It hands the
     * list to callback and then picks the empty or list state.
     */
    private suspend fun fetchBookmarksTasks(
        isSearchQuery: Boolean,
        query: String,
        page: Int,
        pageSize: Int,
        callback: (List<Task>) -> Unit
    ) {

        val list = mutableListOf<Task>()
        repository.getBookmarksTasks(query, page, pageSize).forEach { bookmarkTask: BookmarkTask ->
            list.add(
                bookmarkTask.entity
            )

        }

        // The list is delivered before the empty or list state is set, so showEndOfList runs before
        // showEmptyView checks isAllLoaded.
        callback.invoke(list)

        if (list.isEmpty()) {
            attachedView()?.showEmptyView(isSearchQuery)

        }
        else
        attachedView()?.showTaskList()
    }

    override fun attachedView(): TasksView? {
        return view
    }

}
