/*
 * Builds a QuizPresenter, resolving only repository and scope from Koin and ignoring parameters.
 */
package app.di

import app.quiz.presenter.QuizPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val quizPresenterFactory = { scope: Scope, _: ParametersHolder ->
    QuizPresenter(
        repository = scope.get(),
        scope = scope.get()
    )
}
