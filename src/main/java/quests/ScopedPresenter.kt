/*
 * Ties the base presenter to QuestsView and passes the coroutine scope through.
 */
package quests

import app.ui.base.BasePresenterImpl
import kotlinx.coroutines.CoroutineScope

abstract class ScopedPresenter(scope: CoroutineScope) : BasePresenterImpl<QuestsView>(scope)
