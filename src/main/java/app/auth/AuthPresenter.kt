package app.auth

import app.data.Repository
import managers.PreferenceStore
import kotlinx.coroutines.CoroutineScope

class AuthPresenter(
    private val repository: Repository,
    private val preferencesManager: PreferenceStore,
    scope: CoroutineScope
) : BaseAuthPresenter(scope) {

    /**
     * Null until a view is attached; every call uses ?. so results arriving without a view are
     * dropped.
     */
    var view: AuthView? = null
    override fun attachedView() = view

    fun getAuthBySocialNetwork(providerId: String, accessToken: String?) {
        launchDataLoad(true, false) {
            val action = repository.getAuthBySocialNetwork(providerId, accessToken)
            // Any other action opens neither screen; the profile check below always runs, so the
            // view then also gets openMain or openQuiz.
            if (action == "SING_IN") {
                view?.logLogin(providerId)
            } else if (action == "SING_UP") {
                view?.logSignUp(providerId)
            }
            if (repository.isProfileComplete()) {
                view?.openMain()
            } else {
                view?.openQuiz()
            }
        }
    }

    fun attachSocialNetwork(providerId: String, accessToken: String) {
        launchDataLoad(true, false) {
            repository.attachSocialNetwork(providerId, accessToken)
            // The account signs in with the network now: the next start asks for no sign-up.
            preferencesManager.setUserAnonymous(false)
            // logLogin then openMain are called only after attaching returns; a thrown error
            // skips both.
            view?.logLogin(providerId)
            view?.openMain()
        }
    }

    fun checkAccountSocialNetwork() {
        launchDataLoad(true) {
            val info = repository.getGeneralInfo()
            view?.showGeneralInfo(info)
        }
    }

    fun finishAuthOrStartQuizIfNeed() {
        launchDataLoad(true) {
            // Signed in or attached through the web: the account is no longer anonymous.
            preferencesManager.setUserAnonymous(false)
            if (repository.isProfileComplete()) {
                view?.openMain()
            } else {
                view?.openQuiz()
            }
        }
    }
}
