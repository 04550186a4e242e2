/*
 * Applied to a Koin module, registers a factory that builds a new ForumQuestionPresenter on every
 * request, taking its repository, coroutine scope and preference store from the container.
 */
package app.di

import managers.PreferenceStore
import app.data.Repository
import forum.question.ForumQuestionPresenter
import kotlinx.coroutines.CoroutineScope
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder

val forumQuestionPresenterFactory: Module.() -> Unit = {
    factory { (_: ParametersHolder) ->
        ForumQuestionPresenter(
            repository = get<Repository>(),
            scope = get<CoroutineScope>(),
            preferencesManager = get<PreferenceStore>(),
        )
    }
}
