/*
 * Fixes the generic base presenter to QuestionView, passing the scope through.
 */
package app.question.presenter

import app.ui.base.BasePresenterImpl
import kotlinx.coroutines.CoroutineScope

abstract class ScopedPresenter(scope: CoroutineScope) : BasePresenterImpl<QuestionView>(scope)
