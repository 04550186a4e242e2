/*
 * Fixes the base presenter's view type to AuthView for auth presenters.
 */
package app.auth

import app.ui.base.BasePresenterImpl
import kotlinx.coroutines.CoroutineScope

abstract class BaseAuthPresenter(scope: CoroutineScope) : BasePresenterImpl<AuthView>(scope)
