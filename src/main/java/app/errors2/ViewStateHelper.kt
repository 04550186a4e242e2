package app.errors2

import android.view.View

/**
 * A disabled view is dimmed to half opacity and takes no input; enabling it again restores both,
 * so recycled rows can call it either way.
 */
object ViewStateHelper {

    @JvmStatic
    fun setDisabled(view: View, disabled: Boolean) {
        view.isEnabled = !disabled
        view.alpha = if (disabled) 0.5f else 1f
    }
}
