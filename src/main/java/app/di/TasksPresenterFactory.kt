/*
 * Registers a Koin factory that builds a new TasksPresenter on every request from the bound
 * Repository and CoroutineScope, ignoring injection parameters.
 */
package app.di

import app.data.Repository
import app.tasklist.TasksPresenter
import kotlinx.coroutines.CoroutineScope
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder

val tasksPresenterFactory: Module.() -> Unit = {
    factory { (_: ParametersHolder) ->
        TasksPresenter(
            repository = get<Repository>(),
            scope = get<CoroutineScope>(),
        )
    }
}
