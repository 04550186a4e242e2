/*
 * View, TextView, Toolbar and Snackbar helpers: HTML rendering with custom image and tag handlers,
 * clickable highlighted text, scroll and pre-draw hooks, throttled clicks, visibility and keyboard
 * shortcuts, and snackbars built from custom layouts. Each snackbar builder creates a blank
 * Snackbar, removes its padding, puts an inflated layout in front of the default content and shows
 * it through showHeld. showHeld keeps the file-level waitingSnackbar until that snackbar is shown
 * or dismissed. That field is the only state the functions share. The scroll and click helpers
 * keep their state inside the listener objects they register.
 */
package app.android.ext

import android.content.Context
import android.content.res.ColorStateList
import android.os.Build
import android.os.SystemClock
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.ViewPropertyAnimatorCompat
import androidx.core.view.ViewPropertyAnimatorListener

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.chip.Chip
import com.google.android.material.snackbar.Snackbar
import com.hitechrush.codegym.R

import kotlin.jvm.internal.Ref

import me.zhanghai.android.materialratingbar.MaterialRatingBar

import html.HtmlImageGetter
import html.HtmlTagHandler

/**
 * Returns true so long presses count as handled and do not reach the text view's default
 * long-press handling while the clickable span is in place.
 */
private val consumeLongClick: (view: View) -> Boolean = { v: View -> true }

@Suppress("DEPRECATION")
fun TextView.fromHtmlText(content: String): Spanned {
    // From API 24 the flagged overload is used with FROM_HTML_MODE_LEGACY. Older levels take the
    // deprecated overload, which is the reason for the suppression. Both bind the image getter to
    // this TextView.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml(
            content, Html.FROM_HTML_MODE_LEGACY, HtmlImageGetter(context, this), HtmlTagHandler()
        )
    } else {
        Html.fromHtml(content, HtmlImageGetter(context, this), HtmlTagHandler())
    }
}

fun TextView.setHighlightedText(text: String, start: Int, highlightClickSpan: ClickableSpan) {
    val spannableString = SpannableString(text)
    // The span runs from start to the end of the text, so "Read more" with start 5 makes "more"
    // clickable. A start outside 0..length makes setSpan throw.
    spannableString.setSpan(
        highlightClickSpan, start, spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )

    setOnLongClickListener(consumeLongClick)
    // Without LinkMovementMethod, taps never reach the ClickableSpan.
    movementMethod = LinkMovementMethod.getInstance()
    setText(spannableString, TextView.BufferType.SPANNABLE)
}

fun AppCompatActivity.setupActionBar(toolbar: Toolbar) {
    // Use the toolbar as the action bar
    setSupportActionBar(toolbar)

    supportActionBar?.run {
        // Shows the up arrow and hides the title text.
        setDisplayHomeAsUpEnabled(true)
        setDisplayShowTitleEnabled(false)
    }
}

fun TextView.getFontSize(fontSize: Int, isHtmlString: Boolean): String {
    // Maps point sizes to labels: 10–13 small, 14–18 medium, 19–24 large. Anything else, such as 9
    // or 25, falls back to medium.
    val value = when (fontSize) {
        10,
        11,
        12,
        13 -> context.getString(R.string.font_size_small)
        in 14..18 -> context.getString(R.string.font_size_medium)
        in 19..24 -> context.getString(R.string.font_size_large)
        else -> context.getString(R.string.font_size_medium)
    }

    // Only the first character of the resource string is title-cased.
    return if (isHtmlString) value.replaceFirstChar { it.titlecase() } else value
}

fun TextView.setTextSize(fontSize: Int) {
    // The color goes into the font tag as the decimal ARGB Int that getColor returns. The value is
    // taken uncapitalised because isHtmlString is false.
    text = fromHtmlText(
        "${context.getString(R.string.setting_text_size)}: <font color='${
            ContextCompat.getColor(
                context, R.color.font_size_value
            )
        }'>${getFontSize(fontSize, false)}</font>"
    )
}

fun TextView.setDrawableStart(@DrawableRes startResId: Int) {
    // Zeros for the other three sides clear any drawable set there.
    setCompoundDrawablesWithIntrinsicBounds(startResId, 0, 0, 0)
}

/**
 * Calls action only when at least one coordinate changed since the last call, then stores the new
 * position. The first event compares against 0,0.
 */
private fun notifyScrollChanged(
    oldX: Ref.IntRef, view: View, oldY: Ref.IntRef, action: (scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) -> Unit
) {
    if (oldX.element != view.scrollX || oldY.element != view.scrollY) {
        action(view.scrollX, view.scrollY, oldX.element, oldY.element)
        oldX.element = view.scrollX
        oldY.element = view.scrollY
    }
}

