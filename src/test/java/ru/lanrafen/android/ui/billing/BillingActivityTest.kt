/*
 * Pairs the backend rule with static product and purchase lists on BillingClient, which the tests
 * fill before each screen opens and clear after each test. A purchase takes effect only after the
 * server verifies it. A verified one shows the action dialog, marks the profile PREMIUM_APP and is
 * consumed from the list, while an unverified one shows a snackbar, leaves the profile FREE and
 * stays in the list. Each test signs up first, so the screen has a profile to query.
 */
package ru.lanrafen.android.ui.billing

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.data.Repository
import app.dialog.ActionDialog
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.hitechrush.codegym.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testing.AppBackend
import testing.idleUntil

/** The subscription screen against the backend stand-in and the billing stand-in (unpaid unless a test says otherwise). */
@RunWith(RobolectricTestRunner::class)
class BillingActivityTest {

    @get:Rule
    val backend = AppBackend()

    /**
     * Reads the profile from the backend, so it reflects what the server recorded rather than the
     * screen.
     */
    private fun premiumStatus() = runBlocking { GlobalContext.get().get<Repository>().getProfile() }.premiumStatus

    private fun own(token: String) {
        // Adds a purchase of android_year_product with the given token; the empty second argument
        // is passed as the signature.
        BillingClient.testPurchases += Purchase("""{"productId":"android_year_product","purchaseToken":"$token"}""", "")
    }

    @Before
    fun signUp() = backend.signUp()

    /**
     * The lists are static, so without clearing them one test's products and purchases would reach
     * the next.
     */
    @After
    fun clearStore() {
        BillingClient.testSkuDetails.clear()
        BillingClient.testPurchases.clear()
    }

    @Test
    fun showsTheBestSubscriptionAndTheStoreProducts() {
        BillingClient.testSkuDetails += SkuDetails("""{"productId":"android_month_product","price_amount_micros":990000,"price_currency_code":"USD"}""")
        val screen = Robolectric.buildActivity(BillingActivity::class.java).setup().get()
        idleUntil { screen.findViewById<TextView>(R.id.subscriptionTitle).text == "Premium" }
        assertEquals(screen.getString(R.string.billing_title_subscription), screen.findViewById<TextView>(R.id.titleText).text.toString())
        // The product list shows three rows with one store product added.
        assertEquals(3, screen.findViewById<RecyclerView>(R.id.productsList).adapter!!.itemCount)
    }

    @Test
    fun aPurchaseCountsOnlyOnceTheServerVerifiedIt() {
        own("paid-token")
        // Only tokens the server has registered are accepted as paid.
        backend.server.registerPaidPurchase("paid-token")
        val screen = Robolectric.buildActivity(BillingActivity::class.java).setup().get()
        idleUntil { screen.supportFragmentManager.findFragmentByTag(ActionDialog::class.java.name) != null }
        assertEquals("PREMIUM_APP", premiumStatus())
        // The verified purchase is consumed, which removes it from the list.
        assertEquals(0, BillingClient.testPurchases.size)
    }

    @Test
    fun anUnverifiedPurchaseIsNeitherConsumedNorCounted() {
        own("unknown-token")
        val screen = Robolectric.buildActivity(BillingActivity::class.java).setup().get()
        // A token the server does not know ends in a snackbar rather than the dialog.
        idleUntil { screen.window.decorView.findViewById<TextView>(R.id.snackbarText) != null }
        assertEquals("FREE", premiumStatus())
        // The purchase is neither counted nor consumed, so it stays in the list.
        assertEquals(1, BillingClient.testPurchases.size)
    }
}
