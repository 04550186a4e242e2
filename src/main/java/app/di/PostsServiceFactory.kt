/*
 * Builds a PostsService from a posts repository and a use-case scope, both resolved from the
 * DefinitionScope.
 */
package app.di

import app.di.scope.DefinitionScope
import app.services.PostsService
import app.values.Values

private object PostsServiceFactory : Function2<DefinitionScope, Values, PostsService> {
    override fun invoke(scope: DefinitionScope, values: Values): PostsService = PostsService(
        postsRepository = scope.get(),
        useCaseScope = scope.get()
    )
}
