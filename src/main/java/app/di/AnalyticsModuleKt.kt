package app.di

import android.content.Context
import analytics.AppEventTracker
import analytics.FirebaseEventsLogger
import app.achievements.ui.AnalyticsTracker
import app.data.Repository
import com.google.firebase.analytics.FirebaseAnalytics
import com.facebook.appevents.AppEventsLogger
import kotlinx.coroutines.CoroutineScope
import org.koin.core.module.Module as KoinModule
import org.koin.dsl.module

/**
 * Definitions come from AnalyticsModuleDefinition, passed as the module block.
 */
public val AnalyticsModule: KoinModule = module(moduleDeclaration = AnalyticsModuleDefinition)

/**
 * The provide functions are called by the module definitions; each delegates to a private create
 * function with the same parameters.
 */
internal fun provideAnalyticsRepository(
    firebaseLogger: FirebaseEventsLogger,
    appTracker: AppEventTracker,
): AnalyticsTracker = createRepository(
    firebaseLogger = firebaseLogger,
    appTracker = appTracker,
)

internal fun provideStore(
    context: Context,
): AppEventsLogger = createStore(
    context = context,
)

internal fun provideDataSource(
    store: AppEventsLogger,
): AppEventTracker = createDataSource(
    store = store,
)

internal fun provideFirebaseAnalytics(
    context: Context,
): FirebaseAnalytics = createFirebaseAnalytics(
    context = context,
)

/**
 * Each call builds a new logger because the module registers it as a factory.
 */
internal fun provideAnalyticsService(
    analytics: FirebaseAnalytics,
    repository: Repository,
    scope: CoroutineScope,
): FirebaseEventsLogger = createService(
    analytics = analytics,
    repository = repository,
    scope = scope,
)

private fun createRepository(
    firebaseLogger: FirebaseEventsLogger,
    appTracker: AppEventTracker,
): AnalyticsTracker = AnalyticsTracker(
    firebaseEventsLogger = firebaseLogger,
    facebookEventsLogger = appTracker,
)

private fun createStore(
    context: Context,
): AppEventsLogger = AppEventsLogger.newLogger(
    context,
)

private fun createDataSource(
    store: AppEventsLogger,
): AppEventTracker = AppEventTracker(
    appEventsLogger = store,
)

/**
 * getInstance returns the shared FirebaseAnalytics instance rather than a new one per call.
 */
private fun createFirebaseAnalytics(
    context: Context,
): FirebaseAnalytics = FirebaseAnalytics.getInstance(
    context,
)

private fun createService(
    analytics: FirebaseAnalytics,
    repository: Repository,
    scope: CoroutineScope,
): FirebaseEventsLogger = FirebaseEventsLogger(
    firebaseAnalytics = analytics,
    repository = repository,
    scope = scope,
)
