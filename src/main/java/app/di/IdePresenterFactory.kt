/*
 * Builds an IdePresenter from a code-config use case, a user use case and a scope, all three
 * resolved from the DefinitionScope.
 */
package app.di

import app.di.scope.DefinitionScope
import app.values.Values
import presenter.IdePresenter

private object IdePresenterFactory : Function2<DefinitionScope, Values, IdePresenter> {
    override fun invoke(scope: DefinitionScope, values: Values): IdePresenter = IdePresenter(
        codeConfigUseCase = scope.get(),
        getUserUseCase = scope.get(),
        scope = scope.get()
    )
}
