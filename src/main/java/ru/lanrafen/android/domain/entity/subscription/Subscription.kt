/*
 * Mutable value class for one subscription's display, pricing, end-date and billing-control
 * fields; every property has a default, so an empty instance can be built and filled later.
 */
package ru.lanrafen.android.domain.entity.subscription

data class Subscription(
    var id: Int = -1,
    var key: String = "",
    var pictureUrl: String = "",
    var title: String = "",
    var description: String = "",
    var priceMonth: Int = 0,
    var priceYear: Int = 0,
    var rating: Int = 0,
    var endDate: Long = 0,
    var daysLeft: Int = 0,
    var status: String = "",
    var autobillingStatus: Boolean = false,
    var canChangeAutobillingStatus: Boolean = false,
    var canPause: Boolean = false,
    var canContinue: Boolean = false
)
