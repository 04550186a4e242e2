/*
 * Builds a PostPresenter from getPostUseCase, a scope and wasPostReadSynchronouslyUseCase, all
 * taken from the DefinitionScope.
 */
package app.di

import app.di.scope.DefinitionScope
import app.values.Values
import post.presenter.PostPresenter

private object PostPresenterFactory : Function2<DefinitionScope, Values, PostPresenter> {
    override fun invoke(scope: DefinitionScope, values: Values): PostPresenter = PostPresenter(
        getPostUseCase = scope.get(),
        scope = scope.get(),
        wasPostReadSynchronouslyUseCase = scope.get()
    )
}
