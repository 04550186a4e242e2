/*
 * Shows a discount banner inside the attached container and tracks whether one is currently shown,
 * so callers can ask canShow before calling showBanner.
 */
package app.achievements.ui

import android.content.Context
import android.view.ViewGroup
import app.banner.DiscountBannerView

class BannerController {

    private var context: Context? = null
    private var container: ViewGroup? = null
    private var bannerShown = false

    fun attach(context: Context?, container: ViewGroup?) {
        this.context = context
        this.container = container
    }

    fun canShow(): Boolean = !bannerShown

    fun showBanner(close: () -> Unit) {
        val ctx = context ?: return
        // Set before the view is added, and cleared only by the banner's close listener.
        // showBanner itself does not check canShow.
        bannerShown = true
        val banner = DiscountBannerView(ctx)
        banner.setOnBannerCloseListener {
            bannerShown = false
            close()
        }
        container?.addView(banner)
    }
}
