/*
 * Registers a Koin factory that builds a new ForumQuestionAddEditPresenter on every request from
 * the bound Repository and CoroutineScope, ignoring injection parameters.
 */
package app.di

import app.data.Repository
import forum.ForumQuestionAddEditPresenter
import kotlinx.coroutines.CoroutineScope
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder

val forumQuestionAddEditPresenterFactory: Module.() -> Unit = {
    factory { (_: ParametersHolder) ->
        ForumQuestionAddEditPresenter(
            repository = get<Repository>(),
            scope = get<CoroutineScope>(),
        )
    }
}
