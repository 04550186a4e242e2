/*
 * Abstract presenter base tied to PostsView, adding nothing of its own.
 */
package app.community.posts

import app.ui.base.BasePresenterImpl
import kotlinx.coroutines.CoroutineScope

abstract class PostsPresenter(scope: CoroutineScope) : BasePresenterImpl<PostsView>(scope) {

}
