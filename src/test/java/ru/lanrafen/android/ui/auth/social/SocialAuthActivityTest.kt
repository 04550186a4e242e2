/*
 * Walks the GitHub web sign-in from the sign-in button to the start quiz. The test server's
 * address is put into a system property the app reads for the web address, and the test does the
 * browser's part itself. It fetches the provider page without following redirects, then hands the
 * callback URL from the Location header to the WebView client. It then returns the social screen's
 * result to the sign-in screen and checks that the account is now linked to github.
 */
package ru.lanrafen.android.ui.auth.social

import android.app.Activity
import android.content.Intent
import android.view.View
import android.webkit.WebView
import app.data.Repository
import com.hitechrush.codegym.R
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.lanrafen.android.ui.auth.AuthActivity
import ru.lanrafen.android.ui.walkthrough.WalkThroughActivity
import testing.AppBackend
import testing.idleUntil

@RunWith(RobolectricTestRunner::class)
class SocialAuthActivityTest {

    @get:Rule
    val backend = AppBackend()

    @Test
    fun gitHubWebSignInSignsANewUserUpAndOpensTheStartQuiz() {
        // Must be set before the activities start, so the app reads the server's address rather
        // than its default.
        System.setProperty("lanrafen.web", backend.server.url)
        val walkThrough = Robolectric.buildActivity(WalkThroughActivity::class.java).setup().get()
        walkThrough.findViewById<View>(R.id.enterTextViewLink).performClick()
        val auth = Robolectric.buildActivity(AuthActivity::class.java, shadowOf(walkThrough).nextStartedActivity).setup().get()
        idleUntil { auth.findViewById<View>(R.id.githubSignInButton).visibility == View.VISIBLE }
        auth.findViewById<View>(R.id.githubSignInButton).performClick()
        // The button starts the social screen for a result; this request is reused below so the
        // result can be delivered back.
        val request = shadowOf(auth).nextStartedActivity

        val social = Robolectric.buildActivity(SocialAuthActivity::class.java, request).setup().get()
        val webView = social.findViewById<WebView>(R.id.webView)
        // The WebView loads the provider page asynchronously, so the test waits for a URL before
        // using it.
        idleUntil { shadowOf(webView).lastLoadedUrl != null }
        // The browser's part: the provider's page sends it back to the site's callback, which the screen takes.
        val providerPage = Request.Builder().url(shadowOf(webView).lastLoadedUrl).build()
        // Redirects are off so the response keeps its Location header, which is the site's
        // callback; !! fails the test if the server sent none.
        val callback = OkHttpClient.Builder().followRedirects(false).build().newCall(providerPage).execute().header("Location")!!
        // true means the client takes the callback itself instead of letting the WebView load it.
        assertEquals(true, shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, callback))
        idleUntil { social.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(social).resultCode)

        // Robolectric does not route the result by itself, so it is given to the sign-in screen
        // with the original request.
        shadowOf(auth).receiveResult(request, Activity.RESULT_OK, Intent())
        idleUntil { shadowOf(auth).peekNextStartedActivity() != null }
        assertEquals("ru.lanrafen.android.ui.quizzes.start.QuizStartActivity", shadowOf(auth).nextStartedActivity.component?.className)
        val socials = runBlocking { GlobalContext.get().get<Repository>().getSocialNetworks() }
        // A new account signed in this way has github as its only social link.
        assertEquals(listOf("github"), socials.map { it.socialNetworkKey })
    }
}
