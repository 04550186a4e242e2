package paging

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Asks for the next page when the last visible item comes within [visibleThreshold] of the end.
 * One page is asked for at a time: after onLoadMore the listener waits for onLoaded (the page
 * arrived) or onLoadFailed (the same page is asked for again on the next scroll). reset starts
 * over from page 0.
 */
abstract class EndlessScrollListener(
    private val layoutManager: LinearLayoutManager,
    private val visibleThreshold: Int
) : RecyclerView.OnScrollListener() {

    private var currentPage = 0
    private var loading = false

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val totalItemCount = layoutManager.itemCount
        // An empty list is still loading its first page.
        if (loading || totalItemCount == 0) return
        if (layoutManager.findLastVisibleItemPosition() + visibleThreshold >= totalItemCount) {
            loading = true
            currentPage++
            onLoadMore(currentPage, totalItemCount)
        }
    }

    fun onLoaded() {
        loading = false
    }

    fun onLoadFailed() {
        if (loading) currentPage--
        loading = false
    }

    fun reset() {
        currentPage = 0
        loading = false
    }

    abstract fun onLoadMore(page: Int, totalItemsCount: Int)
}
