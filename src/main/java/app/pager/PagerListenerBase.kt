/*
 * Abstract presenter base typed to PageListener, created with a caller-supplied coroutine scope.
 */
package app.pager

import app.ui.base.BasePresenterImpl
import kotlinx.coroutines.CoroutineScope

abstract class PagerListenerBase(
    scope: CoroutineScope
) : BasePresenterImpl<PageListener>(scope)
