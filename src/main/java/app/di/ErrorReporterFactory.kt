/*
 * Koin factory lambda that ignores scope and parameters and delegates to provideErrorReporter.
 */
package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val errorReporterFactory = { _: Scope, _: ParametersHolder -> provideErrorReporter() }
