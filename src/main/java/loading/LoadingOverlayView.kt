/*
 * The overlay fills its parent and centres a default-sized ProgressBar. dismiss removes it from
 * the ViewGroup that holds it, and does nothing when it is not attached to one.
 */
package loading

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar

/**
 * A spinner over the whole content; it takes the taps meant for the views below until dismissed.
 */
class LoadingOverlayView(context: Context) : FrameLayout(context) {

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        isClickable = true
        addView(ProgressBar(context), LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun dismiss() {
        (parent as? ViewGroup)?.removeView(this)
    }
}
