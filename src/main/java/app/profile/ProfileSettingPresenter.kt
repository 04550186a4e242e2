/*
 * Shows and edits the signed-in user's profile. Each public action first checks its input on the
 * calling thread, then runs its repository calls inside the base presenter's launchDataLoad and
 * passes the results to the view. The view is a nullable field set through setView and returned by
 * attachedView, so results are silently dropped while no view is attached. Logout and account
 * deletion both reset local state through dropUserStates before their server call and the
 * navigation to login.
 */
package app.profile

import androidx.fragment.app.Fragment
import managers.PreferenceStore
import app.data.Repository
import app.errors2.FormValidator
import com.facebook.AccessToken
import com.hitechrush.codegym.R
import kotlinx.coroutines.CoroutineScope
import ru.lanrafen.android.domain.entity.profile.ChangeEmail
import ru.lanrafen.android.domain.entity.profile.ChangePassword
import ru.lanrafen.android.domain.entity.settings.SocialNetworkInfo

class ProfileSettingPresenter(
    private val repository: Repository,
    private val preferencesManager: PreferenceStore,
    private val fieldValidator: FormValidator,
    scope: CoroutineScope
) : BaseProfilePresenter(scope) {

    private var view: ProfileView? = null

    /**
     * Clears the stored FCM token and marks it unsent, then resets the app language and the login,
     * anonymous, subscription and start-quiz flags. Callers run this before their server call, so
     * local state is already reset even if that call throws.
     */
    private suspend fun dropUserStates() {
        with(repository) {
            deleteFCMToken()
            setFCMTokenSent(false)
        }
        with(preferencesManager) {
            setAppLanguage("")
            setUserLogin(false)
            setUserAnonymous(false)
            setUserHasSubscription(false)
            setStartQuizFinish(false)
        }
    }

    /**
     * The two refresh variants differ only in the flags they pass: the visible one shows loading
     * but not settings, and the silent one does the reverse.
     */
    fun refreshProfileData() = fetchProfileData(showLoading = true, showSettings = false)
    fun refreshProfileDataSilently() = fetchProfileData(showLoading = false, showSettings = true)

    private fun fetchProfileData(showLoading: Boolean, showSettings: Boolean) {
        launchDataLoad(showLoading, showSettings) {

            // Both requests run one after the other in one block, so if getProfile throws, the
            // social networks are not requested.
            view?.showProfile(repository.getProfile())

            view?.showSocialNetworks(repository.getSocialNetworks())
        }
    }

    fun editProfileData(fieldType: String, data: String) {
        if (data.isEmpty()) {
            // The attached view must be a Fragment, or this cast throws. The argument is only
            // evaluated when the view is non-null.
            view?.showErrorMessage((view as Fragment).getString(R.string.field_cant_be_empty))
            return
        }
        launchDataLoad(true, false) {
            view?.showProfile(repository.setProfile(fieldType, data))
        }
    }

    fun getSocialNetworkInfo() {
        launchDataLoad(true, false) {
            view?.showSocialNetworks(repository.getSocialNetworks())
        }
    }

    fun checkAccountSocialNetwork() {
        // Passes one flag, so the second one takes whatever default launchDataLoad declares.
        launchDataLoad(true){
            view?.showGeneralInfo(repository.getGeneralInfo())
        }
    }

    fun uploadAvatar(bytes: ByteArray) {
        launchDataLoad(true, false) {
            repository.uploadAvatarSource(bytes)
            // The same bytes are uploaded twice: first raw, then as one Base64 line, because
            // NO_WRAP adds no line breaks. The profile is then reloaded so the view shows the new
            // avatar.
            val base64encode = android.util.Base64.encodeToString(bytes, android.util.Base64.NO_WRAP)
            repository.uploadAvatarImage(base64encode)
            view?.showProfile(repository.getProfile())
        }
    }

    fun setView(view: ProfileView?) {
        this.view = view
    }

    fun sendEmailConfirm() {
        launchDataLoad(true, false) {
            val sendConfirmEmail = repository.sendConfirmEmailAgain()
            // The confirm-email notice is hidden only when the server returns a non-empty response.
            if (sendConfirmEmail.isNotEmpty()) {
                view?.hideConfirmEmailNotice()
            }
        }
    }

    fun changeEmail(newEmail: String) {
        if (newEmail.isEmpty()) {
            view?.showEmptyEmailError()
            return
        }
        // The emptiness check comes first, so an empty email gets its own error rather than the
        // invalid-format one.
        if (!fieldValidator.isValidEmail(newEmail)) {
            view?.showInvalidEmailError()
            return
        }
        launchDataLoad(true, false) {
            view?.showConfirmationEmailSent(repository.changeEmail(ChangeEmail(newEmail)).email)
        }
    }

    fun changePassword(oldPassword: String, newPassword: String, confirmNewPassword: String) {
        if (oldPassword.isEmpty() || newPassword.isEmpty() || confirmNewPassword.isEmpty()) {
            view?.showEmptyPasswordError()
            return
        }
        // The comparison is exact and case-sensitive. For example, "Abc" and "abc" give the
        // mismatch error.
        if (newPassword != confirmNewPassword) {
            view?.showPasswordMismatchError()
            return
        }
        launchDataLoad(true, false) {
            if (repository.changePassword(ChangePassword(oldPassword, newPassword))) {
                view?.showPasswordChanged()
            } else view?.showPasswordNotChanged()
        }
    }

    fun getLogout() {
        // The Facebook token is cleared at once, before the coroutine starts, so it is gone even
        // if the rest of the logout fails.
        AccessToken.setCurrentAccessToken(null)
        launchDataLoad(true, false) {
            dropUserStates()
            repository.getLogout()
            view?.navigateToLogin()
        }
    }

    fun deleteAccount() {
        launchDataLoad(true, false) {
            dropUserStates()
            repository.deleteAccount()
            view?.navigateToLogin()
        }
    }

    fun attachSocialNetwork(providerId: String, accessToken: String) {
        launchDataLoad(true, false) {
            repository.attachSocialNetwork(providerId, accessToken)
            // Starts a separate load from inside this one, so the list refresh shows its own
            // loading state.
            getSocialNetworkInfo()
        }
    }

    override fun attachedView() = view

    fun detachSocialNetwork(socialNetworkInfo: SocialNetworkInfo) {
        launchDataLoad(true, false) {
            repository.detachSocialNetwork(socialNetworkInfo)
            getSocialNetworkInfo()
        }
    }
}
