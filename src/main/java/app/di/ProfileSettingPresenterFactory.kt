/*
 * Registers a Koin factory that builds a new ProfileSettingPresenter on each request, resolving
 * Repository, PreferenceStore, CoroutineScope and the FormValidator, passed as fieldValidator; any
 * injection parameters are ignored.
 */
package app.di

import managers.PreferenceStore
import app.data.Repository
import app.errors2.FormValidator
import app.profile.ProfileSettingPresenter
import kotlinx.coroutines.CoroutineScope
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder

val profileSettingPresenterFactory: Module.() -> Unit = {
    factory { (_: ParametersHolder) ->
        ProfileSettingPresenter(
            repository = get<Repository>(),
            preferencesManager = get<PreferenceStore>(),
            fieldValidator = get<FormValidator>(),
            scope = get<CoroutineScope>(),
        )
    }
}
