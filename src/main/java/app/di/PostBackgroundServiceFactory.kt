/*
 * Builds a PostBackgroundService from repeat and copy use cases and a use-case scope, each
 * resolved from the DefinitionScope by inferred type.
 */
package app.di

import app.di.scope.DefinitionScope
import app.services.PostBackgroundService
import app.values.Values

private object PostBackgroundServiceFactory : Function2<DefinitionScope, Values, PostBackgroundService> {
    override fun invoke(scope: DefinitionScope, values: Values): PostBackgroundService = PostBackgroundService(
        repeatPostBackgroundUseCase = scope.get(),
        copyPostBackgroundUseCase = scope.get(),
        useCaseScope = scope.get()
    )
}
