/*
 * Fixes the view type of BasePresenterImpl to BillingView and passes the coroutine scope straight
 * through.
 */
package app.billing

import app.ui.base.BasePresenterImpl
import kotlinx.coroutines.CoroutineScope

abstract class ScopedPresenter(
        scope: CoroutineScope
) : BasePresenterImpl<BillingView>(scope)
