// Stand-in for Google Play Billing (com.android.billingclient:billing 5.x): no store is reached and it
// answers unpaid. The catalogue is empty, no purchase is owned and a purchase flow ends as cancelled by
// the user; only a test's own call may fill testSkuDetails or testPurchases. Answers come on the main looper.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.annotation.VisibleForTesting

class BillingClient private constructor(private val purchasesListener: PurchasesUpdatedListener?) {

    private val mainHandler = Handler(Looper.getMainLooper())
    private var connected = false

    fun startConnection(listener: BillingClientStateListener) {
        connected = true
        // Setup always finishes OK here and no store is bound; Play Billing can also answer with
        // codes such as BILLING_UNAVAILABLE, and this stub never calls
        // onBillingServiceDisconnected.
        mainHandler.post { listener.onBillingSetupFinished(BillingResult(BillingResponseCode.OK)) }
    }

    fun endConnection() {
        connected = false
    }

    fun querySkuDetailsAsync(params: SkuDetailsParams, listener: SkuDetailsResponseListener) {
        val details = testSkuDetails.filter { it.sku in params.skusList && it.type == params.skuType }
        answer { listener.onSkuDetailsResponse(it, if (connected) details else null) }
    }

    fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) {
        // The product type in params is not read here, so every test purchase comes back, whereas
        // Play Billing returns only the purchases of the queried type.
        val owned = testPurchases.toList()
        answer { listener.onQueryPurchasesResponse(it, if (connected) owned else emptyList()) }
    }

    /**
     * There is no store sheet to show: an item a test made owned answers ITEM_ALREADY_OWNED, anything
     * else ends as cancelled by the user. Both reach the listener given to the builder.
     */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        if (!connected) return BillingResult(BillingResponseCode.SERVICE_DISCONNECTED)
        val owned = testPurchases.any { params.skuDetails.sku in it.skus }
        val code = if (owned) BillingResponseCode.ITEM_ALREADY_OWNED else BillingResponseCode.USER_CANCELED
        mainHandler.post { purchasesListener?.onPurchasesUpdated(BillingResult(code), null) }
        return BillingResult(BillingResponseCode.OK)
    }

    fun consumeAsync(params: ConsumeParams, listener: ConsumeResponseListener) {
        val consumed = connected && testPurchases.removeAll { it.purchaseToken == params.purchaseToken }
        mainHandler.post {
            val code = when {
                !connected -> BillingResponseCode.SERVICE_DISCONNECTED
                consumed -> BillingResponseCode.OK
                else -> BillingResponseCode.ITEM_NOT_OWNED
            }
            listener.onConsumeResponse(BillingResult(code), params.purchaseToken)
        }
    }

    private fun answer(block: (BillingResult) -> Unit) {
        val code = if (connected) BillingResponseCode.OK else BillingResponseCode.SERVICE_DISCONNECTED
        mainHandler.post { block(BillingResult(code)) }
    }

    class Builder internal constructor(context: Context) {
        private var listener: PurchasesUpdatedListener? = null

        fun setListener(listener: PurchasesUpdatedListener): Builder = apply { this.listener = listener }

        /**
         * Nothing is recorded and build does not check for it, whereas Play Billing's build throws
         * when enablePendingPurchases was not called.
         */
        fun enablePendingPurchases(): Builder = this

        fun build(): BillingClient = BillingClient(listener)
    }

    object BillingResponseCode {
        const val SERVICE_DISCONNECTED = -1
        const val OK = 0
        const val USER_CANCELED = 1
        const val BILLING_UNAVAILABLE = 3
        const val ITEM_ALREADY_OWNED = 7
        const val ITEM_NOT_OWNED = 8
    }

    object SkuType {
        const val INAPP = "inapp"
        const val SUBS = "subs"
    }

    companion object {
        /** Test-only: the store's catalogue. Nothing in the app or its start writes it. */
        @VisibleForTesting
        val testSkuDetails = mutableListOf<SkuDetails>()

        /** Test-only: the purchases the user owns. Nothing in the app or its start writes it. */
        @VisibleForTesting
        val testPurchases = mutableListOf<Purchase>()

        fun newBuilder(context: Context): Builder = Builder(context)
    }
}

class BillingResult(val responseCode: Int, val debugMessage: String = "")

interface BillingClientStateListener {
    fun onBillingSetupFinished(billingResult: BillingResult)

    fun onBillingServiceDisconnected()
}

fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?)
}

fun interface SkuDetailsResponseListener {
    fun onSkuDetailsResponse(billingResult: BillingResult, skuDetailsList: List<SkuDetails>?)
}

fun interface PurchasesResponseListener {
    fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: List<Purchase>)
}

fun interface ConsumeResponseListener {
    fun onConsumeResponse(billingResult: BillingResult, purchaseToken: String)
}
