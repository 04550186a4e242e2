package app.quiz.presenter

import app.ui.base.BasePresenterImpl
import yc.k0_2

/**
 * Binds BasePresenterImpl to QuizView so quiz presenters share one view type.
 */
abstract class BasePresenter(
    scope: k0_2
) : BasePresenterImpl<QuizView>(scope)
