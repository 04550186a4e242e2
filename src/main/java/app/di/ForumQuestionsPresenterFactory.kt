/*
 * Registers a Koin factory that builds a new ForumQuestionsPresenter on every request from the
 * bound Repository and CoroutineScope, ignoring injection parameters.
 */
package app.di

import app.data.Repository
import forum.ui.ForumQuestionsPresenter
import kotlinx.coroutines.CoroutineScope
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder

val forumQuestionsPresenterFactory: Module.() -> Unit = {
    factory { (_: ParametersHolder) ->
        ForumQuestionsPresenter(
            repository = get<Repository>(),
            scope = get<CoroutineScope>(),
        )
    }
}
