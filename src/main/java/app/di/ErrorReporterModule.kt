/*
 * Registers errorReporterFactory as a Koin factory, so each request builds a new ErrorReporter.
 */
package app.di

import org.koin.core.module.Module

internal val errorReporterModule: Module.() -> Unit = {
    factory(definition = errorReporterFactory)
}
