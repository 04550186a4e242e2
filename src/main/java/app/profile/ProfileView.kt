/*
 * Declares the screen callbacks a profile presenter drives. They cover profile, social-network and
 * app info, email confirmation and password-change outcomes, and errors for empty or invalid
 * email, empty password and mismatched passwords.
 */
package app.profile

import app.ui.base.BaseView
import ru.lanrafen.android.domain.entity.auth.AppGeneralInfo
import ru.lanrafen.android.domain.entity.profile.Profile
import ru.lanrafen.android.domain.entity.settings.SocialNetworkInfo

interface ProfileView : BaseView {
    fun showSocialNetworks(data: List<SocialNetworkInfo>)
    fun showProfile(profile: Profile)
    fun showConfirmationEmailSent(email: String)
    fun hideConfirmEmailNotice()
    fun showPasswordNotChanged()
    fun showPasswordMismatchError()
    fun showEmptyEmailError()
    fun showInvalidEmailError()
    fun showEmptyPasswordError()
    fun showErrorMessage(error: String)
    fun showGeneralInfo(info: AppGeneralInfo)
    fun showPasswordChanged()
}
