package app.login.secret

/**
 * After a non-empty login reply, the presenter calls navigateToSecret first and then
 * onAuthComplete.
 */
interface SecretKeyView {
    fun showEmptyKeyError()
    fun navigateToSecret()
    fun onAuthComplete()
}
