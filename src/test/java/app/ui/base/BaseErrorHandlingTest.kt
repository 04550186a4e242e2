package app.ui.base

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import analytics.AppEventTracker
import analytics.FirebaseEventsLogger
import app.achievements.ui.AnalyticsTracker
import app.achievements.ui.BannerController
import app.achievements.ui.LoaderOverlay
import app.achievements.ui.NetworkMonitor
import app.achievements.ui.RetryViewManager
import app.achievements.ui.ToolTipController
import app.api.AppInterceptor
import app.api.EmptyBodyConverters
import app.api.LanraFenApi
import app.data.Repository
import app.network.NoNetworkView
import backend.BackendServer
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.analytics.FirebaseAnalytics
import com.hitechrush.codegym.R
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import managers.PreferenceStore
import okhttp3.OkHttpClient
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import ru.lanrafen.android.domain.entity.auth.AuthLoginInfo

/**
 * A presenter's failed load reaches the screen through BasePresenterImpl.handleError and
 * BaseActivity, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BaseErrorHandlingTest {

    class Screen : BaseActivity() {
        lateinit var content: FrameLayout
        var readyCalls = 0

        override fun onCreate(bundle: Bundle?) {
            setTheme(R.style.AppTheme)
            super.onCreate(bundle)
            content = FrameLayout(this)
            setContentView(content)
        }

        override fun getSnackbarAnchor(): View = content

        override fun onReady() {
            readyCalls++
        }
    }

    class Presenter(scope: CoroutineScope) : BasePresenterImpl<BaseView>(scope) {
        var view: BaseView? = null
        override fun showBookmarkAdded() = view
        fun load(block: suspend () -> Unit) = launchDataLoad(true, false, block)
    }

    private val server = BackendServer().start()
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    private val prefs = PreferenceStore(
        context.getSharedPreferences("LanraFenPreferences", Context.MODE_PRIVATE),
        context.getSharedPreferences("LanraFenAppStatePreferences", Context.MODE_PRIVATE),
        moshi
    )
    private lateinit var repository: Repository
    private lateinit var screen: Screen
    private val presenter = Presenter(CoroutineScope(Dispatchers.Main))

    @Before
    fun setUp() {
        val interceptor = AppInterceptor(prefs, NetworkMonitor(context), CoroutineScope(Dispatchers.IO), "LanraFen,1.0.71,test")
        val retrofit = Retrofit.Builder()
            .client(OkHttpClient.Builder().addInterceptor(interceptor).followRedirects(false).build())
            .baseUrl(server.url)
            .addConverterFactory(EmptyBodyConverters.create())
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()
        repository = Repository(retrofit.create(LanraFenApi::class.java), prefs)
        startKoin {
            modules(module {
                single { app.analytics.AnalyticsTracker(prefs) }
                single { NetworkMonitor(context) }
                factory { LoaderOverlay() }
                factory { RetryViewManager() }
                factory { ToolTipController(prefs) }
                factory { BannerController() }
                single {
                    val firebase = FirebaseEventsLogger(FirebaseAnalytics.getInstance(context), repository, CoroutineScope(Dispatchers.IO))
                    AnalyticsTracker(firebase, AppEventTracker(AppEventsLogger.newLogger(context)))
                }
            })
        }
        screen = Robolectric.buildActivity(Screen::class.java).setup().get()
        presenter.view = screen
    }

    @After
    fun tearDown() {
        stopKoin()
        server.shutdown()
    }

    @Test
    fun anHttpErrorShowsTheServerCodeOrElseTheStatus() {
        presenter.load { repository.getLoginByEmail(AuthLoginInfo(null, "nobody@example.org", "secret")) }
        awaitMainLooper { snackbarText() != null }
        assertEquals(screen.getString(R.string.login_invalid_email_or_password), snackbarText())

        presenter.load { throw HttpException(Response.error<Unit>(503, "".toResponseBody())) }
        awaitMainLooper { snackbarText() == screen.getString(R.string.error_code, 503) }
    }

    @Test
    fun anEndedSessionOpensTheSplashAsNotAuthorized() {
        prefs.setSessionId("JSESSIONID=unknown")
        runBlocking { prefs.setUserLogin(true) }
        presenter.load { repository.getProfile() }
        awaitMainLooper { shadowOf(screen).peekNextStartedActivity() != null }

        val intent = shadowOf(screen).nextStartedActivity
        assertEquals("ru.lanrafen.android.ui.splash.SplashActivity", intent.component!!.className)
        assertTrue(intent.getBooleanExtra("extra.NOT_AUTHORIZED", false))
    }

    @Test
    fun offlineTheRetryViewShowsAndItsRetryReloads() {
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setActiveNetworkInfo(null)
        presenter.load { repository.getQuests() }
        awaitMainLooper { retryView() != null }

        retryView()!!.findViewById<TextView>(R.id.retryButton).performClick()
        assertEquals(1, screen.readyCalls)
    }

    private fun snackbarText(): String? =
        screen.window.decorView.findViewById<TextView>(R.id.snackbarText)?.text?.toString()

    private fun retryView(): NoNetworkView? = screen.findViewById<FrameLayout>(android.R.id.content).let { root ->
        (0 until root.childCount).map { root.getChildAt(it) }.filterIsInstance<NoNetworkView>().firstOrNull()
    }

    private fun awaitMainLooper(done: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
        assertNotNull("timed out", null)
    }
}
