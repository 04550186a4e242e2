/*
 * Binds the shared presenter base to ChatGroupsView for presenters in this package.
 */
package chatgroups

import app.ui.base.BasePresenterImpl

import kotlinx.coroutines.CoroutineScope

abstract class BasePresenter (scope: CoroutineScope) : BasePresenterImpl<ChatGroupsView>(scope){
}
