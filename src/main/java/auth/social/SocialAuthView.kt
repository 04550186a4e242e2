/*
 * Callbacks the presenter uses to report redirect URLs, errors, progress and login outcome.
 */
package auth.social

interface SocialAuthView {
  fun onExistingUserLoggedIn()
  fun onNewUserRegistered()
  fun showRedirectUrl(redirectUrl: String)
  fun hideProgress()
  fun showLoginError()
  fun openAuthRedirect()
}
