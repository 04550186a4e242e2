/*
 * Binds CoroutineScope as a factory, so every get() calls AppModule.provideCoroutineScope anew.
 */
package app.di

import kotlinx.coroutines.CoroutineScope
import org.koin.core.module.Module

val networkConfigFactory: Module.() -> Unit = {
    factory<CoroutineScope> {
        AppModule.provideCoroutineScope(serviceType = get())
    }
}
