/*
 * Builds the activity in two halves split at visible(). The looper idle between them runs the work
 * posted during create and visible(), so the menu exists before resume() starts the screen's
 * loads.
 */
package testing

import android.app.Activity
import android.content.Intent
import android.os.Looper
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Opens a screen whose presenter writes to its toolbar menu: the window is shown and the menu built
 * before onResume starts the loads, as a frame does long before a real network answers.
 */
fun <T : Activity> openWithMenu(screen: Class<T>, intent: Intent): T {
    val controller = Robolectric.buildActivity(screen, intent).create().start().postCreate(null).visible()
    shadowOf(Looper.getMainLooper()).idle()
    return controller.resume().postResume().get()
}
