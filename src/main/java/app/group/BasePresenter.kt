/*
 * Binds the shared presenter base to GroupView; subclasses supply the coroutine scope.
 */
package app.group

import app.ui.base.BasePresenterImpl
import kotlinx.coroutines.CoroutineScope

abstract class BasePresenter(scope: CoroutineScope): BasePresenterImpl<GroupView>(scope)
