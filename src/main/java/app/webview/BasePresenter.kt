/*
 * Fixes the shared presenter base to WebContentView as its view type.
 */
package app.webview

import app.ui.base.BasePresenterImpl
import kotlinx.coroutines.CoroutineScope

abstract class BasePresenter(scope: CoroutineScope) : BasePresenterImpl<WebContentView>(scope)
