package app.login.secret

/**
 * After a non-empty login reply, the presenter calls logSecretKeyLogin first and then
 * onAuthComplete.
 */
interface SecretKeyView {
    fun showEmptyKeyError()
    fun logSecretKeyLogin()
    fun onAuthComplete()
}
