/*
 * Ties the shared presenter base to QuizView, so subclasses drive that view type.
 */
package app.quiz.presenter

import app.ui.base.BasePresenterImpl
import kotlinx.coroutines.CoroutineScope

abstract class BasePresenter(
    scope: CoroutineScope
) : BasePresenterImpl<QuizView>(scope)
