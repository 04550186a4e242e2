/*
 * Applied to a Koin Module, this registers a factory that builds a new AppSettingsPresenter on
 * each request from the bound PreferenceStore, ThemeController and CoroutineScope.
 */
package app.di

import managers.PreferenceStore
import app.achievements.ui.ThemeController
import app.settings.AppSettingsPresenter
import kotlinx.coroutines.CoroutineScope
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder

val appSettingsPresenterFactory: Module.() -> Unit = {
    factory { (_: ParametersHolder) ->
        AppSettingsPresenter(
            preferencesManager = get<PreferenceStore>(),
            themeManager = get<ThemeController>(),
            scope = get<CoroutineScope>(),
        )
    }
}
