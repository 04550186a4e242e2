/*
 * Callbacks a screen implements so presenters can show loading, errors, the login redirect and the
 * end of a refresh.
 */
package app.ui.base

interface BaseView {

    fun showServerError(errorCode: String)
    fun showLoadingOverlay()
    fun hideLoadingOverlay()
    fun navigateToLogin()
    fun showHttpError(errorCode: Int)
    fun showNetworkError()
    fun showTimeoutError()
    fun showUnknownError()
    fun showNoNetworkError()
    fun showRequestLimitError()
    fun hideRefresh()
}
