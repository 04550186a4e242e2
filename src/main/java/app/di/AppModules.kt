package app.di

import app.achievements.ui.ErrorReporter
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Built once at file load, so getErrorReporterModule always returns this same instance.
 */
private val module = module(
    moduleDeclaration = errorReporterModule
)

fun provideErrorReporter() = createErrorReporter()

fun getErrorReporterModule(): Module {
    return module
}

private fun createErrorReporter(): ErrorReporter {
    return ErrorReporter()
}
