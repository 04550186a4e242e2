/*
 * Binds BasePresenterImpl's view type to ChatView and passes the coroutine scope through.
 */
package chat

import app.ui.base.BasePresenterImpl
import kotlinx.coroutines.CoroutineScope

abstract class BasePresenter(scope: CoroutineScope) : BasePresenterImpl<ChatView>(scope)
