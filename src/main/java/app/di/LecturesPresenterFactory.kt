/*
 * Builds a LecturesPresenter, taking its lectures use case and scope from the DefinitionScope,
 * each picked by its declared parameter type.
 */
package app.di

import app.di.scope.DefinitionScope
import app.values.Values
import lectures.ui.LecturesPresenter

private object LecturesPresenterFactory : Function2<DefinitionScope, Values, LecturesPresenter> {
    override fun invoke(scope: DefinitionScope, values: Values): LecturesPresenter = LecturesPresenter(
        lecturesUseCase = scope.get(),
        scope = scope.get()
    )
}
