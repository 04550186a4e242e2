/*
 * Registers a Koin factory that builds a new QuizzesAppPresenter on every request from the bound
 * Repository and CoroutineScope, ignoring injection parameters.
 */
package app.di

import app.data.Repository
import kotlinx.coroutines.CoroutineScope
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import quizzes.app.QuizzesAppPresenter

val quizzesAppPresenterFactory: Module.() -> Unit = {
    factory { (_: ParametersHolder) ->
        QuizzesAppPresenter(
            repository = get<Repository>(),
            scope = get<CoroutineScope>(),
        )
    }
}
