/*
 * Builds a RecoveryPresenter from a use case, a validator and a scope, resolved from the
 * DefinitionScope in that order.
 */
package app.di

import app.di.scope.DefinitionScope
import app.ui.recovery.RecoveryPresenter
import app.values.Values

private object RecoveryPresenterFactory : Function2<DefinitionScope, Values, RecoveryPresenter> {
    override fun invoke(scope: DefinitionScope, values: Values): RecoveryPresenter = RecoveryPresenter(
        useCase = scope.get(),
        validator = scope.get(),
        scope = scope.get()
    )
}
