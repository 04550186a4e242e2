// Stand-in for Google Play Billing (com.android.billingclient:billing 5.x): an owned purchase read
// from its JSON: productIds (or one productId), purchaseToken, and purchaseState as a
// Purchase.PurchaseState value (PURCHASED when absent).
package com.android.billingclient.api

import org.json.JSONObject

class Purchase(val originalJson: String, val signature: String) {

    private val json = JSONObject(originalJson)

    val skus: ArrayList<String> = json.optJSONArray("productIds")
        ?.let { ids -> ArrayList((0 until ids.length()).map { ids.getString(it) }) }
        ?: arrayListOf(json.getString("productId"))

    val purchaseToken: String = json.getString("purchaseToken")

    val purchaseState: Int = json.optInt("purchaseState", PurchaseState.PURCHASED)

    object PurchaseState {
        const val UNSPECIFIED_STATE = 0
        const val PURCHASED = 1
        const val PENDING = 2
    }
}
