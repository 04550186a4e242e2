package app.di

import android.content.Context
import analytics.AppEventTracker
import analytics.FirebaseEventsLogger
import app.data.Repository
import com.google.firebase.analytics.FirebaseAnalytics
import com.facebook.appevents.AppEventsLogger
import kotlinx.coroutines.CoroutineScope
import org.koin.core.module.Module as KoinModule

/**
 * Registers the analytics definitions: singletons for Firebase Analytics and the store,
 * factories for the logger, the event tracker and the analytics tracker.
 */
internal object AnalyticsModuleDefinition : (KoinModule) -> Unit {
    override fun invoke(module: KoinModule) {
        with(module) {
            // Both singletons need a Context definition in the container; resolution fails without
            // one.
            single { provideFirebaseAnalytics(get(clazz = Context::class, qualifier = null, parameters = null) as Context) }
            single { provideStore(get(clazz = Context::class, qualifier = null, parameters = null) as Context) }
            // The logger also needs Repository and CoroutineScope definitions.
            factory { provideAnalyticsService(get(clazz = FirebaseAnalytics::class, qualifier = null, parameters = null) as FirebaseAnalytics, get(clazz = Repository::class, qualifier = null, parameters = null) as Repository, get(clazz = CoroutineScope::class, qualifier = null, parameters = null) as CoroutineScope) }
            factory { provideDataSource(get(clazz = AppEventsLogger::class, qualifier = null, parameters = null) as AppEventsLogger) }
            // Each resolution creates a fresh logger and event tracker, while the store beneath
            // them stays the single shared instance.
            factory { provideAnalyticsRepository(get(clazz = FirebaseEventsLogger::class, qualifier = null, parameters = null) as FirebaseEventsLogger, get(clazz = AppEventTracker::class, qualifier = null, parameters = null) as AppEventTracker) }
        }
    }
}
