/*
 * Presenter base bound to AuthView, running its work in the given coroutine scope.
 */
package app.auth.ui

import app.ui.base.BasePresenterImpl
import kotlinx.coroutines.CoroutineScope

abstract class ScopedPresenter(scope: CoroutineScope) : BasePresenterImpl<AuthView>(scope)
