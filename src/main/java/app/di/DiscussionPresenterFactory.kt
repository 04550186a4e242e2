/*
 * Registers a Koin factory that builds a new DiscussionPresenter per request, passing the bound
 * StompClient as webSocket together with the Repository and CoroutineScope.
 */
package app.di

import app.data.Repository
import app.stomp.StompClient
import discussion.DiscussionPresenter
import kotlinx.coroutines.CoroutineScope
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder

val discussionPresenterFactory: Module.() -> Unit = {
    factory { (_: ParametersHolder) ->
        DiscussionPresenter(
            repository = get<Repository>(),
            webSocket = get<StompClient>(),
            scope = get<CoroutineScope>()
        )
    }
}
