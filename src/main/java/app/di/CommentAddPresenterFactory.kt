/*
 * Registers a Koin factory that builds a new CommentAddPresenter on every request from the bound
 * Repository and CoroutineScope, ignoring injection parameters.
 */
package app.di

import app.data.Repository
import app.ui.comments.CommentAddPresenter
import kotlinx.coroutines.CoroutineScope
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder

val commentAddPresenterFactory: Module.() -> Unit = {
    factory { (_: ParametersHolder) ->
        CommentAddPresenter(
            repository = get<Repository>(),
            scope = get<CoroutineScope>(),
        )
    }
}
