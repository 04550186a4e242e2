/*
 * Shows the user's current subscription and a horizontal list of purchasable products, and drives
 * a purchase through BillingManager. onCreate inflates the layout, wires the list and buttons,
 * then starts BillingManager and registers its callbacks. Loaded products land in updateProducts,
 * which preselects the recommended one, and the buy button launches the purchase flow for whatever
 * is selected. The purchase info goes to the presenter, and the BillingView callbacks
 * (onNoSubscription, onSubscriptionLoaded, onPurchaseCompleted) feed results back into the screen.
 * Every dialog is shown through launchWhenResumed, and the pending dialog is found again by its
 * class-name tag when it has to be dismissed.
 */
package ru.lanrafen.android.ui.billing

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import ui.adapters.ProductAdapter
import app.ui.base.BaseActivity
import com.bumptech.glide.Glide
import com.hitechrush.codegym.R
import app.binding.ActivityBillingBinding
import app.dialog.ActionDialog
import app.dialog.BillingErrorFragment
import app.dialog.DismissDialog
import app.android.ext.finishCancelled
import app.android.ext.formatDate
import app.android.ext.hide
import app.android.ext.show
import app.avatar.AvatarOptions
import kotlin.LazyThreadSafetyMode
import org.koin.android.ext.android.inject
import app.billing.BillingPresenter
import app.billing.BillingView
import ru.lanrafen.android.domain.entity.billing.Product
import ru.lanrafen.android.domain.entity.subscription.Subscription
import app.achievements.ui.BillingManager
import java.util.Locale

class BillingActivity : BaseActivity(), BillingView {
    private lateinit var binding: ActivityBillingBinding

    /**
     * NONE removes locking from the lazy delegate, so the presenter must first be resolved on one
     * thread; the first read here is presenter.setView in onResume.
     */
    private val presenter: BillingPresenter by inject(mode = LazyThreadSafetyMode.NONE)
    private val billingManager = BillingManager()
    /**
     * Null until the products arrive or the user taps one. While it is null the buy button does
     * nothing and the success callback logs no price.
     */
    private var selectedProduct: Product? = null
    /**
     * A tapped product replaces any preselected one, so onBuyClicked and the success logging both
     * use the user's latest choice.
     */
    private val adapter = ProductAdapter {
        analyticsTracker.logPurchaseProcessSubscriptionSelected(it.eventType)
        selectedProduct = it
    }

    override fun getSnackbarAnchor(): View = binding.snackbarAnchor

    /**
     * The premium block is hidden and the generic title shown when there is no subscription to
     * display.
     */
    override fun onNoSubscription() {
        binding.premiumContainer.hide()
        binding.titleText.setText(getText(R.string.billing_title))
    }

    override fun onSubscriptionLoaded(subscription: Subscription) {
        binding.premiumContainer.show()
        binding.titleText.setText(getText(R.string.billing_title_subscription))
        bindSubscription(subscription)
    }

    private fun bindSubscription(subscription: Subscription) {
        Glide.with(this)
                .load(subscription.pictureUrl)
                .apply(AvatarOptions.newDiskCache())
                .into(binding.pictureView)

        // Produces the label and the formatted end date separated by one space, using the device
        // locale.
        binding.endDateView.text = String.format(Locale.getDefault(), "%s %s",
                getString(R.string.premium_end_date), formatDate(subscription.endDate))
        binding.subscriptionTitle.text = subscription.title

        // Unlisted statuses leave the status view unchanged
        when (subscription.status) {
            "SUCCESS" -> {
                // Colours group the statuses: green for success and activated states, blue for
                // in-credit, moderation and created, orange for paused, grey for disabled and
                // expired, red for unknown.
                binding.statusView.text = getString(R.string.subscription_success)
                binding.statusView.setBackgroundResource(R.drawable.green_background)
            }
            "ACTIVATED" -> {
                binding.statusView.text = getString(R.string.subscription_activated)
                binding.statusView.setBackgroundResource(R.drawable.green_background)
            }
            "ACTIVATED_LIMITED" -> {
                binding.statusView.text = getString(R.string.subscription_limited)
                binding.statusView.setBackgroundResource(R.drawable.green_background)
            }
            "ACTIVATED_IN_CREDIT" -> {
                binding.statusView.text = getString(R.string.subscription_in_credit)
                binding.statusView.setBackgroundResource(R.drawable.blue_background)
            }
            "MODERATION" -> {
                binding.statusView.text = getString(R.string.subscription_moderation)
                binding.statusView.setBackgroundResource(R.drawable.blue_background)
            }
            "CREATED" -> {
                binding.statusView.text = getString(R.string.subscription_created)
                binding.statusView.setBackgroundResource(R.drawable.blue_background)
            }
            "PAUSED" -> {
                binding.statusView.text = getString(R.string.subscription_paused)
                binding.statusView.setBackgroundResource(R.drawable.orange_background)
            }
            "DISABLED" -> {
                binding.statusView.text = getString(R.string.subscription_disabled)
                binding.statusView.setBackgroundResource(R.drawable.grey_background_subscription)
            }
            "EXPIRED" -> {
                binding.statusView.text = getString(R.string.subscription_expired)
                binding.statusView.setBackgroundResource(R.drawable.grey_background_subscription)
            }
            "UNKNOWN" -> {
                binding.statusView.text = getString(R.string.subscription_unknown)
                binding.statusView.setBackgroundResource(R.drawable.red_background)
            }
        }
    }

