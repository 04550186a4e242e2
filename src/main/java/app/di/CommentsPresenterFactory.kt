/*
 * Registers a Koin factory that builds a new CommentsPresenter on every request from the bound
 * Repository and CoroutineScope, ignoring injection parameters.
 */
package app.di

import app.data.Repository
import kotlinx.coroutines.CoroutineScope
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import ui.discussions.comments.CommentsPresenter

val commentsPresenterFactory: Module.() -> Unit = {
    factory { (_: ParametersHolder) ->
        CommentsPresenter(
            repository = get<Repository>(),
            scope = get<CoroutineScope>(),
        )
    }
}
