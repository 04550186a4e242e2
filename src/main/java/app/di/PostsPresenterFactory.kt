/*
 * Registers a Koin factory that builds a new PostsPresenter on every request from the bound
 * Repository and CoroutineScope, ignoring injection parameters.
 */
package app.di

import app.data.Repository
import app.groupposts.PostsPresenter
import kotlinx.coroutines.CoroutineScope
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder

val postsPresenterFactory: Module.() -> Unit = {
    factory { (_: ParametersHolder) ->
        PostsPresenter(
            repository = get<Repository>(),
            scope = get<CoroutineScope>(),
        )
    }
}
