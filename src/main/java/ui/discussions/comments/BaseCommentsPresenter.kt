/*
 * Comments presenter base bound to CommentsView and a given coroutine scope.
 */
package ui.discussions.comments

import app.ui.base.BasePresenterImpl
import kotlinx.coroutines.CoroutineScope

abstract class BaseCommentsPresenter(scope: CoroutineScope) : BasePresenterImpl<CommentsView>(scope)
