/*
 * Drives the billing screen: each public action runs its repository or preference work inside
 * launchDataLoad from the base presenter, then reports the outcome to the BillingView given
 * through setView. The view is held as a nullable field, so results that arrive while no view is
 * set are dropped without error; attachedView hands that same reference to the base class.
 */
package app.billing

import app.data.Repository
import kotlinx.coroutines.CoroutineScope
import managers.PreferenceStore
import ru.lanrafen.android.domain.entity.billing.PurchaseInfo

class BillingPresenter(
        private val repository: Repository,
        private val preferencesManager: PreferenceStore,
        scope: CoroutineScope
) : ScopedPresenter(scope) {

    private var view: BillingView? = null

    fun getBestSubscription() {
        launchDataLoad(true, false) {
            val subscription = repository.getBestSubscription()
            // an id of -1 means no subscription is available
            if (subscription.id != -1) {
                view?.onSubscriptionLoaded(subscription)
            } else {
                view?.onNoSubscription()
            }
        }
    }

    fun purchaseProduct(purchase: PurchaseInfo) {
        launchDataLoad(true, false) {
            if (purchase.type == "HUAWEI_IAP") {
                repository.purchaseProductHuawei(purchase.productId, purchase.subscriptionId, purchase.purchaseToken)
            } else if (purchase.type == "GOOGLE_IAP") {
                repository.purchaseProduct(purchase.productId, purchase.purchaseToken)
            }
            // Runs after either branch and also for any other purchase type, which makes no
            // repository call but still reports completion with its token.
            view?.onPurchaseCompleted(purchase.purchaseToken)
        }
    }

    fun setUserHasSubscription() {
        launchDataLoad(false, false) {
            preferencesManager.setUserHasSubscription(true)
        }
    }

    override fun attachedView() = view

    fun setView(view: BillingView?) {
        this.view = view
    }
}
