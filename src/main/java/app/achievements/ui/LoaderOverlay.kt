/*
 * Keeps at most one loading overlay: showOverlay adds a LoadingOverlayView to the given root only
 * when none is held, and hideOverlay dismisses it and resets the state so the next show creates a
 * fresh one.
 */
package app.achievements.ui

import android.view.ViewGroup
import loading.LoadingOverlayView

class LoaderOverlay {
    private var overlay: LoadingOverlayView? = null
    private var overlayAdded = false

    fun showOverlay(rootView: ViewGroup) {
        if (overlay == null && !overlayAdded) {
            val loadingOverlay = LoadingOverlayView(rootView.context)
            overlay = loadingOverlay
            overlayAdded = true
            rootView.addView(loadingOverlay)
        }
    }

    private fun removeOverlay() {
        overlay?.dismiss()
        overlay = null
        overlayAdded = false
    }

    fun hideOverlay() {
        if (overlayAdded) {
            removeOverlay()
        }
    }
}
