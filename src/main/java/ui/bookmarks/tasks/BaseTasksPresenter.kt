/*
 * Base presenter type for TasksView implementations, running on the given coroutine scope.
 */
package ui.bookmarks.tasks

import app.ui.base.BasePresenterImpl
import kotlinx.coroutines.CoroutineScope

abstract class BaseTasksPresenter(scope: CoroutineScope) : BasePresenterImpl<TasksView>(scope)
