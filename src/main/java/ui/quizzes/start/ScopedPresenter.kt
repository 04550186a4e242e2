/*
 * Binds BasePresenterImpl to QuizStartView, passing the coroutine scope straight through.
 */
package ui.quizzes.start

import app.ui.base.BasePresenterImpl
import kotlinx.coroutines.CoroutineScope

abstract class ScopedPresenter(scope: CoroutineScope) : BasePresenterImpl<QuizStartView>(scope)
