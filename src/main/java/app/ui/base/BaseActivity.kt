package app.ui.base

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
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
import java.util.Locale

/**
 * Gives every screen built on it a loading overlay, a retry view that follows the network state,
 * error snackbars, and view and fragment state that is saved through stateStore instead of
 * directly in the instance-state bundle.
 */
abstract class BaseActivity: AppCompatActivity(), BaseView, NetworkMonitor.ConnectionListener {
    private val stateStore: app.analytics.AnalyticsTracker by inject()
    private val loader: LoaderOverlay by inject()
    private val networkMonitor: NetworkMonitor by inject()
    private val retryViewManager: RetryViewManager by inject()
    protected val analyticsTracker: AnalyticsTracker by inject()
    protected val toolTipController: ToolTipController by inject()
    protected val bannerController: BannerController by inject()
    protected var initialized = true

    /**
     * Looked up again on each access instead of being cached, and every caller below does nothing
     * when it is null.
     */
    private val contentRoot: ViewGroup?
        get() = window.decorView.findViewById(android.R.id.content)
    abstract fun getSnackbarAnchor(): View?

    override fun onCreate(bundle: Bundle?) {
        // This has to run before super.onCreate, because the fragment manager reads the
        // android:support:fragments key during super.onCreate and the key must be filled by then.
        bundle?.let { restoreFragmentsState(it) }
        super.onCreate(bundle)
        // restoreState is passed the bundle even when it is null, and subclasses receive whatever
        // it returns.
        restoreViewState(stateStore.restoreState("bundle.BUNDLE_VIEW_STATE", bundle))
        // Whenever the retry view manager calls back, onReady runs so the subclass can load its
        // content again.
        retryViewManager.addListener { onReady() }
        // The onDestroy removal balances this registration, so each created screen is registered
        // only once.
        networkMonitor.addListener(this)
        toolTipController.attach(this, contentRoot)
        bannerController.attach(this, contentRoot)
    }

    open fun restoreViewState(bundle: Bundle?) = Unit

    override fun onDestroy() {
        super.onDestroy()
        analyticsTracker.cancel()
        networkMonitor.removeListener(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // This runs after super has written the fragment state into outState, so there is
        // something to move.
        saveFragmentsState(outState)

        // When saveViewState returns null, nothing is stored under the view-state key.
        saveViewState()?.let { stateStore.saveState("bundle.BUNDLE_VIEW_STATE", it, outState) }
    }

    open fun saveViewState(): Bundle? = null

    /**
     * Screens made after this, and views inflated from now on, use the locale's resources.
     */
    fun applyLocale(locale: Locale) {
        Locale.setDefault(locale)
        // Both the activity and the application resources are updated, so strings loaded through
        // either context use the new locale.
        for (res in listOf(resources, applicationContext.resources)) {
            // The configuration is copied so the current object is not changed in place before
            // updateConfiguration applies it.
            val config = Configuration(res.configuration)
            config.setLocale(locale)
            @Suppress("DEPRECATION")
            res.updateConfiguration(config, res.displayMetrics)
        }
    }

    // Moves the fragment manager state out of the saved bundle into the state store
    private fun saveFragmentsState(bundle: Bundle) {
        // The fragment state is read and then cleared, so outState keeps only the copy that
        // stateStore writes under its own key; if nothing was saved, null travels through and
        // comes back as null.
        val fragments = bundle.getParcelable<Parcelable>("android:support:fragments")
        bundle.putParcelable("android:support:fragments", null)
        val fragmentsBundle = Bundle()
        fragmentsBundle.putParcelable("extra.FRAGMENTS_STATE", fragments)
        stateStore.saveState("bundle.BUNDLE_FRAGMENTS_STATE", fragmentsBundle, bundle)
    }

    // Puts the fragment manager state from the state store back into the bundle
    private fun restoreFragmentsState(bundle: Bundle) {
        // If nothing was stored, fragments is null and the key is set to null.
        val fragments = stateStore.restoreState("bundle.BUNDLE_FRAGMENTS_STATE", bundle)
        bundle.putParcelable("android:support:fragments", fragments?.getParcelable("extra.FRAGMENTS_STATE"))
    }

    override fun showLoadingOverlay() {
        // Only showing the overlay needs the root view; hiding it does not.
        contentRoot?.let { loader.showOverlay(it) }
    }

    override fun hideLoadingOverlay() {
        loader.hideOverlay()
    }

    override fun showNoNetworkError() {
        // The steps run in this order: the loader is hidden, the subclass adjusts its views, and
        // then the retry view covers the content.
        hideLoadingOverlay()
        onPrepareError()
        contentRoot?.let { retryViewManager.showRetryView(it) }
    }

    open fun onPrepareError() {
    }

    open fun onReady() {
    }

    override fun onConnectionChanged(connected: Boolean) {
        if (connected) {
            contentRoot?.let {
                retryViewManager.hideRetryView(it)
                // onReady is posted on the root view to run 300 ms after the retry view is hidden,
                // so it never runs when contentRoot is null.
                it.postDelayed({ onReady() }, 300L)
            }
            return
        }
        // Losing the connection shows the same retry view as showNoNetworkError.
        showNoNetworkError()
    }

    override fun navigateToLogin() {
        // The splash screen is named, not imported: it imports the screens built on this base.
        Intent(this, SplashActivity::class.java).run {
            // Together, CLEAR_TASK and NEW_TASK empty the task, so the splash screen becomes the
            // only screen and Back cannot return here.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtra("extra.NOT_AUTHORIZED", true)
            startActivity(this)
        }
    }

    override fun showRequestLimitError() = showError(R.string.error_request_limit)

    override fun showNetworkError() = showError(R.string.error_network)

    override fun showTimeoutError() = showError(R.string.error_timeout)

    /**
     * The numeric code is placed into the R.string.error_code format.
     */
    override fun showHttpError(errorCode: Int) {
        hideLoadingOverlay()
        onPrepareError()
        // When getSnackbarAnchor returns null, the loader is still hidden but no message is shown.
        getSnackbarAnchor()?.let { it.showErrorSnackbar(getString(R.string.error_code, errorCode)) }
    }

    override fun showServerError(errorCode: String) {
        hideLoadingOverlay()
        onPrepareError()
        // The server's string code goes through localizeError instead of a fixed resource.
        getSnackbarAnchor()?.let { it.showErrorSnackbar(localizeError(this, errorCode)) }
    }

    override fun showUnknownError() = showError(R.string.error_unknown)

    override fun hideRefresh() {
        // If the layout has no view with this id, nothing happens, and refreshing is only turned
        // off when it is active.
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.run {
            if (this.isRefreshing) {
                setRefreshing(false)
            }
        }
    }

    /**
     * This is the shared path for errors that have a fixed message resource.
     */
    private fun showError(messageRes: Int) {
        hideLoadingOverlay()
        onPrepareError()
        getSnackbarAnchor()?.let { it.showErrorSnackbar(getString(messageRes)) }
    }
}
