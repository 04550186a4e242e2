/*
 * Registers a Koin factory that builds a new QuestionsPresenter on every request from the bound
 * Repository and CoroutineScope, ignoring injection parameters.
 */
package app.di

import app.data.Repository
import kotlinx.coroutines.CoroutineScope
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import questions.QuestionsPresenter

val questionsPresenterFactory: Module.() -> Unit = {
    factory { (_: ParametersHolder) ->
        QuestionsPresenter(
            repository = get<Repository>(),
            scope = get<CoroutineScope>(),
        )
    }
}
