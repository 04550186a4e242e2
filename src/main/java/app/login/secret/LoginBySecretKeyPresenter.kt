/*
 * Checks the secret key and, if it is not empty, requests the login reply in a coroutine. A
 * non-empty reply marks the user as not new, logs the login and then completes auth through the
 * attached view.
 */
package app.login.secret

import managers.PreferenceStore
import app.data.Repository
import app.errors2.FormValidator
import kotlinx.coroutines.CoroutineScope

class LoginBySecretKeyPresenter(
    private val repository: Repository,
    private val fieldValidator: FormValidator,
    scope: CoroutineScope,
    private val preferencesManager: PreferenceStore
) : BasePresenter(scope) {

    /**
     * Null while detached, so each view?. call is skipped then.
     */
    private var view: SecretKeyView? = null

    override fun attachedView(): SecretKeyView? {
        return view
    }

    fun attachView(view: SecretKeyView?) {
        this.view = view
    }

    fun loginBySecretKey(secretKey: String) {
        if (fieldValidator.isSecretKeyEmpty(secretKey)) {
            view?.showEmptyKeyError()
        } else {
            launchDataLoad(true, false) {
                val json = repository.getLoginBySecretKey(secretKey)
                // An empty reply ends with no view callback and no stored change.
                if (json.isNotEmpty()) {
                    preferencesManager.setUserIsNotNew()
                    view?.logSecretKeyLogin()
                    view?.onAuthComplete()
                }
            }
        }
    }

}
