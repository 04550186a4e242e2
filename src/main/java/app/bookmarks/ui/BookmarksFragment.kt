/*
 * Shows a paged, searchable, pull-to-refresh list of bookmarked comments and opens the discussion
 * behind a tapped comment. Scroll, refresh, search and tap events go to the injected presenter,
 * which answers through the BookmarksView callbacks; those callbacks update the adapter, the empty
 * view and the activity's search menu item. The query, currentPage and isLoading paging state is
 * shared by the scroll listener and those callbacks. Refresh and search reset that state before
 * asking for the first page. The presenter is attached in onResume and detached in onDestroy.
 */
package app.bookmarks.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.android.ext.hide
import app.android.ext.show
import app.binding.BookmarksBinding
import app.ui.base.BaseFragment
import app.widget.ext.addDivider
import app.widget.ext.addPagingScrollListener
import app.widget.ext.setupRefreshLayout
import com.hitechrush.codegym.R
import org.koin.android.ext.android.inject
import paging.EndlessScrollListener
import ru.lanrafen.android.domain.entity.bookmark.BookmarkComment
import ru.lanrafen.android.domain.entity.discussions.Discussion
import ru.lanrafen.android.ui.bookmarks.BookmarksActivity
import ru.lanrafen.android.ui.discussions.DiscussionsActivity
import ru.lanrafen.android.widgets.search.MaterialSearchView
import ui.adapters.CommentAdapter

class BookmarksFragment : BaseFragment(), BookmarksView, MaterialSearchView.OnQuerySubmitListener {

    /**
     * Non-null only between onCreateView and onDestroyView; every use goes through ?. so callbacks
     * that arrive after the view is gone do nothing.
     */
    private var binding: BookmarksBinding? = null

    private val presenter: BookmarksCommentsPresenter by inject()

    /**
     * Rows per request, and also the multiplier that loadMore uses to turn a page number into an
     * offset.
     */
    private val pageSize = 10

    /**
     * Last submitted search text; an empty value means no search, and setupSearchView puts a
     * non-empty value back into the search view on resume.
     */
    private var query: String = ""

    private var currentPage: Int = 0

    /**
     * Set only by pauseLoading and cleared only by resetPaging; while true, scroll-triggered loads
     * are dropped and showEmptyState shows nothing for non-search results.
     */
    private var isLoading = false

    private var adapter: CommentAdapter = CommentAdapter()

    /**
     * Assigned in setupRecyclerView from onViewCreated, so every callback that touches it must
     * come after the view is created.
     */
    private lateinit var scrollListener: EndlessScrollListener

    private var searchView: MaterialSearchView? = null

    companion object {
        fun createFragment(): Fragment = BookmarksFragment()
    }

    private fun resetPaging() {
        currentPage = 0
        isLoading = false
    }

    /**
     * Setup RecyclerView controls
     */
    private fun setupRecyclerView() {
        // The presenter replies to a tap through openDiscussion.
        adapter.setListener { comment ->
            presenter.getDiscussion(comment)
        }
        binding?.recyclerView?.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = this@BookmarksFragment.adapter
            addDivider()
            scrollListener = addPagingScrollListener { _, page ->
                postLoadMore(page)
            }
        }
    }

    private fun setupRefresh() {
        binding?.swipeRefreshLayout?.run {
            setupRefreshLayout()
            setOnRefreshListener {
                refreshContent()
            }
        }
    }

    private fun postLoadMore(page: Int) {
        if (!isLoading) {
            // Posting defers loadMore, and the loader item it adds, until the current scroll
            // callback has returned.
            binding?.recyclerView?.post { loadMore(page) }
        }
    }

    /**
     * Load next page of data into [RecyclerView]
     */
    private fun loadMore(page: Int) {
        adapter.showLoader()
        // Offset is page times pageSize: page 3 asks for offset 30 with limit 10.
        currentPage = page
        presenter.pagingBookmarks(query, currentPage * pageSize, pageSize)
    }

    override fun openDiscussion(comment: BookmarkComment, discussion: Discussion) {
        context?.let {
            val intent = Intent(it, DiscussionsActivity::class.java).apply {
                // The extra keys are plain strings, so the receiving activity must read exactly
                // these keys.
                putExtra("extra.DISCUSSION", discussion)
                putExtra("extra.NEW_COMMENT_ID", comment.id)
            }
            it.startActivity(intent, null)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reattached on every resume because onDestroy clears it.
        presenter.setView(this)
        setupSearchView()
        // When the inherited isActive flag is set, it is cleared and the current query is loaded
        // once.
        if (isActive) {
            isActive = false
            presenter.getBookmarks(query, currentPage, pageSize)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        setupRefresh()
    }

    override fun getRootView(): View? {
        return binding?.contentLayout
    }

    override fun pauseLoading() {
        isLoading = true
        // Marks the pending load as finished, then removes the loader; invalidating decorations
        // redraws the dividers after that row is removed.
        scrollListener.onLoaded()
        adapter.removeLoader()
        binding?.recyclerView?.invalidateItemDecorations()
    }

    override fun showEmptyState(isSearch: Boolean) {
        when {
            isSearch -> {
                binding?.emptyView?.container?.show()
                binding?.emptyView?.emptyViewTitle?.text = getString(R.string.empty_title_find)
            }
            !isLoading -> {
                binding?.emptyView?.container?.show()
                binding?.emptyView?.emptyViewTitle?.text = getString(R.string.empty_bookmarks_title)
            }
        }
        // The search item is hidden in exactly the cases where the empty view was shown above.
        if (isSearch || !isLoading) (activity as BookmarksActivity).hideSearchMenuItem()
    }

    override fun resetErrorState() {
        // isLoading is left unchanged here, so later scrolls still reach postLoadMore.
        scrollListener.onLoadFailed()
        adapter.removeLoader()
    }

    override fun appendBookmarks(comments: List<BookmarkComment>) {
        scrollListener.onLoaded()
        adapter.addComments(comments)
        // Dividers are redrawn after the new rows are added.
        binding?.recyclerView?.invalidateItemDecorations()
    }

    override fun refreshContent() {
        // Listener and paging state are reset first, so the request starts at offset 0 with
        // currentPage 0.
        scrollListener.reset()
        resetPaging()
        presenter.refreshBookmarks(query, currentPage, pageSize)
    }

    override fun hideEmptyState() {
        binding?.emptyView?.container?.hide()
        (activity as BookmarksActivity).showSearchMenuItem()
    }

    override fun showBookmarks(comments: List<BookmarkComment>) {
        // Replaces the whole list, unlike appendBookmarks, which adds to it.
        adapter.setComments(comments)
    }

    override fun onQuerySubmitted(text: String) {
        this.query = text
        scrollListener.reset()
        resetPaging()
        presenter.searchBookmarks(this.query, currentPage, pageSize)
    }

    fun setupSearchView() {
        activity?.let {
            searchView = (it as BookmarksActivity).getSearchView()
            searchView?.let { sv ->
                sv.clearSubmitListeners()
                sv.addOnQuerySubmitListener(this@BookmarksFragment)
                if (query.isNotEmpty()) {
                    sv.setQuery(query)
                    sv.showSearch()
                } else {
                    sv.hideSearch()
                }
            }
            // The search item is offered only while the list has something to search.
            if (adapter.isEmpty()) {
                it.hideSearchMenuItem()
            } else {
                it.showSearchMenuItem()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = BookmarksBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.setView(null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view hierarchy while the fragment instance itself may live on.
        binding = null
    }
}
