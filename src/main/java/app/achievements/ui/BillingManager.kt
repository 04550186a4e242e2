/*
 * Connects to Play Billing, loads three fixed in-app products, launches purchases and reports each
 * outcome through callbacks set by the caller. start builds the client with handlePurchaseResult
 * as its purchase listener and connects. A successful setup queries product details, which go to
 * onProductsLoaded, and already owned purchases, which pass through processPurchases like new
 * ones. Purchased items reach onPurchase with their token, and consumePurchase takes such a token
 * and fires onSuccess on an OK result. Failures funnel into handleError, which reconnects, signals
 * an unsupported feature or forwards the debug message.
 */
package app.achievements.ui

import android.app.Activity
import android.content.Intent

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams

import ru.lanrafen.android.domain.entity.billing.Product
import ru.lanrafen.android.domain.entity.billing.ProductImpl
import ru.lanrafen.android.domain.entity.billing.PurchaseInfo

class BillingManager {
    /**
     * Null until start runs; calls go through ?. so methods called before start do nothing.
     */
    private var billingClient: BillingClient? = null
    private var activity: Activity? = null

    /**
     * Callbacks default to the no-op objects at the bottom, so events arriving before a setter
     * runs are dropped instead of failing.
     */
    private var onPurchase: (PurchaseInfo) -> Unit = PurchaseNoOp
    private var onProductsLoaded: (List<Product>) -> Unit = ProductsLoadedNoOp
    private var onError: (String) -> Unit = ErrorMessageNoOp
    private var onPending: () -> Unit = PendingNoOp
    private var onSuccess: () -> Unit = SuccessNoOp
    private var onUserCancelled: () -> Unit = UserCancelledNoOp
    private var onFeatureUnsupported: () -> Unit = FeatureUnsupportedNoOp

    fun start(activity: Activity) {
        this.activity = activity
        billingClient = BillingClient.newBuilder(activity).setListener {
            billingResult, purchases ->
            handlePurchaseResult(billingResult, purchases)
        }.enablePendingPurchases().build()
        startConnection()
    }

    private fun handleError(billingResult: BillingResult?) {
        // Code 3 goes to onFeatureUnsupported and -1 triggers a reconnect; any other code reports
        // its debug message to onError only when it is non-empty, and a null result reports
        // nothing.
        when (billingResult?.responseCode) {
            3 -> onFeatureUnsupported()
            -1 -> startConnection()

            else -> {
                val message = billingResult?.debugMessage
                if (!message.isNullOrEmpty()) onError(message)
            }
        }
    }

