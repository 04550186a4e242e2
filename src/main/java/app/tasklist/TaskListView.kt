/*
 * Display operations for the task list: replace or append tasks, end paging, and show or hide the
 * empty state.
 */
package app.tasklist

import ru.lanrafen.android.domain.entity.tasks.Task

interface TaskListView {

    fun resetList()

    fun hideEmptyState()

    fun showEmptyState(filtered: Boolean)

    fun setTasks(tasks: List<Task>)

    fun addTasks(tasks: List<Task>)
}
