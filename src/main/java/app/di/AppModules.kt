package app.di

import app.achievements.ui.ErrorReporter
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Built once at file load, so getModule always returns this same instance.
 */
private val module = module(
    moduleDeclaration = ServiceModule
)

fun provideService() = createService()

fun getModule(): Module {
    return module
}

private fun createService(): ErrorReporter {
    return ErrorReporter()
}
