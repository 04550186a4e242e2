/*
 * Builds a RegistrationPresenter from a registration use case, a validator and a scope, each
 * resolved from the DefinitionScope by parameter type.
 */
package app.di

import app.auth.ui.RegistrationPresenter
import app.di.scope.DefinitionScope
import app.values.Values

private object RegistrationPresenterFactory : Function2<DefinitionScope, Values, RegistrationPresenter> {
    override fun invoke(scope: DefinitionScope, values: Values): RegistrationPresenter =
        RegistrationPresenter(
            registrationUseCase = scope.get(),
            validator = scope.get(),
            scope = scope.get()
        )
}
