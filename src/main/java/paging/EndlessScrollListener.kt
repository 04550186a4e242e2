/*
 * A subclass loads pages in onLoadMore and then calls onLoaded or onLoadFailed. The three fields
 * hold the last page asked for, whether a request is out, and the item count at which it was made.
 */
package paging

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Asks for the next page when the last visible item comes within [visibleThreshold] of the end.
 * One page is asked for at a time: after onLoadMore the listener waits for onLoaded (the page
 * arrived) or onLoadFailed (the same page is asked for again on the next scroll). reset starts
 * over from page 0, and so does a replaced list: one with fewer items than when the last page was
 * asked for.
 */
abstract class EndlessScrollListener(
    private val layoutManager: LinearLayoutManager,
    private val visibleThreshold: Int
) : RecyclerView.OnScrollListener() {

    private var currentPage = 0
    private var loading = false
    private var askedAtCount = 0

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val totalItemCount = layoutManager.itemCount
        if (totalItemCount < askedAtCount) reset()
        // An empty list is still loading its first page.
        if (loading || totalItemCount == 0) return
        // Example: with 50 items, a threshold of 5 and last visible position 45, 45 + 5 >= 50 asks
        // for page currentPage + 1. At position 44 nothing happens.
        if (layoutManager.findLastVisibleItemPosition() + visibleThreshold >= totalItemCount) {
            loading = true
            currentPage++
            askedAtCount = totalItemCount
            onLoadMore(currentPage, totalItemCount)
        }
    }

    fun onLoaded() {
        loading = false
    }

    fun onLoadFailed() {
        // The check keeps a failure reported with no request out from lowering the page below the
        // last one asked for.
        if (loading) currentPage--
        loading = false
    }

    fun reset() {
        currentPage = 0
        loading = false
        askedAtCount = 0
    }

    abstract fun onLoadMore(page: Int, totalItemsCount: Int)
}
