/*
 * Base for presenters that drive a GroupsView within the supplied coroutine scope.
 */
package app.groups.ui

import app.ui.base.BasePresenterImpl
import kotlinx.coroutines.CoroutineScope

abstract class BaseGroupPresenter(scope: CoroutineScope) : BasePresenterImpl<GroupsView>(scope)
