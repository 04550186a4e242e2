/*
 * Callbacks through which BillingPresenter reports subscription lookups and finished purchases.
 */
package app.billing

import ru.lanrafen.android.domain.entity.subscription.Subscription

interface BillingView {

    fun onNoSubscription()

    fun onSubscriptionLoaded(subscription: Subscription)

    fun onPurchaseCompleted(token:String)
}
