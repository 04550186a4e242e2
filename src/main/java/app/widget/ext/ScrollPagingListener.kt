/*
 * Bridges the paging scroll listener's load-more callback to a lambda.
 */
package app.widget.ext

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import paging.EndlessScrollListener

class ScrollPagingListener(
        visibleThreshold: Int,
        private val action: (totalItemsCount: Int, page: Int) -> Unit,
        layoutManager: RecyclerView.LayoutManager?

) : EndlessScrollListener(
        layoutManager as LinearLayoutManager,
        visibleThreshold
) {
    override fun onLoadMore(page: Int, totalItemsCount: Int) {
        // The arguments are passed in reverse order: total item count first, then page.
        action.invoke(totalItemsCount, page)
    }
}
