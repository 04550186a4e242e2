/*
 * Registers the app's object graph as Koin modules: long-lived services are singles, while
 * screen-level helpers, coroutine jobs, scopes and STOMP clients are factories built anew on each
 * lookup. Data runs from Context into two SharedPreferences files, then into PreferenceStore,
 * which most controllers and AppInterceptor read. The network graph chains Moshi, the lenient
 * converter, both interceptors, the OkHttpClient, Retrofit and finally LanraFenApi. The modules
 * resolve types from one another: PreferenceStore needs Moshi, and AppInterceptor needs a
 * CoroutineScope and the user-agent String, so all of them must be loaded together with a Context
 * in the container.
 */
package app.di

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo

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

import app.api.AppInterceptor
import app.api.EmptyBodyConverters
import app.api.LanraFenApi

import app.community.posts.GroupPostsPresenter
import app.data.Repository
import app.notifications.NotificationsPresenter

import app.errors2.FormValidator

import app.stomp.StompClient

import app.android.ext.screenSize

import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.FirebaseOptions
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.google.firebase.ktx.initialize
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.hitechrush.codegym.R
import com.pluto.plugins.network.okhttp.addPlutoOkhttpInterceptor
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import java.net.CookieManager
import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

import okhttp3.Interceptor
import okhttp3.JavaNetCookieJar
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import org.koin.core.definition.Definition
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

import ru.lanrafen.android.data.remote.NullToEmptyBooleanAdapter
import ru.lanrafen.android.data.remote.NullToEmptyDoubleAdapter
import ru.lanrafen.android.data.remote.NullToEmptyIntAdapter
import ru.lanrafen.android.data.remote.NullToEmptyLongAdapter
import ru.lanrafen.android.data.remote.NullToEmptyStringAdapter

/**
 * Definitions resolve lazily at first lookup, so their order here does not matter; ReviewRequester
 * can appear before the ReviewManager it needs.
 */
val appModule: Module = module {
    single { provideBannerController() }
    factory { provideAlarmScheduler(get()) }
    single { provideAnalyticsTracker(get()) }
    factory { provideLoaderOverlay() }
    factory { provideNavigationHistory() }
    factory { provideFormValidator() }
    factory { provideRetryViewManager() }
    factory { provideThemeController(get()) }
    single { provideRemoteConfig() }
    single { provideFirebaseAuth(get()) }
    single { provideNetworkMonitor(get()) }
    single { provideInAppUpdateManager(get()) }
    // Both preference files share the SharedPreferences type, so the qualifier is the only thing
    // that tells them apart, and consumers must ask by name.
    single(named("AppSharedPreferences")) { provideAppPreferences(get()) }
    single(named("AppStateSharedPreferences")) { provideAppStatePreferences(get()) }
    // Argument order matters: the general file goes first, the app-state file second, and the
    // third argument is the Moshi single from networkModule.
    single {
        providePreferencesStore(
            get(named("AppSharedPreferences")),
            get(named("AppStateSharedPreferences")),
            get()
        )
    }
    single { provideNotificationHelper(get()) }
    single { provideReviewRequester(get(), get()) }
    single { provideReviewManager(get()) }
    // The user agent is registered as a bare String, and provideAppInterceptor receives it by type
    // alone, so another unqualified String definition would collide with it.
    single { provideUserAgent(get()) }
}

val networkModule: Module = module {
    single { provideMoshi() }
    single { provideMoshiConverterFactory(get()) }
    single { provideLoggingInterceptor(get()) }
    // The arguments resolve by type to PreferenceStore, NetworkMonitor, CoroutineScope and String.
    // Because this is a single, it keeps the one factory-made scope it receives for the whole
    // process.
    single { provideAppInterceptor(get(), get(), get(), get()) }
    single { provideOkHttpClient(get(), get()) }
    single { provideRetrofit(get(), get()) }
    single { provideLanraFenApi(get()) }
}

// Factories: each injection gets its own job and scope, so one screen's cancel stops only its own work.
val coroutineModule: Module = module {
    factory { provideJob() }
    factory { provideCoroutineScope(get()) }
}

