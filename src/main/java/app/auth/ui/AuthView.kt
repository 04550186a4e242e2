/*
 * Callbacks the registration presenter uses to report errors, navigation, focus and social
 * options.
 */
package app.auth.ui

import ru.lanrafen.android.domain.entity.auth.AppGeneralInfo

interface AuthView {
    fun showEmptyEmailError()

    fun showInvalidEmailError()

    fun showEmptyNameError()

    fun showEmptyPasswordError()

    fun navigateNext()

    fun requestEmailFocus()

    fun showSocialButtons(generalInfo: AppGeneralInfo)
}
