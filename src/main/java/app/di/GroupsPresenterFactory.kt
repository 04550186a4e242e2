/*
 * Registers a Koin factory that builds a new GroupsPresenter on every request from the bound
 * Repository and CoroutineScope, ignoring injection parameters.
 */
package app.di

import app.data.Repository
import app.groups.ui.GroupsPresenter
import kotlinx.coroutines.CoroutineScope
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder

val groupsPresenterFactory: Module.() -> Unit = {
    factory { (_: ParametersHolder) ->
        GroupsPresenter(
            repository = get<Repository>(),
            scope = get<CoroutineScope>(),
        )
    }
}
