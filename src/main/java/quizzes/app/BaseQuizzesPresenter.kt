/*
 * Binds the shared presenter base to QuizzesView for quiz screens.
 */
package quizzes.app

import app.ui.base.BasePresenterImpl
import kotlinx.coroutines.CoroutineScope

abstract class BaseQuizzesPresenter(scope: CoroutineScope) : BasePresenterImpl<QuizzesView>(scope)
