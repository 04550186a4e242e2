/*
 * Checks that the email is not empty, asks the repository for a password recovery, and tells the
 * attached RecoveryView which outcome to show.
 */
package app.ui.recovery

import app.data.Repository
import app.errors2.FormValidator
import kotlinx.coroutines.CoroutineScope

class RecoveryPresenter(
    private val repository: Repository,
    private val fieldValidator: FormValidator,
    scope: CoroutineScope
) : BaseRecoveryPresenter(scope){
    /**
     * Null while no view is attached; a result that arrives then is dropped.
     */
    private var view: RecoveryView? = null

    override fun attachedView(): RecoveryView? = view

    fun recoverPassword(email: String){
        if (fieldValidator.isEmailEmpty(email)){
            attachedView()?.showEmptyEmailError()
            return
        }
        launchDataLoad(true, false) {
            // Only a true result counts as success; any other result is shown as an invalid email.
            when (repository.getRecoveryPassword(email)) {
                true -> attachedView()?.showPasswordSent()
                else -> attachedView()?.showInvalidEmailError()
            }
        }
    }

    fun setView(view: RecoveryView?) {
        this.view = view
    }
}
