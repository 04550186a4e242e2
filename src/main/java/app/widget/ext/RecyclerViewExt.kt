/*
 * Extension helpers that add divider decorations and scroll listeners to a RecyclerView. Every
 * helper adds rather than replaces, so repeated calls stack decorations or listeners. Only the
 * paging helper returns its listener, and only the one-shot idle listener removes itself.
 */
package app.widget.ext

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.hitechrush.codegym.R
import paging.EndlessScrollListener
import scroll.ScrollDirectionListener

fun RecyclerView.addDividerAlt() {
    val dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
    // The !! throws if the drawable cannot be resolved; addDivider differs only in using
    // divider_1.
    val drawable = ContextCompat.getDrawable(context, R.drawable.divider_2)!!
    dividerItemDecoration.setDrawable(drawable)
    addItemDecoration(dividerItemDecoration)
}

fun RecyclerView.addDivider() {
    val dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
    val drawable = ContextCompat.getDrawable(context, R.drawable.divider_1)!!
    dividerItemDecoration.setDrawable(drawable)
    addItemDecoration(dividerItemDecoration)
}

fun RecyclerView.addPagingScrollListener(
        visibleThreshold: Int = 2,
        action: (totalItemsCount: Int, page: Int) -> Unit): EndlessScrollListener {

    // The layout manager must already be set to a LinearLayoutManager, because
    // ScrollPagingListener casts it when it is constructed.
    val paginatedScrollListener = ScrollPagingListener(
            visibleThreshold,
            action,
            this.layoutManager)

    addOnScrollListener(paginatedScrollListener)
    return paginatedScrollListener
}


fun RecyclerView.addScrollDirectionListener(action: (isScrollUp: Boolean) -> Unit) {
    this.addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Moves of 4 pixels or less are ignored. For example, dy = -10 reports true (up), dy =
            // 12 reports false, and dy = 3 reports nothing.
            if (Math.abs(dy) > 4) {
                action(dy < 0)
            }
        }
    })
}

fun RecyclerView.addScrollStateListener(action: (isScrolling: Boolean) -> Unit) {
    this.addOnScrollListener(object : ScrollDirectionListener() {
        override fun onScrollStarted() {
            action(true)
        }

        override fun onScrollStopped() {
            action(false)
        }
    })
}

fun RecyclerView.addOneShotIdleListener(action: () -> Unit) {
    this.addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Runs when the list first becomes idle, then the listener
            // removes itself so it fires only once.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // If the list is already idle, this waits until the next scroll ends.
                action()
                removeOnScrollListener(this)
            }
        }
    })
}
