/*
 * Callbacks the login presenter uses for validation errors, analytics and success.
 */
package login

interface LoginView {

    fun onLoginSuccess()

    fun logEmailLogin()

    fun showEmptyEmailError()

    fun showInvalidEmailError()

    fun showEmptyPasswordError()
}