    /**
     * Consumes the purchase by its token through the same BillingManager that ran the purchase
     * flow.
     */
    override fun onPurchaseCompleted(purchaseToken: String) {
        billingManager.consumePurchase(purchaseToken)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarded after super so BillingManager can see results for requests it started itself.
        billingManager.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // Back finishes with the cancelled result but skips the skip-payment analytics event that
        // the close button logs.
        finishCancelled()
    }

    override fun onCreate(saveInstanceState: Bundle?) {
        super.onCreate(saveInstanceState)
        binding = ActivityBillingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The binding must exist before this call, because it configures the product list and the
        // buttons.
        setupClickListeners()
        setupBillingCallbacks()
    }

    private fun setupBillingCallbacks() {
        billingManager.start(this)
        // The purchase info is handed to the presenter and not consumed here; consumption happens
        // later in onPurchaseCompleted.
        billingManager.setOnPurchase { purchaseInfo -> presenter.purchaseProduct(purchaseInfo) }
        billingManager.setOnProductsLoaded(::updateProducts)

        // On success the price of the selected product is logged, the presenter is told the user
        // has a subscription, and the pending dialog is replaced by the success dialog.
        billingManager.setOnSuccess {
            selectedProduct?.let { analyticsTracker.logPurchase(it.priceInCoin, it.priceCurrencyCode) }
            presenter.setUserHasSubscription()
            dismissPendingDialog()
            showPurchaseSuccessDialog()
        }

        billingManager.setOnPending(::showPurchasePendingDialog)
        billingManager.setOnError { message ->
            dismissPendingDialog()
            showPurchaseErrorDialog(message)
        }
        // This path leaves any pending dialog open and only shows the error.
        billingManager.setOnFeatureUnsupported {
            showPurchaseErrorDialog(getString(R.string.billing_error_service_unavailable))
        }
        billingManager.setOnUserCancelled {
            dismissPendingDialog()
        }
    }

    private fun dismissPendingDialog() {
        // Looks the dialog up by the tag used in showPurchasePendingDialog and does nothing if no
        // such fragment is attached.
        supportFragmentManager.findFragmentByTag(DismissDialog::class.java.name)?.let {
            (it as DialogFragment).dismiss()
        }
    }

    override fun onResume() {
        super.onResume()
        // The view is attached on every resume, but the subscription is fetched only while the
        // inherited initialized flag is set, and the flag is cleared after the first fetch.
        presenter.setView(this)

        if (initialized) {
            initialized = false
            presenter.getBestSubscription()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the presenter's work and closes the billing connection started in
        // setupBillingCallbacks.
        presenter.cancel()
        billingManager.endConnection()
    }

    private fun setupClickListeners() {
        // Besides the listeners, this also attaches the adapter and a horizontal layout manager to
        // the product list.
        binding.productsList.apply {
            layoutManager = LinearLayoutManager(context,
                    LinearLayoutManager.HORIZONTAL, false)
            adapter = this@BillingActivity.adapter
        }

        binding.closeButton.setOnClickListener(::onCloseClicked)
        binding.buyButton.setOnClickListener(::onBuyClicked)
    }

    private fun onCloseClicked(v: View) {
        analyticsTracker.logPurchaseProcessSkipPayment()
        finishCancelled()
    }

    private fun onBuyClicked(v: View) {
        // Nothing happens if no product is selected, for example when none is marked recommended
        // and the user has not tapped one.
        selectedProduct?.let {
            analyticsTracker.logProceedToPaymentSelected(it.eventType)
            billingManager.launchPurchaseFlow(it)
        }
    }

    private fun updateProducts(products: List<Product>) {
        // find returns the first recommended product or null. With [A, B(recommended), C], B is
        // selected; with none recommended, the previous selection is cleared.
        selectedProduct = products.find { it.isRecommended }
        adapter.setProducts(products)
    }

    private fun showPurchaseErrorDialog(errorMessage: String) {
        // Showing a dialog fragment after the state is saved would fail, so launchWhenResumed
        // waits until the activity is resumed.
        lifecycleScope.launchWhenResumed {
            analyticsTracker.logPaymentFailed()
            BillingErrorFragment.newInstance(errorMessage)
                    .apply {
                        show(supportFragmentManager, BillingErrorFragment::class.java.name)
                        // Retry here only records an analytics event.
                        setOnRetry {
                            analyticsTracker.logPaymentFailedTryAgainSelected()
                        }
                    }
        }
    }

    private fun showPurchasePendingDialog() {
        lifecycleScope.launchWhenResumed {
            DismissDialog.newInstance()
                    .show(supportFragmentManager, DismissDialog::class.java.name)
        }
    }

    private fun showPurchaseSuccessDialog() {
        lifecycleScope.launchWhenResumed {
            analyticsTracker.logSuccessfulPaymentProceedToCourse()
            ActionDialog.newInstance()
                    .apply {
                        show(supportFragmentManager, ActionDialog::class.java.name)
                        // Confirming the dialog finishes with RESULT_OK, unlike the close and back
                        // paths, which finish as cancelled.
                        setAction {
                            setResult(Activity.RESULT_OK, Intent())
                            finish()
                        }
                    }
        }
    }
}
