/*
 * Abstract presenter base typed to PostView; it forwards its coroutine scope to BasePresenterImpl.
 */
package post.presenter

import app.ui.base.BasePresenterImpl
import kotlinx.coroutines.CoroutineScope

abstract class BasePostPresenter(scope: CoroutineScope) : BasePresenterImpl<PostView>(scope)
