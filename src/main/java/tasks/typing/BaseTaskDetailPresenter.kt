/*
 * Abstract presenter base bound to TaskDetailView for task detail presenters.
 */
package tasks.typing

import app.ui.base.BasePresenterImpl
import kotlinx.coroutines.CoroutineScope

abstract class BaseTaskDetailPresenter(scope: CoroutineScope) : BasePresenterImpl<TaskDetailView>(scope)
