/*
 * Chooses the first screen after the splash animation. The view is bound first, and prepare tells
 * it to go on starting up. start only calls the view back until the animation has ended;
 * onAnimationEnd sets the flag and routes. destroy drops the view and calls cancel, and with view
 * null a routing still in progress calls no navigate method.
 */
package mvp

import app.data.Repository
import app.ui.base.BasePresenterImpl
import kotlinx.coroutines.CoroutineScope
import managers.PreferenceStore

class SplashPresenter(
    private val repository: Repository,
    private val preferencesManager: PreferenceStore,
    scope: CoroutineScope
) : BasePresenterImpl<SplashView>(scope) {

    private var view: SplashView? = null

    // Set once the animation has played, so a later resume routes at once instead of waiting.
    private var animationEnded = false

    override fun attachedView(): SplashView? = view

    fun bindView(view: SplashView) {
        this.view = view
    }

    fun prepare() {
        view?.continueStartup()
    }

    fun start() {
        if (animationEnded) route() else view?.onEmptyCallback()
    }

    fun onAnimationEnd() {
        animationEnded = true
        route()
    }

    fun destroy() {
        view = null
        cancel()
    }

    /**
     * No session: the walkthrough. A start quiz begun and not finished: back to it. The quiz
     * finished on an anonymous account: sign-up. Otherwise the main screen.
     */
    private fun route() {
        launchDataLoad(false, false) {
            when {
                // The missing session is checked first, so it sends the user to the walkthrough
                // whatever the quiz flags say.
                !repository.isUserLogin() -> view?.navigateToWalkThrough()
                preferencesManager.isQuizStarted() && !preferencesManager.isStartQuizFinished() -> view?.navigateToQuizStart()
                preferencesManager.isUserAnonymous() && preferencesManager.isStartQuizFinished() -> view?.navigateToAuth()
                else -> view?.navigateToMain()
            }
        }
    }
}
