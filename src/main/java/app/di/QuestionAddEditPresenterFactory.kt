/*
 * Builds a QuestionAddEditPresenter from an add-question use case and a scope, both obtained from
 * the DefinitionScope by inferred type.
 */
package app.di

import app.di.scope.DefinitionScope
import app.questions2.QuestionAddEditPresenter
import app.values.Values

private object QuestionAddEditPresenterFactory : Function2<DefinitionScope, Values, QuestionAddEditPresenter> {
    override fun invoke(scope: DefinitionScope, values: Values): QuestionAddEditPresenter =
        QuestionAddEditPresenter(
            addQuestionUseCase = scope.get(),
            scope = scope.get()
        )
}
