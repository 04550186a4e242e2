/*
 * Drives a registration form: it checks the name, email and password, and only if all pass does it
 * start repository work. Work starts through launchDataLoad on the given scope. Either path, a new
 * account by email or a profile update after the quiz, ends by focusing email and navigating
 * onward. The view is a nullable field set through setView, so each view call is skipped while no
 * view is attached.
 */
package app.auth.ui

import app.data.Repository
import managers.PreferenceStore
import app.errors2.FormValidator
import ru.lanrafen.android.domain.entity.auth.RegistrationRequest
import kotlinx.coroutines.CoroutineScope

class RegistrationPresenter(
    private val repository: Repository,
    private val fieldValidator: FormValidator,
    private val preferencesManager: PreferenceStore,
    scope: CoroutineScope
) : ScopedPresenter(scope) {

    private var view: AuthView? = null

    override fun attachedView(): AuthView? = view

    fun setView(view: AuthView?) {
        this.view = view
    }

    // Returns true when a field error was shown and registration must not proceed.
    private fun validateInput(name: String, email: String, password: String): Boolean {
        // Checks run in a fixed order and stop at the first failure, so an empty name with a
        // malformed email shows only the name error.
        if (fieldValidator.isNameEmpty(name)) {
            attachedView()?.showEmptyNameError()
            return true
        }
        if (fieldValidator.isEmailEmpty(email)) {
            attachedView()?.showEmptyEmailError()
            return true
        }
        // Only reached for a non-empty email, so an empty email never gets the invalid-format
        // error.
        if (!fieldValidator.isValidEmail(email)) {
            attachedView()?.showInvalidEmailError()
            return true
        }
        if (fieldValidator.isPasswordEmpty(password)) {
            attachedView()?.showEmptyPasswordError()
            return true
        }
        return false
    }

    fun checkAccountSocialNetwork() {
        launchDataLoad(true) {
            val appInfo = repository.getGeneralInfo()
            attachedView()?.showSocialButtons(appInfo)
        }
    }

    fun registerAfterQuiz(name: String, email: String, password: String) {
        if (validateInput(name, email, password)) return
        launchDataLoad(true, false) {
            // The profile is updated before the personal info, and both finish before the
            // anonymous flag is cleared.
            repository.updateProfile(email, password)
            repository.updatePersonalInfo(name)
            // The account has an email now, so the next start no longer asks to sign up.
            preferencesManager.setUserAnonymous(false)
            attachedView()?.requestEmailFocus()
            attachedView()?.navigateNext()
        }
    }


    fun registerByEmail(name: String, email: String, password: String) {
        if (validateInput(name, email, password)) return
        launchDataLoad(true, false) {
            val token = repository.getRegistrationByEmail(RegistrationRequest(name, email, password))
            // An empty token leaves the form as it is: no navigation and no error from here.
            if (token.isNotEmpty()) {
                attachedView()?.requestEmailFocus()
                attachedView()?.navigateNext()
            }
        }
    }
}
