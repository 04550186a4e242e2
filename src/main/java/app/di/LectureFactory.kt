package app.di

import app.billing.BillingPresenter
import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Parameters are ignored; all three BillingPresenter dependencies resolve from the scope.
 */
val lectureFactory = { scope: Scope, _: DefinitionParameters ->
    BillingPresenter(
        repository = scope.get(),
        preferencesManager = scope.get(),
        scope = scope.get()
    )
}
