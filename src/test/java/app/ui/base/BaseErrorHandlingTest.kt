/*
 * Pairs a minimal BaseActivity subclass with a BasePresenterImpl subclass so that a failing load
 * goes through the base error handling to the screen. setUp builds the activity and hands it to
 * the presenter as its view. Each test then starts a load whose block throws, and polls the window
 * for a snackbar, the next started activity or the retry view. The presenter's scope runs on
 * Dispatchers.Main, which Robolectric's main looper drives inside idleUntil.
 */
package app.ui.base

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.data.Repository
import app.network.NoNetworkView
import com.hitechrush.codegym.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody.Companion.toResponseBody
import managers.PreferenceStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.HttpException
import retrofit2.Response
import ru.lanrafen.android.domain.entity.auth.AuthLoginInfo
import testing.AppBackend
import testing.idleUntil

/**
 * A presenter's failed load reaches the screen through BasePresenterImpl.handleError and
 * BaseActivity, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class BaseErrorHandlingTest {

    /**
     * Supplies only what the base class asks for: a snackbar anchor, and an onReady whose calls
     * are counted to see a retry reach it.
     */
    class Screen : BaseActivity() {
        lateinit var content: FrameLayout
        var readyCalls = 0

        override fun onCreate(bundle: Bundle?) {
            // Set before super.onCreate so the views built during creation use the app theme.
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
        override fun attachedView() = view
        /**
         * The block's exception is what reaches the base error handling.
         */
        fun load(block: suspend () -> Unit) = launchDataLoad(true, false, block)
    }

    @get:Rule
    val backend = AppBackend()

    private val server get() = backend.server
    private val repository get() = GlobalContext.get().get<Repository>()
    private val prefs get() = GlobalContext.get().get<PreferenceStore>()
    private lateinit var screen: Screen
    private val presenter = Presenter(CoroutineScope(Dispatchers.Main))

    @Before
    fun setUp() {
        screen = Robolectric.buildActivity(Screen::class.java).setup().get()
        presenter.view = screen
    }

    @Test
    fun anHttpErrorShowsTheServerCodeOrElseTheStatus() {
        presenter.load { repository.getLoginByEmail(AuthLoginInfo(null, "nobody@example.org", "secret")) }
        idleUntil { snackbarText() != null }
        // The server's error code maps to its string resource; with an empty body there is no
        // code, so status 503 is shown through error_code.
        assertEquals(screen.getString(R.string.login_invalid_email_or_password), snackbarText())

        presenter.load { throw HttpException(Response.error<Unit>(503, "".toResponseBody())) }
        idleUntil { snackbarText() == screen.getString(R.string.error_code, 503) }
    }

    @Test
    fun anEndedSessionOpensTheSplashAsNotAuthorized() {
        // An unknown session with the logged-in flag set makes getProfile fail with an ended
        // session, which must send the screen to the splash with the not-authorized extra.
        prefs.setSessionId("JSESSIONID=unknown")
        runBlocking { prefs.setUserLogin(true) }
        presenter.load { repository.getProfile() }
        idleUntil { shadowOf(screen).peekNextStartedActivity() != null }

        val intent = shadowOf(screen).nextStartedActivity
        assertEquals("ru.lanrafen.android.ui.splash.SplashActivity", intent.component!!.className)
        assertTrue(intent.getBooleanExtra("extra.NOT_AUTHORIZED", false))
    }

    @Test
    fun offlineTheRetryViewShowsAndItsRetryReloads() {
        val connectivity = screen.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setActiveNetworkInfo(null)
        presenter.load { repository.getQuests() }
        idleUntil { retryView() != null }

        retryView()!!.findViewById<TextView>(R.id.retryButton).performClick()
        // The count is checked right after the click with no wait, so the retry must call onReady
        // once, synchronously.
        assertEquals(1, screen.readyCalls)
    }

    private fun snackbarText(): String? =
        screen.window.decorView.findViewById<TextView>(R.id.snackbarText)?.text?.toString()

    /**
     * Searches for the retry view among the direct children of the content frame, where it sits
     * beside the screen's own FrameLayout.
     */
    private fun retryView(): NoNetworkView? = screen.findViewById<FrameLayout>(android.R.id.content).let { root ->
        (0 until root.childCount).map { root.getChildAt(it) }.filterIsInstance<NoNetworkView>().firstOrNull()
    }
}
