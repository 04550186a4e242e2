/*
 * Provides a FontSizePresenter in two forms: a function object over a Koin Scope, and a lambda
 * that registers it in a module.
 */
package app.di

import org.koin.core.scope.Scope
import app.fontsize.FontSizePresenter
import managers.PreferenceStore
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder

/**
 * FontSizePresenter needs only its PreferenceStore, resolved by type.
 */
private object FontSizePresenterFactory : Function2<Scope, ParametersHolder, FontSizePresenter> {
    override fun invoke(scope: Scope, values: ParametersHolder): FontSizePresenter = FontSizePresenter(
        preferencesManager = scope.get(),
    )
}

/**
 * Applied to a Module, this registers a Koin factory definition, so every request gets a new
 * FontSizePresenter.
 */
val fontSizePresenterFactory: Module.() -> Unit = {
    factory { (_: ParametersHolder) ->
        FontSizePresenter(
            preferencesManager = get<PreferenceStore>(),
        )
    }
}
