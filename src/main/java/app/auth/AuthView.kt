package app.auth

import ru.lanrafen.android.domain.entity.auth.AppGeneralInfo

interface AuthView {
    /**
     * providerId is nullable; AuthPresenter always passes one.
     */
    fun openSignUp(providerId: String?)
    fun openSignIn(providerId: String?)
    fun openMain()
    fun openQuiz()
    fun showGeneralInfo(info: AppGeneralInfo)
}
