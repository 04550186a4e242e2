package app.di

import app.data.Repository
import kotlinx.coroutines.CoroutineScope
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import quizzes.app.QuizzesPresenter

/**
 * Builds a new QuizzesPresenter per request with the repository and its own scope.
 */
val contactFactory: Module.() -> Unit = {
    factory { (_: ParametersHolder) ->
        QuizzesPresenter(
            repository = get<Repository>(),
            scope = get<CoroutineScope>(),
        )
    }
}
