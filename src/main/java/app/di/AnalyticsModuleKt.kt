/*
 * Builds the analytics Koin module, where each internal provide function is the entry Koin calls
 * with arguments resolved by get(), and each hands off to a private create function that calls a
 * constructor or SDK factory. Context yields FirebaseAnalytics and AppEventsLogger,
 * FirebaseAnalytics with Repository and CoroutineScope yields FirebaseEventsLogger,
 * AppEventsLogger yields AppEventTracker, and the two loggers yield AnalyticsTracker. Context,
 * Repository and CoroutineScope are not declared here, so another loaded module must supply them
 * or get() fails at resolution.
 */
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
 * module() runs AnalyticsModuleDefinition as its declaration block, which works because that
 * object is itself a (Module) -> Unit.
 */
public val AnalyticsModule: KoinModule = module(moduleDeclaration = AnalyticsModuleDefinition)

internal fun provideAnalyticsTracker(
    firebaseLogger: FirebaseEventsLogger,
    appTracker: AppEventTracker,
): AnalyticsTracker = createAnalyticsTracker(
    firebaseLogger = firebaseLogger,
    appTracker = appTracker,
)

internal fun provideAppEventsLogger(
    context: Context,
): AppEventsLogger = createAppEventsLogger(
    context = context,
)

internal fun provideAppEventTracker(
    appEventsLogger: AppEventsLogger,
): AppEventTracker = createAppEventTracker(
    appEventsLogger = appEventsLogger,
)

internal fun provideFirebaseAnalytics(
    context: Context,
): FirebaseAnalytics = createFirebaseAnalytics(
    context = context,
)

internal fun provideFirebaseEventsLogger(
    analytics: FirebaseAnalytics,
    repository: Repository,
    scope: CoroutineScope,
): FirebaseEventsLogger = createFirebaseEventsLogger(
    analytics = analytics,
    repository = repository,
    scope = scope,
)

/**
 * The AppEventTracker fills the tracker's facebookEventsLogger parameter, so both loggers feed one
 * AnalyticsTracker.
 */
private fun createAnalyticsTracker(
    firebaseLogger: FirebaseEventsLogger,
    appTracker: AppEventTracker,
): AnalyticsTracker = AnalyticsTracker(
    firebaseEventsLogger = firebaseLogger,
    facebookEventsLogger = appTracker,
)

/**
 * newLogger builds a new logger on every call; the single registration in
 * AnalyticsModuleDefinition keeps it to one per Koin container.
 */
private fun createAppEventsLogger(
    context: Context,
): AppEventsLogger = AppEventsLogger.newLogger(
    context,
)

private fun createAppEventTracker(
    appEventsLogger: AppEventsLogger,
): AppEventTracker = AppEventTracker(
    appEventsLogger = appEventsLogger,
)

private fun createFirebaseAnalytics(
    context: Context,
): FirebaseAnalytics = FirebaseAnalytics.getInstance(
    context,
)

/**
 * The scope is passed straight through, so the logger shares whatever CoroutineScope the graph
 * provides.
 */
private fun createFirebaseEventsLogger(
    analytics: FirebaseAnalytics,
    repository: Repository,
    scope: CoroutineScope,
): FirebaseEventsLogger = FirebaseEventsLogger(
    firebaseAnalytics = analytics,
    repository = repository,
    scope = scope,
)
