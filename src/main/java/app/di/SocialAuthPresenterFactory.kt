package app.di

import managers.PreferenceStore
import app.data.Repository
import auth.social.SocialAuthPresenter
import kotlinx.coroutines.CoroutineScope
import okhttp3.OkHttpClient
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.qualifier

/**
 * Builds a new SocialAuthPresenter per request. It needs the cookie-keeping OkHttpClient bound
 * under "CookieOkHttpClient", and userAgent is whatever String is bound without a qualifier.
 */
val socialAuthPresenterFactory: Module.() -> Unit = {
    factory { (_: ParametersHolder) ->
        SocialAuthPresenter(
            repository = get<Repository>(),
            okHttpClient = get<OkHttpClient>(qualifier("CookieOkHttpClient")),
            userAgent = get<String>(),
            preferencesManager = get<PreferenceStore>(),
            scope = get<CoroutineScope>(),
        )
    }
}
