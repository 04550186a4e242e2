/*
 * Registers a Koin factory that builds a new ChatGroupsPresenter on every request from the bound
 * Repository and CoroutineScope, ignoring injection parameters.
 */
package app.di

import app.data.Repository
import chatgroups.ChatGroupsPresenter
import kotlinx.coroutines.CoroutineScope
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder

val chatGroupsPresenterFactory: Module.() -> Unit = {
    factory { (_: ParametersHolder) ->
        ChatGroupsPresenter(
            repository = get<Repository>(),
            scope = get<CoroutineScope>(),
        )
    }
}
