/*
 * Icons are forced on only from Android Q, where PopupMenu gained setForceShowIcon. The click
 * helper wraps a plain callback in a listener that reports every click as handled.
 */
package popup

import android.content.Context
import android.os.Build
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu

/**
 * A popup menu at the anchor whose items show their icons (the check mark of the current choice).
 */
class ContextMenuPopup(context: Context, anchor: View) : PopupMenu(context, anchor) {

    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) setForceShowIcon(true)
    }

    /** The popup closes after any item is clicked. */
    fun setOnItemClickListener(action: (MenuItem) -> Unit) {
        setOnMenuItemClickListener {
            action(it)
            true
        }
    }
}
