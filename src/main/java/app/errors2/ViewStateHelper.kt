/*
 * Greys a view out and blocks its input, or restores both, through one flag.
 */
package app.errors2

import android.view.View

/**
 * A disabled view is shown half transparent and takes no input.
 */
object ViewStateHelper {

    fun setDisabled(view: View, disabled: Boolean) {
        view.isEnabled = !disabled
        view.alpha = if (disabled) 0.5f else 1f
    }
}
