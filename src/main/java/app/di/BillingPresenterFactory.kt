/*
 * Builds a BillingPresenter, resolving repository, preferences manager and scope from the Koin
 * scope and ignoring parameters.
 */
package app.di

import app.billing.BillingPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val billingPresenterFactory = { scope: Scope, _: ParametersHolder ->
    BillingPresenter(
        repository = scope.get(),
        preferencesManager = scope.get(),
        scope = scope.get()
    )
}
