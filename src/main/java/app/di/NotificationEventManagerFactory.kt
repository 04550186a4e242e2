/*
 * Builds a NotificationEventManager from profile-update and post-update use cases plus a scope,
 * each resolved from the DefinitionScope by its declared type.
 */
package app.di

import app.di.scope.DefinitionScope
import app.notification.NotificationEventManager
import app.values.Values

private object NotificationEventManagerFactory : Function2<DefinitionScope, Values, NotificationEventManager> {
    override fun invoke(scope: DefinitionScope, values: Values): NotificationEventManager = NotificationEventManager(
        updateProfileUseCase = scope.get(),
        updatePostUseCase = scope.get(),
        scope = scope.get()
    )
}
