package app.di

import org.koin.core.module.Module as KoinModule

/**
 * Registers the analytics definitions: singletons for Firebase Analytics and the events logger,
 * factories for the logger, the event tracker and the analytics tracker.
 */
internal object AnalyticsModuleDefinition : (KoinModule) -> Unit {
    override fun invoke(module: KoinModule) {
        with(module) {
            // Both singletons need a Context definition in the container; resolution fails without
            // one.
            single { provideFirebaseAnalytics(get()) }
            single { provideAppEventsLogger(get()) }
            // The logger also needs Repository and CoroutineScope definitions.
            factory { provideFirebaseEventsLogger(get(), get(), get()) }
            factory { provideAppEventTracker(get()) }
            // Each resolution creates a fresh logger and event tracker, while the store beneath
            // them stays the single shared instance.
            factory { provideAnalyticsTracker(get(), get()) }
        }
    }
}
