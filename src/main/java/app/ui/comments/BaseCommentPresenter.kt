/*
 * Base presenter type bound to CommentAddView, passing the coroutine scope up.
 */
package app.ui.comments

import app.ui.base.BasePresenterImpl
import kotlinx.coroutines.CoroutineScope

abstract class BaseCommentPresenter(scope: CoroutineScope): BasePresenterImpl<CommentAddView>(scope)
