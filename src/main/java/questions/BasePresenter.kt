/*
 * Fixes the generic presenter base to QuestionsView and passes the coroutine scope through
 * unchanged.
 */
package questions

import app.ui.base.BasePresenterImpl
import kotlinx.coroutines.CoroutineScope

abstract class BasePresenter(scope: CoroutineScope) : BasePresenterImpl<QuestionsView>(scope)
