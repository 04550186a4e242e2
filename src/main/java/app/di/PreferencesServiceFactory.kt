/*
 * Builds a PreferencesService, passing its single constructor argument positionally; that
 * argument's type is inferred from the first parameter and resolved from the DefinitionScope.
 */
package app.di

import app.di.scope.DefinitionScope
import app.services.PreferencesService
import app.values.Values

private object PreferencesServiceFactory : Function2<DefinitionScope, Values, PreferencesService> {
    override fun invoke(scope: DefinitionScope, values: Values): PreferencesService = PreferencesService(
        scope.get()
    )
}