/**
 * OnScrollChangedListener passes no coordinates and fires for scrolls anywhere in the tree, so the
 * view's own offsets are read and filtered. Each call adds a separate listener with its own
 * IntRefs.
 */
fun View.setOnScrollChangeListener(action: (scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) -> Unit) {
    val oldX = Ref.IntRef()
    val oldY = Ref.IntRef()
    viewTreeObserver.addOnScrollChangedListener {
        notifyScrollChanged(oldX, this, oldY, action)
    }
}

inline fun View.runOnNextPreDraw(crossinline action: () -> Unit) {
    viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            // Removing the listener before running action makes it fire once.
            viewTreeObserver.removeOnPreDrawListener(this)
            action()
            // Returning false cancels this draw pass, so the next frame shows whatever action
            // changed.
            return false
        }
    })
}

/**
 * lastClickTime belongs to each listener and starts at 0, which lets the first click through. It
 * is stamped after action returns. With the 600ms default, a click at 1000 whose action ends at
 * 1050 drops a click at 1500 and runs one at 1700.
 */
inline fun View.setOnSafeClickListener(delayMillis: Long = 600, crossinline action: () -> Unit) {
    setOnClickListener(object : View.OnClickListener {
        private var lastClickTime: Long = 0

        override fun onClick(v: View) {
            val statusTime = SystemClock.elapsedRealtime()
            // Avoid tap multiple times
            if ((statusTime - lastClickTime) < delayMillis) {
                return
            }

            action()
            lastClickTime = SystemClock.elapsedRealtime()
        }
    })
}

val AppCompatActivity.actionBarHeight: Int
    get() {
        val tv = TypedValue()
        // Resolves the theme's actionBarSize and converts it to pixels, e.g. 56dp at density 3
        // gives 168. It returns 0 if the theme lacks the attribute.
        return if (theme.resolveAttribute(android.R.attr.actionBarSize, tv, true))
            TypedValue.complexToDimensionPixelSize(tv.data, resources.displayMetrics)
        else 0
    }

/**
 * SnackbarManager holds a snackbar that waits for the one on screen to leave only through a weak
 * reference, so a garbage collection in that time would drop it unseen. The newest waiting one is
 * kept here until it shows or is dismissed.
 */
private var waitingSnackbar: Snackbar? = null

/**
 * Stored before show so the reference exists while the snackbar is queued. Each snackbar clears
 * the field only if it still holds that snackbar, so events from an older one do not drop a newer
 * one held in its place.
 */
private fun Snackbar.showHeld() {
    waitingSnackbar = this
    addCallback(object : Snackbar.Callback() {
        override fun onShown(sb: Snackbar) = release(sb)
        override fun onDismissed(sb: Snackbar, event: Int) = release(sb)
        private fun release(sb: Snackbar) { if (waitingSnackbar === sb) waitingSnackbar = null }
    })
    show()
}

fun View.showPriceSnackbar(price: Int) {
    // The snackbar gets empty text. The inflated view is added at index 0, in front of the default
    // message and action views, and zeroed padding lets it fill edge to edge.
    val snackbar = Snackbar.make(this, "", Snackbar.LENGTH_LONG)
    val snackbarLayout = snackbar.view as Snackbar.SnackbarLayout
    val snackbarView = View.inflate(context, R.layout.layout_snackbar_price, null)
    // The price is passed as the format argument of the string resource.
    snackbarView.findViewById<TextView>(R.id.snackbarPrice).text =
        context.getString(R.string.lecture_price, price)

    snackbarLayout.setPadding(0, 0, 0, 0)
    snackbarLayout.addView(snackbarView, 0)

    snackbar.showHeld()
}

fun View.showErrorSnackbar(text: String) {
    // Built the same way as the price snackbar; only the layout and the text change.
    val snackbar = Snackbar.make(this, "", Snackbar.LENGTH_LONG)
    val snackbarLayout = snackbar.view as Snackbar.SnackbarLayout
    val snackbarView = View.inflate(context, R.layout.layout_snackbar_error, null)
    snackbarView.findViewById<TextView>(R.id.snackbarText).text = text

    snackbarLayout.setPadding(0, 0, 0, 0)
    snackbarLayout.addView(snackbarView, 0)

    snackbar.showHeld()
}

fun View.showSuccessSnackbar(text: String) {
    // Built like the error snackbar, with the success layout.
    val snackbar = Snackbar.make(this, "", Snackbar.LENGTH_LONG)
    val snackbarLayout = snackbar.view as Snackbar.SnackbarLayout
    val snackbarView = View.inflate(context, R.layout.layout_snackbar_success, null)
    snackbarView.findViewById<TextView>(R.id.snackbarText).text = text

    snackbarLayout.setPadding(0, 0, 0, 0)
    snackbarLayout.addView(snackbarView, 0)

    snackbar.showHeld()
}

