/*
 * Holds a purchase's type, product id, token and optional subscription id.
 */
package ru.lanrafen.android.domain.entity.billing

class PurchaseInfo(
    val type: String,
    val productId: String,
    val purchaseToken: String,
    val subscriptionId: String = ""
)
