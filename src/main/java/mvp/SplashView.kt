/*
 * SplashPresenter calls one navigate method per routing, and continueStartup or onEmptyCallback
 * while it waits.
 */
package mvp

/**
 * The start screen: it waits for its animation, then opens the first screen the stored state
 * calls for.
 */
interface SplashView {
    fun navigateToWalkThrough()
    fun navigateToQuizStart()
    fun navigateToAuth()
    fun navigateToMain()
    fun continueStartup()
    fun onEmptyCallback()
}