val stompModule: Module = module {
    // The qualifiers keep these two clients apart from networkModule's unqualified OkHttpClient.
    single(named("CookieOkHttpClient")) { provideCookieOkHttpClient() }
    single(named("PlainOkHttpClient")) { providePlainOkHttpClient() }
    // The STOMP client gets the bare client, without the cookie jar, API interceptors or the
    // timeouts set elsewhere. A factory: each screen's client holds its own listener and socket.
    factory { provideStompClient(get(named("PlainOkHttpClient")), get()) }
    factory { provideToolTipController(get()) }
}

private fun provideLanraFenApi(retrofit: Retrofit): LanraFenApi {
    return retrofit.create(LanraFenApi::class.java)
}

private fun provideAppInterceptor(
    preferencesManager: PreferenceStore,
    networkMonitor: NetworkMonitor,
    scope: CoroutineScope,
    userAgent: String
): Interceptor {
    return AppInterceptor(preferencesManager, networkMonitor, scope, userAgent)
}

private fun provideNotificationHelper(context: Context): NotificationHelper {
    return NotificationHelper(context)
}

private fun provideReviewRequester(
    preferencesManager: PreferenceStore,
    reviewManager: ReviewManager
): ReviewRequester {
    return ReviewRequester(preferencesManager, reviewManager)
}

private fun provideAnalyticsTracker(preferencesManager: PreferenceStore): AnalyticsTracker {
    return AnalyticsTracker(preferencesManager)
}

private fun provideAppPreferences(context: Context): SharedPreferences {
    return context.getSharedPreferences("LanraFenPreferences", Context.MODE_PRIVATE)
}

private fun provideAppStatePreferences(context: Context): SharedPreferences {
    return context.getSharedPreferences("LanraFenAppStatePreferences", Context.MODE_PRIVATE)
}

// Client that keeps cookies between calls and does not follow redirects.
private fun provideCookieOkHttpClient(): OkHttpClient {
    // Only connect and read timeouts are raised to 65 s; the write timeout stays at OkHttp's
    // default.
    val unit = TimeUnit.SECONDS
    return OkHttpClient.Builder()
        .connectTimeout(65L, unit)
        .readTimeout(65L, unit)
        .cookieJar(JavaNetCookieJar(CookieManager()))
        .retryOnConnectionFailure(true)
        .followRedirects(false)
        .build()
}

private fun provideBannerController(): BannerController {
    return BannerController()
}

private fun provideJob(): Job {
    // With a supervisor job, a failing child does not cancel its siblings or its scope.
    return SupervisorJob()
}

private fun provideCoroutineScope(job: Job): CoroutineScope {
    // Coroutines launched here start on the main thread unless they switch dispatchers, and
    // cancelling the injected job cancels everything in this scope.
    return CoroutineScope(Dispatchers.Main + job)
}

private fun provideFormValidator(): FormValidator {
    return FormValidator()
}

// Firebase Auth runs on its own named app, built from the sign-in project's options.
private fun provideFirebaseAuth(context: Context): FirebaseAuth {
    val options = FirebaseOptions.Builder()
        .setProjectId(context.getString(R.string.project_id))
        .setApplicationId(context.getString(R.string.google_app_id))
        .setApiKey(context.getString(R.string.google_api_key_firebase_auth))
        .build()
    return Firebase.auth(Firebase.initialize(context, options, "firebaseSignIn"))
}

private fun provideRemoteConfig(): FirebaseRemoteConfig {
    val remoteConfig = Firebase.remoteConfig
    // The empty settings block keeps the defaults, and the returned task is not awaited, so the
    // settings may apply after this returns.
    remoteConfig.setConfigSettingsAsync(remoteConfigSettings { })
    return remoteConfig
}

private fun provideInAppUpdateManager(remoteConfig: FirebaseRemoteConfig): InAppUpdateManager {
    return InAppUpdateManager(remoteConfig)
}

private fun provideAlarmScheduler(context: Context): AlarmScheduler {
    return AlarmScheduler(context)
}

private fun provideLoggingInterceptor(context: Context): HttpLoggingInterceptor {
    val interceptor = HttpLoggingInterceptor()
    // Debug builds log the full headers and body of every call; other builds log nothing.
    interceptor.level = if (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) {
        HttpLoggingInterceptor.Level.BODY
    } else {
        HttpLoggingInterceptor.Level.NONE
    }
    return interceptor
}

