/*
 * Loads task lists from the repository for a task-list view and pushes the results to that view.
 * Each public entry point (initial load, paging, refresh, search, filter) starts work through
 * launchDataLoad with its own pair of flags. They all pass through the private getTasks, which
 * fetches a page, keeps only whitelisted task types, hands the survivors to a caller-supplied
 * callback and then toggles the empty state. The view is held in a nullable field set by setView,
 * and every view call is null-safe, so results arriving with no view attached are dropped.
 */
package app.tasklist

import app.data.Repository
import kotlinx.coroutines.CoroutineScope
import ru.lanrafen.android.domain.entity.tasks.Task

class TasksPresenter(
    private val repository: Repository,
    scope : CoroutineScope
) : TaskListBasePresenter(scope) {

    /**
     * Stays null until setView is called, and setView(null) clears it again.
     */
    private var view: TaskListView? = null

    /**
     * The private getTasks reaches the view through this method rather than reading the field
     * directly.
     */
    override fun attachedView(): TaskListView? {
        return view
    }

    // Loads tasks, keeps only the supported task types and reports the result to the view
    private suspend fun getTasks(
        emptyView: Boolean,
        filter: String,
        profile: String,
        query: String,
        quest: String,
        level: String,
        status: String,
        offset: Int,
        limit: Int,
        setFun: (List<Task>) -> Unit
    ) {
        // All filter arguments plus offset and limit go to the repository unchanged, so paging is
        // driven entirely by the caller.
        val tasks = repository.getTasks(
            filter,
            profile,
            query,
            quest,
            level,
            status,
            offset,
            limit
        )
        val filteredTasks = ArrayList<Task>()
        for (task in tasks) {
            // The match is exact and case-sensitive: a task typed "practic" is dropped, and any
            // type missing from this list never reaches the view.
            if (task.type == "PRACTIC" || task.type == "PROJECT" || task.type == "VIDEO" || task.type == "WEBINAR" || task.type == "TYPING" || task.type == "HOMEWORK" || task.type == "BONUS" || task.type == "BIG_PROJECT" || task.type == "TUTORIAL") {
                filteredTasks.add(task)
            }
        }
        // The callback runs before the empty-state toggle and may receive an empty list.
        setFun(filteredTasks)
        if (filteredTasks.isEmpty()) {
            // emptyView only matters here: search and filter pass true, while the other entry
            // points pass false.
            attachedView()?.showEmptyState(emptyView)
        } else attachedView()?.hideEmptyState()
    }

    // Загрузка списка заданий
    fun getTasks(
        filter: String,
        profile: String,
        query: String,
        quest: String,
        level: String,
        status: String,
        offset: Int,
        limit: Int

    ) {
        // The initial load appends results with addTasks rather than replacing the list.
        launchDataLoad(
            true,
            false
        ) {
            getTasks(
                false, filter, profile, query, quest, level,
                status, offset, limit
            ) { task ->
                attachedView()?.addTasks(task)
            }
        }
    }

    fun pagingTasks(
        filter: String,
        profile: String,
        query: String,
        quest: String,
        level: String,
        status: String,
        offset: Int,
        limit: Int

    ) {
        launchDataLoad(
            false,
            false
        ) {
            getTasks(
                false, filter, profile, query, quest,
                level, status, offset, limit
            ) { task ->
                if (task.isEmpty()) {
                    // An empty page resets the list instead of appending to it, and the empty
                    // state is still shown afterwards.
                    attachedView()?.resetList()
                } else
                    attachedView()?.addTasks(task)
            }
        }
    }

    fun refreshTasks(
        filter: String,
        profile: String,
        query: String,
        quest: String,
        level: String,
        status: String,
        offset: Int,
        limit: Int
    ) {
        // Refresh is the only entry point that launches with flags (false, true), and it replaces
        // the list with setTasks.
        launchDataLoad(
            false,
            true
        ) {
            getTasks(
                false, filter, profile, query, quest,
                level, status, offset, limit
            ) { task ->
                attachedView()?.setTasks(task)
            }
        }
    }

    fun searchTasks(
        filter: String,
        profile: String,
        query: String,
        quest: String,
        level: String,
        status: String,
        offset: Int,
        limit: Int

    ) {
        launchDataLoad(
            true,
            false
        ) {
            // Search replaces the list and passes true for emptyView, unlike the initial load.
            getTasks(
                true, filter, profile, query, quest, level,
                status, offset, limit
            ) { task ->
                attachedView()?.setTasks(task)
            }
        }
    }

    fun filterTasks(
        filter: String,
        profile: String,
        query: String,
        quest: String,
        level: String,
        status: String,
        offset: Int,
        limit: Int
    ) {
        launchDataLoad(
            true,
            false
        ) {
            // Filtering behaves exactly like search.
            getTasks(
                true, filter, profile, query, quest, level,
                status, offset, limit
            ) { task ->
                attachedView()?.setTasks(task)
            }
        }
    }

    // Связываем презентер с view
    fun setView(view: TaskListView?) {
        this.view = view
    }
}
