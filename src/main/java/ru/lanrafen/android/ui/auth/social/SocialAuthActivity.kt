/*
 * Runs an external provider's sign-in, or the attaching of one, inside a WebView and reports the
 * outcome to the caller. restoreViewState takes the provider id and type from saved state or the
 * launch extras. onResume binds the injected presenter and asks it for a redirect, which comes
 * back through showRedirectUrl. The WebView client watches each navigation: a return to webBase
 * goes to the presenter, and other hosts are held to the provider's login pages. The screen
 * finishes with RESULT_OK in openAuthRedirect, or as cancelled in hideProgress.
 */
package ru.lanrafen.android.ui.auth.social

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import app.ui.base.BaseActivity
import com.hitechrush.codegym.R
import app.binding.ActivitySocialAuthBinding
import app.android.ext.finishCancelled
import app.android.ext.getStringOrEmpty
import app.android.ext.invisible
import app.android.ext.setupActionBar
import kotlin.LazyThreadSafetyMode
import org.koin.android.ext.android.inject
import auth.social.SocialAuthPresenter
import auth.social.SocialAuthView

class SocialAuthActivity : BaseActivity(), SocialAuthView {

    /**
     * The presenter is resolved without locking on the first read through the presenter getter, so
     * all reads are expected on one thread.
     */
    private val presenterHolder = inject<SocialAuthPresenter>(mode = LazyThreadSafetyMode.NONE)
    private val presenter: SocialAuthPresenter get() = presenterHolder.value

    private lateinit var binding: ActivitySocialAuthBinding
    /**
     * providerId and type are written only by restoreViewState and read by onResume, the WebView
     * client, analytics and saveViewState.
     */
    private lateinit var providerId: String
    private lateinit var type: String
    // The web site that hosts the sign-in pages; a setting points it at another host.
    private val webBase: String = System.getProperty("lanrafen.web", "https://learning.example/")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is inflated before setupWebView, which reads binding.webView.
        binding = ActivitySocialAuthBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
        setupActionBar(binding.toolbar)
        setupWebView()
    }

    override fun onResume() {
        super.onResume()
        presenter.setView(this)
        // restoreViewState must have set type and providerId before this runs, or the lateinit
        // read throws. A type matching neither constant loads nothing. The redirect is requested
        // only while the WebView has no page yet.
        if (binding.webView.url != null) return
        // Both branches fill a string-resource format with webBase and providerId; only the
        // resource differs, and the type is passed on to the presenter.
        if (type == "AUTH_SOCIAL_TYPE") {
            val url = getString(
                R.string.auth_get_redirect_link,
                webBase,
                providerId
            )
            presenter.getRedirectUrl(url, type)
        } else if (type == "ATTACH_SOCIAL_TYPE") {
            val url = getString(
                R.string.attach_get_redirect_link,
                webBase,
                providerId
            )
            presenter.getRedirectUrl(url, type)
        }
    }

    private fun setupWebView() {
        val webView = binding.webView
        webView.requestFocus(View.FOCUS_DOWN)
        // Provider pages run with JavaScript enabled, and the cache and history are cleared, so
        // each sign-in starts without earlier pages.
        webView.settings.javaScriptEnabled = true
        webView.clearCache(true)
        webView.clearHistory()
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                url: String
            ): Boolean {
                // A URL on webBase is the return leg and is never loaded here (true). For example,
                // webBase followed by a code query goes to the presenter, while webBase itself or
                // any URL containing "denied" closes the screen as cancelled.
                if (url.startsWith(webBase)) {
                    if (!url.contains("denied") && url != webBase) {
                        presenter.signUpSocialOAuthCallback(url)
                    } else {
                        hideProgress()
                    }
                    return true
                }
                // Keep navigation within the provider's own login pages.
                if (providerId == "twitter") {
                    if (!url.startsWith("https://api.twitter.com"))
                        return true
                } else if (providerId == "github") {
                    if (!url.startsWith("https://github.com/login") &&
                        !url.startsWith("https://github.com/sessions/two-factor")
                    )
                        return true
                } else if (providerId == "linkedin") {
                    if (url.startsWith("https://www.linkedin.com/oauth/v2/login-cancel")) {
                        hideProgress()
                    } else if (
                        !(url.startsWith("https://www.linkedin.com/uas/login")
                                or url.startsWith("https://www.linkedin.com/oauth/v2/login-success"))
                    ) {
                        return true
                    }
                }
                return super.shouldOverrideUrlLoading(view, url)
            }

            override fun onPageFinished(view: WebView, url: String) {
                // The WebView is hidden once that exact page finishes loading; every other page
                // stays visible.
                if (url == "https://github.com/login/oauth/authorize") {
                    binding.webView.invisible()
                }
            }

            override fun shouldOverrideKeyEvent(
                view: WebView?,
                event: KeyEvent?
            ): Boolean {
                // Key events (e.g. 'back') go to the screen instead of the WebView.
                return true
            }
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // The toolbar's up arrow acts the same as back.
        onBackPressed()
        return true
    }

    /**
     * Sign-up and login events are both logged under the provider id.
     */
    override fun onNewUserRegistered() =
        analyticsTracker.logSignUp(providerId)

    override fun onExistingUserLoggedIn() =
        analyticsTracker.logLogin(providerId)

    override fun openAuthRedirect() {
        // The Intent carries no extras, so the caller gets only the result code.
        val data = Intent()
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    override fun showLoginError() = showUnknownError()

    override fun showRedirectUrl(url: String) {
        binding.webView.loadUrl(url)
    }

    /**
     * hideProgress closes the screen as cancelled, so every path that calls it ends the activity.
     */
    override fun hideProgress() {
        finishCancelled()
    }

    override fun restoreViewState(savedInstanceState: Bundle?) {
        // Saved state takes priority over the launch extras. If both are null, nothing is assigned
        // and onResume's read fails.
        savedInstanceState?.also {
            providerId = it.getStringOrEmpty("extra.AUTH_PROVIDER_ID")
            type = it.getStringOrEmpty("extra.CONNECT_SOCIAL_TYPE")
        } ?: intent.extras?.also {
            providerId = it.getStringOrEmpty("extra.AUTH_PROVIDER_ID")
            type = it.getStringOrEmpty("extra.CONNECT_SOCIAL_TYPE")
        }
    }

    override fun saveViewState(): Bundle {
        // The same keys that restoreViewState reads are written here, so a recreated screen keeps
        // its provider and type.
        return Bundle().also {
            it.putString("extra.AUTH_PROVIDER_ID", providerId)
            it.putString("extra.CONNECT_SOCIAL_TYPE", type)
        }
    }

    /**
     * Snackbars attach to the main layout.
     */
    override fun getSnackbarAnchor() = binding.mainLayout
}
