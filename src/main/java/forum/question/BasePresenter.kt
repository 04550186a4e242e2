/*
 * Binds the shared presenter base to the forum question view type.
 */
package forum.question

import app.ui.base.BasePresenterImpl
import kotlinx.coroutines.CoroutineScope

abstract class BasePresenter(scope: CoroutineScope) : BasePresenterImpl<ForumQuestionView>(scope)
