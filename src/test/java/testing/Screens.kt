/*
 * Reads and drives an activity's window in Robolectric tests. shows compares whole strings against
 * every TextView under the decor view, and clickInPopup reaches a popup's item through the popup
 * Robolectric recorded last.
 */
package testing

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu

/** Whether a text view somewhere in the activity's window (a snackbar too) shows the text. */
fun Activity.shows(text: String): Boolean = texts(window.decorView).contains(text)

/**
 * Walks the tree depth-first. Buttons and edit fields are TextViews too, so their text counts, but
 * a text that only contains the wanted one never matches.
 */
private fun texts(view: View): List<String> = when (view) {
    is TextView -> listOf(view.text.toString())
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/** Clicks the toolbar's menu item that opens a popup menu (a "more" menu), then the popup's item with this id. */
fun Activity.clickInPopup(menuItemId: Int, itemId: Int) {
    shadowOf(this).clickMenuItem(menuItemId)
    val popup = ShadowPopupMenu.getLatestPopupMenu()
    shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(itemId))
}
