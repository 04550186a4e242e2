/*
 * Builds a QuestionPresenter from a question use case and a scope, each looked up in the
 * DefinitionScope.
 */
package app.di

import app.di.scope.DefinitionScope
import app.question.presenter.QuestionPresenter
import app.values.Values

private object QuestionPresenterFactory : Function2<DefinitionScope, Values, QuestionPresenter> {
    override fun invoke(scope: DefinitionScope, values: Values): QuestionPresenter = QuestionPresenter(
        getQuestionUseCase = scope.get(),
        scope = scope.get()
    )
}
