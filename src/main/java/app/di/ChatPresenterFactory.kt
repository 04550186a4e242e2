/*
 * Registers a Koin factory that builds a new ChatPresenter per request, passing the bound
 * StompClient as webSocket along with Repository and CoroutineScope.
 */
package app.di

import app.data.Repository
import app.stomp.StompClient
import chat.ChatPresenter
import kotlinx.coroutines.CoroutineScope
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder

val chatPresenterFactory: Module.() -> Unit = {
    factory { (_: ParametersHolder) ->
        ChatPresenter(
            repository = get<Repository>(),
            webSocket = get<StompClient>(),
            scope = get<CoroutineScope>(),
        )
    }
}
