/*
 * Outcomes the recovery presenter can report: empty email, rejected email, or password sent.
 */
package app.ui.recovery

interface RecoveryView{
    fun showInvalidEmailError()
    fun showEmptyEmailError()
    fun showPasswordSent()

}
