/*
 * Registers a Koin factory that builds a new TasksViewModel per request, passing the bound
 * CoroutineScope as coroutineScope along with the Repository.
 */
package app.di

import app.data.Repository
import app.tasks.viewmodel.TasksViewModel
import kotlinx.coroutines.CoroutineScope
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder

val preferencesFactory: Module.() -> Unit = {
    factory { (_: ParametersHolder) ->
        TasksViewModel(
            repository = get<Repository>(),
            coroutineScope = get<CoroutineScope>(),
        )
    }
}
