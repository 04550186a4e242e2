package app.di

import managers.PreferenceStore
import app.fontsize.FontSizePresenter
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder

/**
 * Builds a new FontSizePresenter per request. It depends only on PreferenceStore, with no scope or
 * repository.
 */
val fontSizePresenterFactory: Module.() -> Unit = {
    factory { (_: ParametersHolder) ->
        FontSizePresenter(
            preferencesManager = get<PreferenceStore>(),
        )
    }
}