private fun dismissAndInvoke(snackbar: Snackbar, update: () -> Unit, view: View) {
    snackbar.dismiss()
    // update runs right after dismiss is requested, while the snackbar may still be animating out.
    update.invoke()
}

fun View.showImmediateUpdateSnackbar(update: () -> Unit) {
    // LENGTH_INDEFINITE keeps the snackbar up until the button is tapped. At that point it is
    // dismissed before update runs.
    val snackbar = Snackbar.make(this, "", Snackbar.LENGTH_INDEFINITE)
    val snackbarLayout = snackbar.view as Snackbar.SnackbarLayout
    val snackbarView = View.inflate(context, R.layout.layout_snackbar_immediate_update, null)
    snackbarView.findViewById<TextView>(R.id.snackbarUpdateButton).setOnClickListener {
        dismissAndInvoke(snackbar, update, it)
    }

    snackbarLayout.setPadding(0, 0, 0, 0)
    snackbarLayout.addView(snackbarView, 0)

    snackbar.showHeld()
}

private fun dismissAndRunAction(snackbar: Snackbar, action: () -> Unit, view: View) {
    snackbar.dismiss()
    // Same order as the update snackbar: dismiss first, then action.
    action.invoke()
}

fun View.showAlarmSettingSnackbar(action: () -> Unit) {
    // The indefinite snackbar stays until its button is tapped or another snackbar takes its
    // place.
    val snackbar = Snackbar.make(this, "", Snackbar.LENGTH_INDEFINITE)
    val snackbarLayout = snackbar.view as Snackbar.SnackbarLayout
    val snackbarView = View.inflate(context, R.layout.layout_snackbar_alarm_setting, null)
    snackbarView.findViewById<TextView>(R.id.snackbarSettingButton).setOnClickListener {
        dismissAndRunAction(snackbar, action, it)
    }

    snackbarLayout.setPadding(0, 0, 0, 0)
    snackbarLayout.addView(snackbarView, 0)

    snackbar.showHeld()
}

fun Chip.styleChip() {
    isCloseIconVisible = true
    isClickable = true
    isCheckable = false
    setChipMinHeightResource(R.dimen.chip_group_height)
    chipBackgroundColor = ContextCompat.getColorStateList(context, R.color.chip_background)
    // Calls the platform two-argument setTextSize, not the one-argument TextView extension above,
    // which rewrites the text.
    setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
    setTextColor(ContextCompat.getColor(context, R.color.chip_text))
    closeIcon = ContextCompat.getDrawable(context, R.drawable.ic_close)
    closeIconTint = ContextCompat.getColorStateList(context, R.color.chip_text)
}

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    // GONE removes the view from layout. invisible below keeps its space.
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

/**
 * Checks only this view's own flag, not its ancestors'.
 */
val View.isVisible get() = visibility == View.VISIBLE

fun View.showKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

fun View.hideKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(windowToken, 0)
}

fun ViewGroup.inflate(@LayoutRes layoutRes: Int): View {
    // attachToRoot false applies this parent's LayoutParams without adding the view, so the caller
    // must add it.
    return LayoutInflater.from(context).inflate(layoutRes, this, false)
}

fun ViewPropertyAnimatorCompat.addAnimationEndListener(action: () -> Unit): ViewPropertyAnimatorCompat {
    // Only the end callback runs action.
    setListener(object : ViewPropertyAnimatorListener {
        override fun onAnimationStart(view: View) {}

        override fun onAnimationEnd(view: View) {
            action()
        }

        override fun onAnimationCancel(view: View) {}
    })

    return this
}

fun Toolbar.disableToolbarScroll() {
    // The cast requires the toolbar to sit directly in an AppBarLayout. Flags of 0 pin it in
    // place.
    val params = layoutParams as AppBarLayout.LayoutParams
    params.scrollFlags = 0
}

fun Toolbar.enableToolbarScroll() {
    val params = layoutParams as AppBarLayout.LayoutParams
    // SCROLL moves the toolbar with the content, ENTER_ALWAYS brings it back on any upward scroll,
    // and SNAP settles it fully shown or fully hidden.
    params.scrollFlags = (
        AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS or AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP
    )
}

fun MaterialRatingBar.tintRatingBar(colorFilter: ColorStateList) {
    // The same tint on primary and secondary progress makes partly filled stars match full ones.
    supportProgressTintList = colorFilter
    supportSecondaryProgressTintList = colorFilter
}