/**
 * Moshi consults adapters in the order they are added, ahead of its built-in ones, so the Kotlin
 * reflection factory is asked before the NullToEmpty adapters.
 */
private fun provideMoshi(): Moshi {
    return Moshi.Builder()
        .add(KotlinJsonAdapterFactory())
        .add(NullToEmptyStringAdapter)
        .add(NullToEmptyIntAdapter)
        .add(NullToEmptyLongAdapter)
        .add(NullToEmptyDoubleAdapter)
        .add(NullToEmptyBooleanAdapter)
        .build()
}

private fun provideMoshiConverterFactory(moshi: Moshi): MoshiConverterFactory {
    // Lenient mode lets the parser accept JSON that strict mode rejects, such as unquoted names or
    // single-quoted strings.
    return MoshiConverterFactory.create(moshi).asLenient()
}

private fun provideNetworkMonitor(context: Context): NetworkMonitor {
    return NetworkMonitor(context)
}

private fun provideRetryViewManager(): RetryViewManager {
    return RetryViewManager()
}

private fun providePreferencesStore(
    appPreferences: SharedPreferences,
    appStatePreferences: SharedPreferences,
    moshi: Moshi
): PreferenceStore {
    return PreferenceStore(appPreferences, appStatePreferences, moshi)
}

private fun provideLoaderOverlay(): LoaderOverlay {
    return LoaderOverlay()
}

private fun provideOkHttpClient(
    loggingInterceptor: HttpLoggingInterceptor,
    interceptor: Interceptor
): OkHttpClient {
    val builder = OkHttpClient.Builder()
    builder.addPlutoOkhttpInterceptor()
    val unit = TimeUnit.SECONDS
    return builder
        .connectTimeout(65L, unit)
        .readTimeout(65L, unit)
        .retryOnConnectionFailure(true)
        .addNetworkInterceptor(loggingInterceptor)
        .addInterceptor(interceptor)
        .followRedirects(false)
        .build()
}

private fun provideRetrofit(client: OkHttpClient, converterFactory: MoshiConverterFactory): Retrofit {
    return Retrofit.Builder()
        .client(client)
        .baseUrl(System.getProperty("lanrafen.backend", "https://backend.example/"))
        .addConverterFactory(EmptyBodyConverters.create())
        .addConverterFactory(converterFactory)
        .build()
}

private fun provideReviewManager(context: Context): ReviewManager {
    return ReviewManagerFactory.create(context)
}

private fun provideThemeController(preferencesManager: PreferenceStore): ThemeController {
    return ThemeController(preferencesManager)
}

private fun provideToolTipController(preferencesManager: PreferenceStore): ToolTipController {
    return ToolTipController(preferencesManager)
}

private fun provideNavigationHistory(): NavigationHistory {
    return NavigationHistory()
}

// "<app name>,<version>,<device value>" sent with every request.
private fun provideUserAgent(context: Context): String {
    // With an app name of "X", this yields "X,1.0.71,<screenSize>". The version is a fixed
    // literal, not read from the package info.
    return String.format(
        Locale.getDefault(),
        "%s,%s,%s",
        context.getString(R.string.app_name),
        "1.0.71",
        context.screenSize
    )
}

private fun provideStompClient(client: OkHttpClient, moshi: Moshi): StompClient {
    return StompClient(client, moshi)
}

private fun providePlainOkHttpClient(): OkHttpClient {
    // No options are set, so OkHttp defaults apply: 10 s timeouts, redirects followed, no cookie
    // jar and no interceptors.
    return OkHttpClient.Builder().build()
}

/**
 * A bare Definition lambda for registration in some module. Since CoroutineScope is a factory,
 * each presenter gets its own scope and job, and Repository must be registered elsewhere in the
 * container.
 */
internal val notificationsPresenterFactory: Definition<NotificationsPresenter> = {
    NotificationsPresenter(get<Repository>(), get<CoroutineScope>())
}

internal val groupPostsPresenterFactory: Definition<GroupPostsPresenter> = {
    GroupPostsPresenter(get<Repository>(), get<CoroutineScope>())
}
