/*
 * Callbacks a presenter uses to push task lists and list states to the screen.
 */
package ui.bookmarks.tasks

import ru.lanrafen.android.domain.entity.tasks.Task

interface TasksView {
    fun showTaskList()
    fun showEmptyView(show: Boolean)
    fun showEndOfList()
    fun appendTasks(tasks: List<Task>)
    fun replaceTasks(tasks: List<Task>)
}
