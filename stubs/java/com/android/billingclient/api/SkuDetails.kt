// Stand-in for Google Play Billing (com.android.billingclient:billing 5.x): a catalogue item read
// from its JSON (productId, type, price_amount_micros, price_currency_code).
package com.android.billingclient.api

import org.json.JSONObject

class SkuDetails(val originalJson: String) {

    private val json = JSONObject(originalJson)

    val sku: String = json.getString("productId")

    val type: String = json.optString("type", BillingClient.SkuType.INAPP)

    val priceAmountMicros: Long = json.getLong("price_amount_micros")

    val priceCurrencyCode: String = json.getString("price_currency_code")
}
