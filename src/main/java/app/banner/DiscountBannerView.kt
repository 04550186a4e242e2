/*
 * Shows a dismissible discount banner whose artwork follows the device's default language. The
 * constructor inflates the layout into this view, picks the localized backgrounds and wires the
 * two buttons. Both buttons end in dismiss, which calls the registered close listener and then
 * detaches the view from its parent. The more button first opens a language-specific URL.
 */
package app.banner

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import app.android.ext.openUrl
import com.hitechrush.codegym.R
import java.util.Locale

class DiscountBannerView(context: Context) : FrameLayout(context) {

    private lateinit var bannerLayout: RelativeLayout
    private lateinit var moreButton: ImageView
    private lateinit var closeButton: ImageView

    /**
     * Holds a single callback: setOnBannerCloseListener replaces any earlier one, and dismiss
     * calls it on both button paths.
     */
    private var closeListener: (() -> Unit)? = null

    init {
        // attachToRoot is true, so the layout is added to this FrameLayout and the returned view
        // is this view itself.
        val layout = LayoutInflater.from(context)
            .inflate(R.layout.layout_discount_banner_view, this, true)

        bannerLayout = layout.findViewById(R.id.bannerImage)
        moreButton = layout.findViewById(R.id.bannerMoreButton)
        closeButton = layout.findViewById(R.id.bannerCloseButton)

        applyLocalizedBanner()
        bindClickListeners()
    }

    private fun dismiss() {
        // The listener runs while the view is still attached. Removal is posted to the parent's
        // queue, so it happens after the current click dispatch returns.
        closeListener?.invoke()

        (parent as? ViewGroup)?.let { group ->
            group.post {
                group.removeFromParent()
            }
        }
    }

    private fun ViewGroup.removeFromParent() {
        this.removeView(this@DiscountBannerView)
        this.postInvalidate()
    }

    private fun applyChineseBanner() {
        bannerLayout.setBackgroundResource(R.drawable.banner_zh)
        moreButton.setBackgroundResource(R.drawable.banner_more_button_zh)
    }

    private fun applyEnglishBanner() {
        bannerLayout.setBackgroundResource(R.drawable.banner_en)
        moreButton.setBackgroundResource(R.drawable.banner_more_button_en)
    }

    private fun applyFrenchBanner() {
        bannerLayout.setBackgroundResource(R.drawable.banner_fr)
        moreButton.setBackgroundResource(R.drawable.banner_more_button_fr)
    }

    private fun applyGermanBanner() {
        bannerLayout.setBackgroundResource(R.drawable.banner_de)
        moreButton.setBackgroundResource(R.drawable.banner_more_button_de)
    }

    private fun applyPolishBanner() {
        bannerLayout.setBackgroundResource(R.drawable.banner_pl)
        moreButton.setBackgroundResource(R.drawable.banner_more_button_pl)
    }

    private fun applyLocalizedBanner() {
        val language: String = Locale.getDefault().language

        // Only the language code is compared, so fr_CA and fr_FR both pick French. A language with
        // no branch, such as es, falls back to English.
        when {
            language == Locale("pl").language -> applyPolishBanner()
            language == Locale("de").language -> applyGermanBanner()
            language == Locale("fr").language -> applyFrenchBanner()
            language == Locale("zh").language -> applyChineseBanner()
            else -> applyEnglishBanner()
        }
    }

    private fun bindClickListeners() {
        closeButton.setOnClickListener {
            onCloseClicked()
        }
        moreButton.setOnClickListener {
            onMoreClicked()
        }
    }

    private fun onCloseClicked() {
        dismiss()
    }

    private fun onMoreClicked() {
        context?.let { ctx ->
            val language = Locale.getDefault().language
            // Only Polish and German have their own link, so French and Chinese users see
            // localized art but get the English URL.
            val url: String = when {
                language == "pl" -> {
                    ctx.getString(R.string.banner_url_pl)
                }

                language == "de" -> {
                    ctx.getString(R.string.banner_url_de)
                }

                else -> {
                    ctx.getString(R.string.banner_url_en)
                }
            }
            ctx.openUrl(url)
        }

        // This runs whether or not a context was present, so opening the link also fires the close
        // listener.
        dismiss()
    }

    fun setOnBannerCloseListener(l: () -> Unit) {
        closeListener = l
    }

}
