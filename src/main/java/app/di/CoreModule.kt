/*
 * Declares two Koin modules. coreModule binds preferences, UI helpers, Firebase services and a
 * user-agent string. networkModule chains these into an HTTP stack: an interceptor feeds the REST
 * OkHttpClient, which feeds Retrofit and then ApiService, next to separate WebSocket and auth
 * clients. Unqualified get() calls resolve by the provide functions' parameter types, and named
 * qualifiers keep the SharedPreferences and OkHttpClient variants apart. networkModule also needs
 * a CoroutineScope, which neither module declares, so it only works alongside another module that
 * does.
 */
package app.di

import android.content.SharedPreferences
import app.achievements.ui.AlarmScheduler
import app.achievements.ui.BannerController
import app.achievements.ui.InAppUpdateManager
import app.achievements.ui.LoaderOverlay
import app.achievements.ui.NavigationHistory
import app.achievements.ui.NetworkMonitor
import app.achievements.ui.NotificationHelper
import managers.PreferenceStore
import app.achievements.ui.ReviewRequester
import app.achievements.ui.RetryViewManager
import app.achievements.ui.ThemeController
import app.achievements.ui.ToolTipController
import app.analytics.AnalyticsTracker
import app.api.ApiService
import app.community.posts.GroupPostsPresenter
import app.data.Repository
import app.errors2.FormValidator
import app.notifications.NotificationsPresenter
import app.review.InAppReviewManager
import app.stomp.StompClient
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.squareup.moshi.Moshi
import kotlinx.coroutines.CoroutineScope
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.android.ext.koin.androidContext
import org.koin.core.definition.Definition
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

// Application-level bindings: preferences, UI helpers and Firebase services.
val coreModule = module {
    // Both SharedPreferences bindings are qualified, so any lookup must name the qualifier. The
    // two file names keep the stores separate.
    single<SharedPreferences>(named("AppSharedPreferences")) { androidContext().getSharedPreferences("app_prefs", android.content.Context.MODE_PRIVATE) }
    single<SharedPreferences>(named("AppStateSharedPreferences")) { androidContext().getSharedPreferences("app_state_prefs", android.content.Context.MODE_PRIVATE) }

    // Each get() here resolves by the provide function's parameter type, and none of them names a
    // qualifier. Koin singles are created lazily on first request, so a failed resolution shows up
    // at first injection, not at startup.
    single<PreferenceStore> { provideAppStateStore(get()) }
    single<NotificationHelper> { provideNotificationHelper(get()) }
    single<ReviewRequester> { provideReviewRequester(get()) }
    single<InAppReviewManager> { provideInAppReview(get()) }
    single<BannerController> { provideBannerController(get()) }
    single<NetworkMonitor> { provideNetworkMonitor(get()) }

    // The factory definitions build a new instance on every injection, while single definitions
    // are shared for the container's lifetime.
    factory<NavigationHistory> { provideNavigationHistory(get()) }
    // Because these are factories, state kept inside a FormValidator or LoaderOverlay is not
    // shared between two screens that inject them.
    factory<FormValidator> { provideFormValidator(get()) }
    factory<LoaderOverlay> { provideLoaderOverlay(get()) }
    factory<RetryViewManager> { provideRetryViewManager(get()) }
    factory<ThemeController> { provideThemeController(get()) }
    factory<AlarmScheduler> { provideAlarmScheduler(get()) }


    // Firebase clients are singles, so every consumer shares one RemoteConfig and one Auth
    // instance.
    single<FirebaseRemoteConfig> { provideRemoteConfig(get()) }
    single<FirebaseAuth> { provideFirebaseAuth(get()) }

    single<InAppUpdateManager> { provideInAppUpdateManager(get()) }
    single<AnalyticsTracker> { provideAnalytics(get()) }
    // The explicit type argument makes this lookup use the PreferenceStore single declared above.
    single<ToolTipController> { provideToolTipController(get<PreferenceStore>()) }
    // This is the only unqualified String binding, so get<String>() in the interceptor definition
    // receives this value. Adding another unqualified String single would make that lookup
    // ambiguous.
    single<String> { provideUserAgent(get()) }
}

/**
 * The interceptor takes PreferenceStore, NotificationHelper and the user-agent String from
 * coreModule, plus a CoroutineScope. The named qualifiers on the OkHttpClient bindings must match
 * exactly between declaration and lookup, or resolution fails.
 */
val networkModule = module {
    // Network - Interceptor
    single<Interceptor> { provideCourseRepository(get<PreferenceStore>(), get<NotificationHelper>(), get<CoroutineScope>(), get<String>()) }

    // Network - Logging
            single<HttpLoggingInterceptor> { provideHttpLogging() }

    // Network - OkHttp
            single<OkHttpClient>(named("RESTOkHttpClient")) {
        // Both arguments resolve by type. This client is built once and is the one Retrofit
        // receives through its qualifier.
        provideOkHttpClient(get(), get())
    }
            // The provide function takes no injected arguments, so this client does not receive
            // the Interceptor or HttpLoggingInterceptor singles from this module.
            single<OkHttpClient>(named("WebSocketOkHttpClient")) { provideDefaultHttpClient() }

    // Network - Moshi
            single<Moshi> { provideMoshi() }

    // Network - Retrofit
            single<MoshiConverterFactory> { provideConverterFactory(get()) }
            // Retrofit is tied to the REST client by its qualifier. The WebSocket and Auth clients
            // never reach ApiService.
            single<Retrofit> { provideRetrofit(get(named("RESTOkHttpClient")), get()) }

    // Network - API
            single<ApiService> { provideApiService(get()) }

    // Factory OkHttp clients (new instance on each injection)
            factory<OkHttpClient>(named("AuthOkHttpClient")) { provideHttpClient() }
    // StompClient is a factory, so each injection gets a new client. All of those clients share
    // the single WebSocket OkHttpClient.
    factory<StompClient> { provideAuthRepository(get(named("WebSocketOkHttpClient")), get()) }
}


