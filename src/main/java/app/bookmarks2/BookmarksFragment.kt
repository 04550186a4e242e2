/*
 * Shows a paged, searchable list of bookmarked posts and serves as the view the presenter reports
 * back to. Scrolling near the end, pull-to-refresh, submitting a search and tapping a post each
 * become a presenter call carrying the shared query, page and pageSize. The presenter answers
 * through the BookmarksView methods, which update the adapter, the scroll listener and the empty
 * view. setupAdapter must run before any callback that uses scrollListener, and every view access
 * goes through binding, which is null once the view is destroyed.
 */
package app.bookmarks2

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
import app.widget.ext.addPagingScrollListener
import app.widget.ext.setupRefreshLayout
import paging.EndlessScrollListener
import com.hitechrush.codegym.R
import org.koin.android.ext.android.inject
import ru.lanrafen.android.domain.entity.groups.Post
import ru.lanrafen.android.ui.bookmarks.BookmarksActivity
import ru.lanrafen.android.ui.community.posts.post.PostActivity
import ru.lanrafen.android.widgets.search.MaterialSearchView
import ui.adapters.PostAdapter

class BookmarksFragment :
    BaseFragment(),
    BookmarksView,
    MaterialSearchView.OnQuerySubmitListener {
    /**
     * Resolved lazily by Koin on first use.
     */
    private val presenter: BookmarksPostsPresenter by inject()

    private var adapter = PostAdapter()
    /**
     * Assigned in setupAdapter only when the binding's recycler view exists; every callback that
     * touches it assumes that has happened.
     */
    private lateinit var scrollListener: EndlessScrollListener

    /**
     * Last requested page index: 0 after resetPaging, then set by loadNextPage.
     */
    private var page = 0
    /**
     * Kept across resumes so bindSearch can put the text back into the search view.
     */
    private var query = ""

    private val pageSize = 10
    private var searchView: MaterialSearchView? = null
    /**
     * Set true by clearPosts and false by resetPaging; while true, requestLoadMore ignores scroll
     * requests and showEmptyState skips the empty-bookmarks title.
     */
    private var loading = false
    /**
     * Non-null only between onCreateView and onDestroyView, hence the safe calls throughout.
     */
    private var binding: BookmarksBinding? = null

    private fun setupAdapter() {
        adapter.setPostClickListener { post ->
            presenter.getFullPost(post.id)
        }

        binding?.recyclerView?.let { recyclerView ->
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, LinearLayoutManager.VERTICAL, false)
            recyclerView.adapter = adapter

            scrollListener = recyclerView.addPagingScrollListener { _, nextPage ->
                requestLoadMore(nextPage)
            }
        }
    }

    private fun setupRefresh() {
        binding?.swipeRefreshLayout?.let { swipeRefreshLayout ->
            swipeRefreshLayout.setupRefreshLayout()
            swipeRefreshLayout.setOnRefreshListener { refreshContent() }
        }
    }

    override fun refreshContent() {
        // The listener and the fragment's own paging state both return to the start before the
        // first page is requested again.
        scrollListener.reset()
        resetPaging()
        presenter.refreshBookmarks(query, page, pageSize)
    }

    private fun requestLoadMore(currentPage: Int) {
        if (loading) return

        // Posting defers the adapter change to the view's message queue, so it runs outside the
        // scroll callback that triggered it.
        binding?.recyclerView?.post(loadNextPage(currentPage))
    }

    private fun loadNextPage(currentPage: Int): Runnable = Runnable {
        adapter.showLoading()
        page = currentPage
        // Passes page times pageSize, so next page 2 with pageSize 10 sends 20 along with 10.
        presenter.pagingBookmarks(query, page * pageSize, pageSize)
    }

    // Reset paging indicators to case when we need to load fist page
    private fun resetPaging() {
        page = 0
        loading = false
    }

    override fun openPost(post: Post) {
        context?.let {
            val intent = Intent(it, PostActivity::class.java)
            intent.putExtra("extra.POST", post)
            it.startActivity(intent, null)
        }
    }

    override fun clearPosts() {
        loading = true

        scrollListener.onLoaded()

        adapter.hideLoading()
        // Decorations are recomputed because the item set changed.
        binding?.recyclerView?.invalidateItemDecorations()
    }

    override fun resetErrorState() {
        // Tells the listener the load failed and removes the adapter's loading row.
        scrollListener.onLoadFailed()
        adapter.hideLoading()
    }

    override fun appendPosts(posts: MutableList<Post>) {
        scrollListener.onLoaded()
        adapter.appendPosts(posts)
        binding?.recyclerView?.invalidateItemDecorations()
    }

    override fun showPosts(posts: MutableList<Post>) {
        adapter.setPosts(posts)
    }

    override fun showEmptyState(isSearch: Boolean) {
        // With isSearch true the no-results title always shows. Otherwise the empty-bookmarks
        // title shows only when loading is false. The search item is hidden only when an empty view shows.
        when {
            isSearch -> {
                binding?.emptyView?.container?.show()
                binding?.emptyView?.emptyViewTitle?.text = getString(R.string.empty_title_find)
            }
            !loading -> {
                binding?.emptyView?.container?.show()
                binding?.emptyView?.emptyViewTitle?.text = getString(R.string.empty_bookmarks_title)
            }
        }

        if (isSearch || !loading) {
            (activity as BookmarksActivity).hideSearchMenuItem()
        }
    }

    override fun hideEmptyState() {
        binding?.emptyView?.container?.hide()
        (activity as BookmarksActivity).showSearchMenuItem()
    }

    override fun getRootView(): View? = binding?.contentLayout

    override fun onQuerySubmitted(query: String) {
        // A new query restarts paging at page 0, like refreshContent, but goes through the search
        // call.
        this.query = query

        scrollListener.reset()
        resetPaging()
        presenter.searchBookmarks(this.query, page, pageSize)
    }

    fun bindSearch() {
        val bookmarksActivity = this.activity as BookmarksActivity?
        val searchView = bookmarksActivity?.getSearchView()

        this.searchView = searchView

        searchView?.let {
            // Clearing first keeps the fragment registered only once, even though bindSearch runs
            // on every resume.
            searchView.clearSubmitListeners()
            searchView.addOnQuerySubmitListener(this)

            if (query.isNotEmpty()) {
                searchView.setQuery(query)
                searchView.showSearch()
            } else {
                searchView.hideSearch()
            }
        }

        // The search menu item is offered only when the adapter holds posts.
        if (this.adapter.isEmpty()) {
            bookmarksActivity?.hideSearchMenuItem()
        } else {
            bookmarksActivity?.showSearchMenuItem()
        }
    }

    override fun onResume() {
        super.onResume()

        presenter.setView(this)

        bindSearch()

        // Uses isActive as a one-shot flag: the first page is loaded once, and the flag is then
        // cleared.
        if (isActive) {
            isActive = false
            presenter.getBookmarks(query, page, pageSize)
        }
    }

    override fun onStop() {
        super.onStop()

        // Pairs with the registration in bindSearch, which runs again in onResume.
        this.searchView?.removeOnQuerySubmitListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupAdapter()
        setupRefresh()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = BookmarksBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Presenter work is cancelled only when the fragment itself is destroyed, not when just
        // its view is.
        presenter.cancel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so nothing holds the destroyed layout.
        binding = null
    }
    companion object {
        fun createFragment(): Fragment {
            return BookmarksFragment()
        }
    }
}
