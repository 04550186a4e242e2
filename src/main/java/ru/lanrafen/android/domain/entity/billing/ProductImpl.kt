/*
 * Backs Product with a billing library SkuDetails, deriving id, currency and prices from it. Only
 * the event type and the selection flags are held separately, and isSelected is the only mutable
 * one.
 */
package ru.lanrafen.android.domain.entity.billing

import com.android.billingclient.api.SkuDetails

data class ProductImpl(
    val skuDetails: SkuDetails,
    override val eventType: String,
    override var isSelected: Boolean,
    override val isRecommended: Boolean
) : Product {

    override val details: SkuDetails
        get() = skuDetails

    override val productId: String
        get() = skuDetails.sku

    override val priceAmountMicros: Long
        get() = skuDetails.priceAmountMicros

    /**
     * Micros are divided by one million, so 4990000 micros gives 4.99.
     */
    override val priceInCoin: Float
        get() = skuDetails.priceAmountMicros / 1000000f

    override val priceCurrencyCode: String
        get() = skuDetails.priceCurrencyCode

    /**
     * Divides micros by the divisor first and then by one million, so 4990000 micros with divisor
     * 4.0 gives 1.2475.
     */
    override fun getPriceInCoinPerWeek(divisor: Double): Double = priceAmountMicros / divisor / 1000000
}
