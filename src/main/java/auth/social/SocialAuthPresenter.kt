/*
 * Runs a social sign-in over OkHttp in two requests, each executed on Dispatchers.IO.
 * getRedirectUrl posts an empty JSON body, stores any JSESSIONID it gets back and passes the
 * returned URL to the view. signUpSocialOAuthCallback sends that stored session id to a callback
 * URL and judges success by the redirect Location. On success, trackLogInOrSignUpEvent reads the
 * profile to report a new or an existing user. Every result reaches the UI only through the
 * nullable view field.
 */
package auth.social

import managers.PreferenceStore
import app.data.Repository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

class SocialAuthPresenter(
  private val repository: Repository,
  private val okHttpClient: OkHttpClient,
  private val userAgent: String,
  private val preferencesManager: PreferenceStore,
  scope: CoroutineScope
) :
  BasePresenter(scope) {

  /**
   * Nullable, so UI callbacks are skipped after setView(null); attachedView exposes it to the base
   * class.
   */
  private var view: SocialAuthView? = null

  private fun trackLogInOrSignUpEvent() {
    launchDataLoad(true, false) {
      val profile = repository.getProfile()
      // Level 0 with sublevel 0 counts as a new registration; any other pair, e.g. 0 and 1, counts
      // as an existing login.
      if (profile.level == 0 && profile.sublevel == 0) {
        view?.onNewUserRegistered()
      } else {
        view?.onExistingUserLoggedIn()
      }
    }
  }

  fun getRedirectUrl(url: String, type: String) {
    launchDataLoad(true, false) {
      val request = Request.Builder()
        .url(url)
        .addHeader("Cookie", preferencesManager.getSessionId())
        .addHeader("Content-Type", "application/json")
        .addHeader("User-Agent", userAgent)
        .post("".toRequestBody("application/json; charset=utf-8".toMediaType()))
        .build()
      val response =
        withContext(Dispatchers.IO) { okHttpClient.newCall(request).execute() }
      response.let {
        val redirectUrl = it.body?.string()?.replace("\"", "")
        if (it.isSuccessful && !redirectUrl.isNullOrEmpty()) {
          // Store the JSESSIONID cookie as the session id
          if (it.headers("Set-Cookie").isNotEmpty()) {
            for (cookie in it.headers("Set-Cookie")) {
              if (cookie.contains("JSESSIONID")) {
                // Keeps the part before the first attribute: "JSESSIONID=abc; Path=/" gives
                // "JSESSIONID=abc", the same form the cookie-jar branch builds.
                val cookieHeader = cookie.substring(0, cookie.indexOf(";"))
                preferencesManager.setSessionId(cookieHeader)
              }
            }
          } else {
            // With no Set-Cookie header, the session cookie is read from the client's cookie jar
            // for the same URL.
            val cookies = okHttpClient.cookieJar.loadForRequest(url.toHttpUrl())
            for (cookie in cookies) {
              if (cookie.name == "JSESSIONID") {
                preferencesManager.setSessionId("${cookie.name}=${cookie.value}")
              }
            }
          }
          view?.showRedirectUrl(redirectUrl)
        } else {
          view?.showLoginError()
          view?.hideProgress()
        }
      }
    }
  }

  fun signUpSocialOAuthCallback(redirectUrl: String) {
    launchDataLoad(true, false) {
      val request = Request.Builder()
        .url(redirectUrl)
        .addHeader("Cookie", preferencesManager.getSessionId())
        .build()
      val response =
        withContext(Dispatchers.IO) { okHttpClient.newCall(request).execute() }
      response.let {
        // Only a redirect can succeed; any non-redirect status is reported as a login error.
        if (it.isRedirect) {
          val location = it.header("location") ?: ""
          // The server redirects even on failure, so these Location targets are treated as errors.
          if (location == "/error?code=AUTH" || location.contains("/me/settings?error=attach")) {
            view?.showLoginError()
            view?.hideProgress()
          } else {
            trackLogInOrSignUpEvent()
            view?.openAuthRedirect()
          }
        } else {
          view?.showLoginError()
          view?.hideProgress()
        }
      }
    }
  }

  fun setView(view: SocialAuthView?) {
    this.view = view
  }

  override fun attachedView(): SocialAuthView? = view
}
