/*
 * Ties the shared presenter base to QuestionAddEditView for question screens.
 */
package app.questions2

import app.ui.base.BasePresenterImpl
import kotlinx.coroutines.CoroutineScope

abstract class BasePresenter(scope: CoroutineScope) :
    BasePresenterImpl<QuestionAddEditView>(scope)
