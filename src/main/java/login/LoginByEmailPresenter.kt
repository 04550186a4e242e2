/*
 * Validates email and password input, then exchanges them through the repository for a token and
 * reports the outcome to the attached login view. Every callback goes through a nullable view
 * reference, so attachView must be called before any result can be shown.
 */
package login

import managers.PreferenceStore
import app.data.Repository
import app.errors2.FormValidator
import kotlinx.coroutines.CoroutineScope
import ru.lanrafen.android.domain.entity.auth.AuthLoginInfo

class LoginByEmailPresenter(
        private val repository: Repository,
        private val fieldValidator: FormValidator,
        private val preferencesManager: PreferenceStore,
        scope: CoroutineScope): LoginBasePresenter(scope){
    private var view: LoginView? = null
    override fun attachedView(): LoginView? {
        return view
    }

    fun attachView(view: LoginView) {
        this.view = view
    }

    fun login(email: String, password:String){
        // Checks run in order and stop at the first failure, so only one error shows and no
        // request is made. With both fields empty, only the empty-email error appears.
        when {
            fieldValidator.isEmailEmpty(email) -> {
                view?.showEmptyEmailError()
                return
            }
            !fieldValidator.isValidEmail(email) -> {
                view?.showInvalidEmailError()
                return
            }
            fieldValidator.isPasswordEmpty(password) -> {
                view?.showEmptyPasswordError()
                return
            }
        }
        launchDataLoad(true, false) {
            val token = repository.getLoginByEmail(AuthLoginInfo(secretKey = null, email = email, password = password))
            // An empty token triggers no callback here, so the screen stays as it was.
            if (token.isNotEmpty()) {
                preferencesManager.setUserIsNotNew()
                view?.logEmailLogin()
                view?.onLoginSuccess()
            }
        }
    }
}
