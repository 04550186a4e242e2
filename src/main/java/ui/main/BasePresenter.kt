/*
 * Binds the shared presenter base to MainView for main-screen presenters.
 */
package ui.main

import app.ui.base.BasePresenterImpl
import kotlinx.coroutines.CoroutineScope

abstract class BasePresenter(scope: CoroutineScope) : BasePresenterImpl<MainView>(scope)
