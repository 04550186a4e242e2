/*
 * A shared Fragment base that wires injected helpers into the lifecycle and implements the
 * BaseView loading and error callbacks for screens. When the activity is created it registers for
 * network changes and retry taps, and attaches the tooltip and banner controllers to the
 * activity's content container. onDestroy cancels the tracker and unregisters from the network
 * monitor. Subclass view state goes out through getSavedViewState and comes back through
 * restoreViewState under one bundle key. Most error callbacks hide the loader, call
 * resetErrorState and show a snackbar on getRootView. Losing the network instead shows a retry
 * view, and regaining it hides that view and calls refreshContent.
 */
package app.ui.base

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.achievements.ui.AnalyticsTracker
import app.achievements.ui.BannerController
import app.achievements.ui.LoaderOverlay
import app.achievements.ui.NetworkMonitor
import app.achievements.ui.RetryViewManager
import app.achievements.ui.ToolTipController
import app.android.ext.showErrorSnackbar
import app.errors2.localizeError
import com.hitechrush.codegym.R
import org.koin.android.ext.android.inject
import ru.lanrafen.android.ui.splash.SplashActivity

abstract class BaseFragment : Fragment(), BaseView, NetworkMonitor.ConnectionListener {

    private val viewStateStore: app.analytics.AnalyticsTracker by inject()
    private val loaderHelper: LoaderOverlay by inject()
    private val networkMonitor: NetworkMonitor by inject()
    private val retryViewManager: RetryViewManager by inject()

    protected val analyticsTracker: AnalyticsTracker by inject()
    protected val toolTipController: ToolTipController by inject()
    protected var isActive = true
    protected val bannerController: BannerController by inject()

    /**
     * Uses the activity window's content view, so overlays cover the whole screen and not just
     * this fragment. The result is null when the fragment has no activity.
     */
    private fun getContentContainer(): ViewGroup? =
        activity?.window?.decorView?.findViewById(android.R.id.content)

    /**
     * Called before every error is shown, so subclasses can clear partial UI.
     */
    open fun resetErrorState() {}

    /**
     * Reload hook, run on a retry tap and shortly after connectivity returns.
     */
    open fun refreshContent() {}

    open fun getSavedViewState(): Bundle? = null

    open fun restoreViewState(savedInstanceState: Bundle?) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The key must match the one used in onSaveInstanceState.
        val restoredState = viewStateStore.restoreState("bundle.BUNDLE_VIEW_STATE", savedInstanceState)
        restoreViewState(restoredState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        retryViewManager.addListener { refreshContent() }

        networkMonitor.addListener(this)
        toolTipController.attach(context, getContentContainer())
        bannerController.attach(context, getContentContainer())
    }

    override fun onDestroy() {
        super.onDestroy()
        analyticsTracker.cancel()
        // Pairs with the addListener in onActivityCreated, so the monitor stops calling back into
        // a destroyed fragment.
        networkMonitor.removeListener(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // A null from getSavedViewState saves nothing.
        getSavedViewState()?.let { state ->
            viewStateStore.saveState("bundle.BUNDLE_VIEW_STATE", state, outState)
        }
    }

    override fun onConnectionChanged(isConnected: Boolean) {
        if (isConnected) {
            getContentContainer()?.let { container ->
                retryViewManager.hideRetryView(container)
                // Posting on the container runs the refresh on the UI thread 300 ms after the
                // retry view is hidden.
                container.postDelayed({ refreshContent() }, 300)
            }
        } else {
            // When offline, a retry view is shown instead of a snackbar.
            showNoNetworkError()
        }
    }

    override fun showLoadingOverlay() {
        getContentContainer()?.let { container ->
            loaderHelper.showOverlay(container)
        }
    }

    override fun hideLoadingOverlay() {
        loaderHelper.hideOverlay()
    }

    override fun showServerError(errorCode: String) {
        hideLoadingOverlay()
        resetErrorState()
        // With no root view the loader is still hidden, but no message appears.
        getRootView()?.let { view ->
            view.showErrorSnackbar(localizeError(requireContext(), errorCode))
        }
    }

    override fun navigateToLogin() {
        context?.let { ctx ->
            // The splash screen is named, not imported: it imports the screens built on this base.
            val intent = Intent(ctx, SplashActivity::class.java).apply {
                // CLEAR_TASK together with NEW_TASK clears the back stack, so Back cannot return
                // to this screen.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                putExtra("extra.NOT_AUTHORIZED", true)
            }
            ctx.startActivity(intent)
        }
    }

    override fun showHttpError(status: Int) {
        hideLoadingOverlay()
        resetErrorState()
        getRootView()?.let { view ->
            view.showErrorSnackbar(getString(R.string.error_code, status))
        }
    }

    override fun showNetworkError() {
        hideLoadingOverlay()
        resetErrorState()
        getRootView()?.let { view ->
            view.showErrorSnackbar(getString(R.string.error_network))
        }
    }

    override fun showTimeoutError() {
        hideLoadingOverlay()
        resetErrorState()
        getRootView()?.let { view ->
            view.showErrorSnackbar(getString(R.string.error_timeout))
        }
    }

    override fun showUnknownError() {
        hideLoadingOverlay()
        resetErrorState()
        getRootView()?.let { view ->
            view.showErrorSnackbar(getString(R.string.error_unknown))
        }
    }

    override fun showNoNetworkError() {
        hideLoadingOverlay()
        resetErrorState()
        getContentContainer()?.let { container ->
            retryViewManager.showRetryView(container)
        }
    }

    override fun showRequestLimitError() {
        hideLoadingOverlay()
        resetErrorState()
        getRootView()?.let { view ->
            view.showErrorSnackbar(getString(R.string.error_request_limit))
        }
    }

    override fun hideRefresh() {
        // Checks the fragment's own view first, then the activity, so a refresh layout hosted by
        // the activity also stops.
        val refreshLayout = view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
            ?: activity?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        if (refreshLayout != null && refreshLayout.isRefreshing) {
            refreshLayout.setRefreshing(false)
        }
    }

    /**
     * Snackbars anchor here. Returning null suppresses them.
     */
    abstract fun getRootView(): View?
}
