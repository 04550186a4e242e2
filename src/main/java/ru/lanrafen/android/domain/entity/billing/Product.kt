/*
 * Describes a purchasable product: its id, event type, price in micros and coins, and whether it
 * is selected or recommended.
 */
package ru.lanrafen.android.domain.entity.billing

interface Product {
    val details: Any

    val productId: String
    val eventType: String

    val priceInCoin: Float
    val priceAmountMicros: Long
    val priceCurrencyCode: String

    fun getPriceInCoinPerWeek(divisor: Double): Double

    var isSelected: Boolean
    val isRecommended: Boolean
}
