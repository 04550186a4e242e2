/*
 * Ignores both arguments and returns AppModule.provideSupervisorJob(), which is called afresh on
 * each invocation.
 */
package app.di

import app.di.scope.DefinitionScope
import app.values.Values

private val DelegatingFactory = { _: DefinitionScope, _: Values ->
    AppModule.provideSupervisorJob()
}
