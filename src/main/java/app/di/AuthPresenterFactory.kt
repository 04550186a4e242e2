/*
 * Builds an AuthPresenter from a user use case and a scope, each resolved from the DefinitionScope
 * by inferred type.
 */
package app.di

import app.auth.AuthPresenter
import app.di.scope.DefinitionScope
import app.values.Values

private object AuthPresenterFactory : Function2<DefinitionScope, Values, AuthPresenter> {
    override fun invoke(scope: DefinitionScope, values: Values): AuthPresenter = AuthPresenter(
        getUserUseCase = scope.get(),
        scope = scope.get()
    )
}
