/*
 * Registers a Koin factory that builds a new LoginByEmailPresenter on each request, resolving
 * Repository, PreferenceStore, CoroutineScope and the FormValidator, which it passes as
 * fieldValidator; injection parameters are ignored.
 */
package app.di

import managers.PreferenceStore
import app.data.Repository
import app.errors2.FormValidator
import kotlinx.coroutines.CoroutineScope
import login.LoginByEmailPresenter
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder

val loginByEmailPresenterFactory: Module.() -> Unit = {
    factory { (_: ParametersHolder) ->
        LoginByEmailPresenter(
            repository = get<Repository>(),
            fieldValidator = get<FormValidator>(),
            preferencesManager = get<PreferenceStore>(),
            scope = get<CoroutineScope>(),
        )
    }
}
