/*
 * Base for forum presenters: it fixes the view type to ForumView and passes the coroutine scope on
 * to BasePresenterImpl.
 */
package forum.ui

import app.ui.base.BasePresenterImpl
import kotlinx.coroutines.CoroutineScope

abstract class BaseForumPresenter(scope: CoroutineScope) : BasePresenterImpl<ForumView>(scope)
