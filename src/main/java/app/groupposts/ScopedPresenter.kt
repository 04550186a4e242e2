/*
 * Fixes the base presenter's view type to PostsView and passes the scope through.
 */
package app.groupposts

import app.ui.base.BasePresenterImpl
import kotlinx.coroutines.CoroutineScope

abstract class ScopedPresenter(scope: CoroutineScope) : BasePresenterImpl<PostsView>(scope) {

}
