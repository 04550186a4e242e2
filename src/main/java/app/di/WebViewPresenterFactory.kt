/*
 * Registers a Koin factory that builds a new WebViewPresenter per request, resolving Repository,
 * PreferenceStore and CoroutineScope from the container and ignoring injection parameters.
 */
package app.di

import managers.PreferenceStore
import app.data.Repository
import app.webview.WebViewPresenter
import kotlinx.coroutines.CoroutineScope
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder

val webViewPresenterFactory: Module.() -> Unit = {
    factory { (_: ParametersHolder) ->
        WebViewPresenter(
            repository = get<Repository>(),
            preferencesManager = get<PreferenceStore>(),
            scope = get<CoroutineScope>(),
        )
    }
}