    private fun startConnection() {
        billingClient?.startConnection(object : BillingClientStateListener {
            // Both queries run on every OK setup, so owned purchases are reported again after each
            // successful reconnect.
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    querySkuDetails()
                    queryInAppPurchases()
                } else {
                    handleError(billingResult)
                }
            }

            // Reconnects at once on every disconnect, with no delay or attempt limit.
            override fun onBillingServiceDisconnected() {
                startConnection()
            }
        })
    }

    fun endConnection() {
        billingClient?.endConnection()
    }

    private fun querySkuDetails() {
        // toProductList places results by these same strings.
        val skuList = arrayListOf<String>()
        skuList.add("android_month_product")
        skuList.add("android_year_product")
        skuList.add("android_month_3_product")

        val params = SkuDetailsParams.newBuilder()
            .setSkusList(skuList)
            .setType(BillingClient.SkuType.INAPP).build()
        // Only an OK result with a non-empty list reaches onProductsLoaded; other results are
        // dropped without a callback.
        billingClient?.querySkuDetailsAsync(params) { billingResult, skuDetailsList ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                if (!skuDetailsList.isNullOrEmpty()) onProductsLoaded(toProductList(skuDetailsList))
            }
        }
    }

    /**
     * Returns exactly three products in fixed order: month at 0, annual at 1, three-month at 2.
     * The only caller passes a non-empty list, so list[0] exists. Example: if only the annual SKU
     * comes back, slots 0 and 2 also hold that annual SKU labelled "1 MONTH". Unknown SKUs are
     * ignored and a repeated SKU keeps its last entry.
     */
    private fun toProductList(list: List<SkuDetails>): List<ProductImpl> {
        val result: Array<ProductImpl>
        // Every slot starts from the first SKU until a matching one replaces it
        result = arrayOf(
            ProductImpl(list[0], "1 MONTH", false, false),
            ProductImpl(list[0], "1 MONTH", false, false),
            ProductImpl(list[0], "1 MONTH", false, false)
        )
        for (item: SkuDetails in list) {
            when (item.sku) {
                "android_month_product" -> result[0] = ProductImpl(item, "1 MONTH", false, false)
                "android_month_3_product" -> result[2] = ProductImpl(item, "3 MONTH", false, false)
                "android_year_product" -> result[1] = ProductImpl(item, "Annual", true, true)
            }
        }
        return result.toList()
    }

    private fun queryInAppPurchases() {
        val queryPurchaseParams: QueryPurchasesParams = QueryPurchasesParams.newBuilder().setProductType("inapp").build()
        // The result code is not checked; any non-empty list is processed. Runs after setup and
        // when a purchase attempt returns code 7.
        billingClient?.queryPurchasesAsync(queryPurchaseParams) {
                billingResult, list ->
            if (list.isNotEmpty()) processPurchases(list)
        }
    }

    /**
     * Code 0 processes the returned purchases, 1 signals cancellation, 7 re-reads owned purchases,
     * and every other code goes to handleError.
     */
    private fun handlePurchaseResult(billingResult: BillingResult, purchases: List<Purchase>?) {
        when (billingResult.responseCode) {
            0 -> {
                if (!purchases.isNullOrEmpty()) processPurchases(purchases)
            }
            1 -> onUserCancelled()
            7 -> queryInAppPurchases()
            else -> handleError(billingResult)
        }
    }

    private fun processPurchases(purchases: List<Purchase>) {
        // Each SKU of a purchased item gets its own onPurchase call tagged GOOGLE_IAP with the
        // shared purchase token; a pending purchase fires onPending once, and other states are
        // skipped.
        purchases.forEach { purchase ->
            when (purchase.purchaseState) {
                Purchase.PurchaseState.PURCHASED -> {
                    purchase.skus.forEach { sku ->
                        onPurchase(PurchaseInfo("GOOGLE_IAP", sku, purchase.purchaseToken))
                    }
                }

                Purchase.PurchaseState.PENDING -> {
                    onPending()
                }
                else -> return@forEach
            }
        }
    }

    fun launchPurchaseFlow(product: Product) {
        // Copied to a local so the null check allows a smart cast; with no activity nothing
        // launches, and product.details must be a SkuDetails or the cast throws.
        val activity = this.activity
        if (activity != null) {
            val flowParams = BillingFlowParams.newBuilder()
                .setSkuDetails((product.details as SkuDetails))
                .build()
            // The launch result goes through handleError, so codes 3 and -1 are handled there as
            // well.
            billingClient?.launchBillingFlow(
                activity,
                flowParams
            ).run { handleError(this) }
        }
    }

    fun setOnUserCancelled(onUserCancelled: () -> Unit) {
        this.onUserCancelled = onUserCancelled
    }

    fun setOnPending(onPending: () -> Unit) {
        this.onPending = onPending
    }

    fun setOnSuccess(onSuccess: () -> Unit) {
        this.onSuccess = onSuccess
    }

    /**
     * Takes a token such as one delivered through onPurchase; an OK result fires onSuccess and
     * anything else goes to handleError.
     */
    fun consumePurchase(purchaseToken: String) {
        val consumeParams: ConsumeParams = ConsumeParams.newBuilder()
            .setPurchaseToken(purchaseToken)
            .build()
        billingClient?.consumeAsync(consumeParams) { billingResult, outToken ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) onSuccess()
            else handleError(billingResult)
        }
    }

    fun setOnPurchase(onPurchase: (PurchaseInfo) -> Unit) {
        this.onPurchase = onPurchase
    }

    fun setOnProductsLoaded(onProductsLoaded: (List<Product>) -> Unit) {
        this.onProductsLoaded = onProductsLoaded
    }

    fun setOnError(onError: (String) -> Unit) {
        this.onError = onError
    }

    fun setOnFeatureUnsupported(onFeatureUnsupported: () -> Unit) {
        this.onFeatureUnsupported = onFeatureUnsupported
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    private object PurchaseNoOp : (PurchaseInfo) -> Unit { override fun invoke(p1: PurchaseInfo) {} }
    private object ProductsLoadedNoOp : (List<Product>) -> Unit { override fun invoke(p1: List<Product>) {} }
    private object ErrorMessageNoOp : (String) -> Unit { override fun invoke(p1: String) {} }
    private object PendingNoOp : () -> Unit { override fun invoke() {} }
    private object UserCancelledNoOp : () -> Unit { override fun invoke() {} }
    private object SuccessNoOp : () -> Unit { override fun invoke() {} }
    private object FeatureUnsupportedNoOp : () -> Unit { override fun invoke() {} }
}
