package app.ui.feedback

import android.view.View

interface TouchFeedback {
    /**
     * Animates the [target] and invokes [onEnd] when done.
     */
    fun animateClick(target: View, onEnd: () -> Unit)

    fun reset()
}
