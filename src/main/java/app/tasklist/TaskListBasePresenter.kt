/*
 * Abstract presenter base tied to TaskListView, passing its coroutine scope on to
 * BasePresenterImpl.
 */
package app.tasklist

import app.ui.base.BasePresenterImpl
import kotlinx.coroutines.CoroutineScope

abstract class TaskListBasePresenter(scope: CoroutineScope) : BasePresenterImpl<TaskListView>(scope) {

}
