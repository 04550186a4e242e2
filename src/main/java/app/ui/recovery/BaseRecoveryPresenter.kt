/*
 * Base presenter type bound to RecoveryView, passing the coroutine scope up.
 */
package app.ui.recovery

import app.ui.base.BasePresenterImpl
import kotlinx.coroutines.CoroutineScope

abstract class BaseRecoveryPresenter(scope: CoroutineScope) : BasePresenterImpl<RecoveryView>(scope)
