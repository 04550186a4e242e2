/*
 * Lays a dimmed, clickable overlay over the content, holding an outline rect, a rotated-square
 * arrow and a white card. The setters fill or hide the card's parts before it is shown. Then
 * either postCenterCard or showAt places the card after layout, because both need measured sizes.
 * showAt sizes the rect to the anchor, puts the arrow at the anchor's edge and hangs the card off
 * the arrow. The three listeners tell apart taps on the rect, on the close mark and on the rest of
 * the overlay.
 */
package app.tooltip

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A hint over the whole content: a dimmed backdrop and a card with an optional title, the
 * description and a close mark. Shown at a view, it outlines that view and puts the card with its
 * arrow below it, or above it when the view sits in the lower half; otherwise the card is centred.
 */
class ToolTipView(context: Context) : FrameLayout(context) {

    /**
     * Pixels per dp, used to turn the padding and stroke widths into pixels.
     */
    private val density = resources.displayMetrics.density
    private val titleView = TextView(context).apply { setTypeface(typeface, Typeface.BOLD) }
    private val descriptionView = TextView(context)
    private val closeButton = TextView(context).apply { text = "✕"; gravity = Gravity.END }
    private val card = LinearLayout(context)
    private val arrow = View(context)
    private val rect = View(context)
    private var arrowRight = false

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        setBackgroundColor(0x99000000.toInt())
        // Being clickable, the overlay takes every tap that misses its children, so the views
        // beneath get none.
        isClickable = true
        // 16 dp: the card's side padding and margins, and also the arrow's width and height.
        val padding = (16 * density).toInt()
        card.orientation = LinearLayout.VERTICAL
        card.setPadding(padding, padding / 2, padding, padding)
        card.setBackgroundColor(Color.WHITE)
        card.addView(closeButton)
        card.addView(titleView)
        card.addView(descriptionView)
        arrow.setBackgroundColor(Color.WHITE)
        // A white square turned 45 degrees; the card covers half of it, so only a point sticks
        // out.
        arrow.rotation = 45f
        rect.background = GradientDrawable().apply { setStroke((2 * density).toInt(), Color.WHITE) }
        // Starts at zero size; showAt gives it the anchor's size and offset.
        addView(rect, LayoutParams(0, 0))
        addView(arrow, LayoutParams(padding, padding))
        // Added last, so the card draws over the arrow and hides its inner half.
        addView(card, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply { setMargins(padding, 0, padding, 0) })
    }

    fun setTitle(title: String) {
        titleView.text = title
    }

    fun hideTitle() {
        titleView.visibility = View.GONE
    }

    fun setDescription(description: String) {
        descriptionView.text = description
    }

    fun hideArrow() {
        arrow.visibility = View.GONE
    }

    fun setArrowRight() {
        arrowRight = true
    }

    fun hideCloseButton() {
        closeButton.visibility = View.GONE
    }

    /** The step of the hint sequence, kept as the tag. */
    fun setPosition(position: Int) {
        tag = position
    }

    fun setOnRectClickListener(listener: () -> Unit) = rect.setOnClickListener { listener() }

    fun setOnToolTipCloseListener(listener: () -> Unit) = closeButton.setOnClickListener { listener() }

    fun setOnToolTipClickListener(listener: () -> Unit) = setOnClickListener { listener() }

    fun postCenterCard() {
        // Posted, so it runs after layout, when height and card.height are known.
        post { card.y = (height - card.height) / 2f }
    }

    fun showAt(anchor: View) {
        post {
            val anchorAt = IntArray(2).also { anchor.getLocationInWindow(it) }
            val ownAt = IntArray(2).also { getLocationInWindow(it) }
            // Both locations are window coordinates, so their difference places the anchor inside
            // this overlay; an anchor at (100, 900) with the overlay at (0, 100) gives left 100,
            // top 800.
            val left = anchorAt[0] - ownAt[0]
            val top = anchorAt[1] - ownAt[1]
            rect.layoutParams = LayoutParams(anchor.width, anchor.height).apply { setMargins(left, top, 0, 0) }
            // Compares the anchor's centre to the overlay's middle; with height 1600 and an anchor
            // 100 tall at top 800, 850 is not below 800, so the card goes above.
            val below = top + anchor.height / 2 < height / 2
            val arrowSize = arrow.layoutParams.height
            // With arrowRight, the arrow sits three arrow widths in from the card's right edge,
            // not under the anchor's centre.
            arrow.x = if (arrowRight) (card.right - 3 * arrowSize).toFloat() else (left + anchor.width / 2 - arrowSize / 2).toFloat()
            arrow.y = if (below) (top + anchor.height).toFloat() else (top - arrowSize).toFloat()
            // The card's top edge, or its bottom edge when the card is above, meets the arrow's
            // midpoint, so half the arrow shows.
            card.y = if (below) arrow.y + arrowSize / 2 else arrow.y + arrowSize / 2 - card.height
        }
    }
}
