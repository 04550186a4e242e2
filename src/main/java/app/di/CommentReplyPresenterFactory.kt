/*
 * Registers a Koin factory that builds a new CommentReplyPresenter on every request from the bound
 * Repository and CoroutineScope, ignoring injection parameters.
 */
package app.di

import app.data.Repository
import discussions.reply.CommentReplyPresenter
import kotlinx.coroutines.CoroutineScope
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder

val commentReplyPresenterFactory: Module.() -> Unit = {
    factory { (_: ParametersHolder) ->
        CommentReplyPresenter(
            repository = get<Repository>(),
            scope = get<CoroutineScope>(),
        )
    }
}
