/*
 * Turns RecyclerView's three scroll states into two callbacks by remembering whether the list was
 * last moving.
 */
package scroll

import androidx.recyclerview.widget.RecyclerView

/**
 * Reports when the list starts moving (dragged or flung) and when it comes to rest.
 */
abstract class ScrollDirectionListener : RecyclerView.OnScrollListener() {

    private var scrolling = false

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        val nowScrolling = newState != RecyclerView.SCROLL_STATE_IDLE
        // Going from DRAGGING to SETTLING after a fling is still moving, so it fires no second
        // start.
        if (nowScrolling == scrolling) return
        scrolling = nowScrolling
        if (scrolling) onScrollStarted() else onScrollStopped()
    }

    abstract fun onScrollStarted()

    abstract fun onScrollStopped()
}
