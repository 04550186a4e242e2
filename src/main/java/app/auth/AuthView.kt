/*
 * Callbacks the auth presenter calls after sign-in, sign-up or attaching a network, to log events
 * and navigate.
 */
package app.auth

import ru.lanrafen.android.domain.entity.auth.AppGeneralInfo

interface AuthView {
    fun logSignUp(providerId: String?)
    fun logLogin(providerId: String?)
    fun openMain()
    fun openQuiz()
    fun showGeneralInfo(info: AppGeneralInfo)
}
