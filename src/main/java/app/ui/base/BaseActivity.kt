package app.ui.base

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.achievements.ui.BannerController
import app.achievements.ui.LoaderOverlay
import app.achievements.ui.NetworkMonitor
import app.achievements.ui.RetryViewManager
import app.achievements.ui.SessionLogger
import app.achievements.ui.ToolTipController
import app.android.ext.showErrorSnackbar
import app.errors2.localizeError
import base.ActivityBase
import com.hitechrush.codegym.R
import org.koin.android.ext.android.inject
import ru.lanrafen.android.ui.splash.SplashActivity
import state.AnalyticsTracker

abstract class BaseActivity: ActivityBase(), BaseView, NetworkMonitor.ConnectionListener {
    private val stateStore: AnalyticsTracker by inject()
    private val loader: LoaderOverlay by inject()
    private val lifecycleObserver: NetworkMonitor by inject()
    private val stateView: RetryViewManager by inject()
    protected val disposables: SessionLogger by inject()
    protected val tracker: ToolTipController by inject()
    protected val analytics: BannerController by inject()
    protected var initialized = true

    private val contentRoot: ViewGroup?
        get() = window.decorView.findViewById(android.R.id.content)
    abstract val snackbarAnchor: View?

    override fun onCreate(bundle: Bundle?) {
        // Runs before super.onCreate so the fragment manager, which restores itself there, finds
        // its state back under the key it reads.
        bundle?.let { restoreFragmentsState(it) }
        super.onCreate(bundle)
        restoreViewState(stateStore.restoreState("bundle.BUNDLE_VIEW_STATE", bundle))
        stateView.addListener { onReady() }
        lifecycleObserver.addListener(this)
        tracker.attach(this, contentRoot)
        analytics.attach(this, contentRoot)
    }

    open fun restoreViewState(bundle: Bundle?) = Unit

    override fun onDestroy() {
        super.onDestroy()
        disposables.logStart()
        lifecycleObserver.removeListener(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Must run before saveFragmentsState, because super writes the fragment state that is then
        // moved out.
        super.onSaveInstanceState(outState)
        saveFragmentsState(outState)

        // Nothing is stored when the subclass returns null, so restoreViewState then gets whatever
        // restoreState yields for a missing key.
        saveViewState()?.let { stateStore.saveState("bundle.BUNDLE_VIEW_STATE", it, outState) }
    }

    open fun saveViewState(): Bundle? = null

    // Moves the fragment manager state out of the saved bundle into the state store
    private fun saveFragmentsState(bundle: Bundle) {
        val fragments = bundle.getParcelable<Parcelable>("android:support:fragments")
        // Clears the fragment state from the outgoing bundle, so it is kept only through
        // stateStore. If nothing was saved, a null is stored and restored as null.
        bundle.putParcelable("android:support:fragments", null)
        val fragmentsBundle = Bundle()
        fragmentsBundle.putParcelable("extra.FRAGMENTS_STATE", fragments)
        stateStore.saveState("bundle.BUNDLE_FRAGMENTS_STATE", fragmentsBundle, bundle)
    }

    // Puts the fragment manager state from the state store back into the bundle
    private fun restoreFragmentsState(bundle: Bundle) {
        val fragments = stateStore.restoreState("bundle.BUNDLE_FRAGMENTS_STATE", bundle)
        bundle.putParcelable("android:support:fragments", fragments?.getParcelable("extra.FRAGMENTS_STATE"))
    }

    override fun showProgress() {
        contentRoot?.let { loader.showOverlay(it) }
    }

    override fun hideLoader() {
        loader.hideOverlay()
    }

    /**
     * The loader is hidden and the subclass hook runs before the retry view is shown. The retry
     * view is skipped when there is no content root.
     */
    override fun showStateView() {
        hideLoader()
        onPrepareError()
        contentRoot?.let { stateView.showRetryView(it) }
    }

    open fun onPrepareError() {
    }

    open fun onReady() {
    }

    override fun onConnectionChanged(connected: Boolean) {
        if (connected) {
            contentRoot?.let {
                stateView.hideRetryView(it)
                // On reconnect the retry view is hidden first, and onReady runs 300 ms later
                // instead of at once.
                it.postDelayed({ onReady() }, 300L)
            }
            return
        }
        // Losing the connection shows the same retry view as showStateView.
        showStateView()
    }

    override fun redirectToSplash() {
        Intent(this, SplashActivity::class.java).run {
            addFlags(32768)
            addFlags(268435456)
            putExtra("extra.NOT_AUTHORIZED", true)
            startActivity(this)
        }
    }

    override fun showRequestLimitError() = showError(R.string.error_request_limit)

    override fun showNetworkError() = showError(R.string.error_network)

    override fun showTimeoutError() = showError(R.string.error_timeout)

    override fun showErrorCode(code: Int) {
        hideLoader()
        onPrepareError()
        // When snackbarAnchor is null, the loader is still hidden but no message is shown.
        snackbarAnchor?.let { it.showErrorSnackbar(getString(R.string.error_code, code)) }
    }

    override fun showErrorMessage(errorCode: String) {
        hideLoader()
        onPrepareError()
        snackbarAnchor?.let { it.showErrorSnackbar(localizeError(this, errorCode)) }
    }

    override fun showUnknownError() = showError(R.string.error_unknown)

    override fun hideRefreshing() {
        // Does nothing when the layout has no swipeRefreshLayout.
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.run {
            if (this.isRefreshing) {
                setRefreshing(false)
            }
        }
    }

    private fun showError(messageRes: Int) {
        hideLoader()
        onPrepareError()
        snackbarAnchor?.let { it.showErrorSnackbar(getString(messageRes)) }
    }
}
