/*
 * Abstract presenter base bound to the forum question add/edit view type.
 */
package forum

import app.ui.base.BasePresenterImpl
import kotlinx.coroutines.CoroutineScope

abstract class BaseForumQuestionPresenter(scope: CoroutineScope) : BasePresenterImpl<ForumQuestionAddEditView>(scope)
