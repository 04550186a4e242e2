package app.di2

import android.app.Application
import android.content.Context
import app.di.Koin
import app.dsl.module
import app.logging.LogLevel
import logging.AndroidLogger

/**
 * Declare Android Context in DI Graph
 * @receiver [Koin] - Koin container instance
 * @param androidContext - context instance to declare
 */
fun Koin.declareAndroidContext(androidContext: Context): Koin = apply {
    if (container.logger.isAt(LogLevel.INFO)) {
        container.logger.info("[init] declare Android Context")
    }
    // An Application is also registered under its own type, so it can be resolved as Application.
    if (androidContext is Application) {
        container.loadModules(listOf(module {
            single { androidContext as Application }
        }))
    }
    // Every context, Application or not, is registered as Context.
    container.loadModules(listOf(module {
        single { androidContext }
    }))
}

/**
 * Configure Logger Level
 * @receiver Koin
 * @param level instance of Level that will be applied on Logger
 */
fun Koin.setLogLevel(level: LogLevel): Koin = apply { container.setupLogger(AndroidLogger(level)) }
