package app.di

import android.content.Context
import analytics.AppEventTracker
import analytics.FirebaseEventsLogger
import app.achievements.ui.AnalyticsTracker
import app.data.Repository
import com.google.firebase.analytics.FirebaseAnalytics
import dsl.module
import preferences.PreferencesStore
import injection.KoinModule
import jobs.CoroutineScope

/**
 * Definitions come from AnalyticsModuleDefinition, passed as the module block.
 */
public val AnalyticsModule: KoinModule = module(block = AnalyticsModuleDefinition)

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
): PreferencesStore = createStore(
    context = context,
)

internal fun provideDataSource(
    store: PreferencesStore,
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
    firebaseLogger = firebaseLogger,
    appTracker = appTracker,
)

private fun createStore(
    context: Context,
): PreferencesStore = PreferencesStore.create(
    context = context,
)

private fun createDataSource(
    store: PreferencesStore,
): AppEventTracker = AppEventTracker(
    store = store,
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
    analytics = analytics,
    repository = repository,
    scope = scope,
)
