/*
 * Shows a paged and searchable list of bookmarked questions. The injected presenter is attached in
 * onResume and detached in onDestroy, and it sends results back through the BookmarksView methods.
 * The query, page and loading fields are shared by search submit, pull-to-refresh and the scroll
 * listener. Submit and refresh reset paging before they call the presenter, while the scroll
 * listener asks for further pages by offset. Several methods cast activity to BookmarksActivity,
 * so the fragment only works inside that host.
 */
package app.ui.bookmarks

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
import ru.lanrafen.android.domain.entity.questions.Question
import ru.lanrafen.android.ui.bookmarks.BookmarksActivity
import ru.lanrafen.android.ui.help.questions.question.QuestionActivity
import ru.lanrafen.android.widgets.search.MaterialSearchView
import ui.adapters.QuestionAdapter

class BookmarksFragment : BaseFragment(), BookmarksView, MaterialSearchView.OnQuerySubmitListener {

    /* View Binding */
    private var binding: BookmarksBinding? = null

    /* Dependencies */
    private val presenter: BookmarksQuestionsPresenter by inject()

    /* Adapters */
    private var adapter = QuestionAdapter()

    /* Search */
    private var query: String = EMPTY_SEARCH_QUERY
    private var searchView: MaterialSearchView? = null

    /* Paging */
    private lateinit var scrollListener: EndlessScrollListener
    /**
     * Zero-based page index; the paging request turns it into an item offset of page * pageSize.
     */
    private var page: Int = DEFAULT_PAGE_FIRST_INDEX
    private val pageSize = DEFAULT_PAGE_SIZE
    /**
     * Set by scrollToTop and cleared only by resetPaging. While it is true, scrollToTop's further
     * page loads are blocked and showEmptyState(false) leaves the empty view alone.
     */
    private var loading: Boolean = false

    override fun onResume() {
        super.onResume()
        // The view is attached before any request, so results from the load below reach this
        // fragment.
        presenter.setView(this)
        updateSearchView()
        // isActive is cleared before the fetch, so this load runs only once until something sets
        // isActive again.
        if (isActive) {
            isActive = false
            presenter.getBookmarks(query, page, pageSize)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // binding is nulled in onDestroyView, so every later view access goes through safe calls.
        binding = BookmarksBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupList()
        setupRefresh()
    }

    override fun onPause() {
        super.onPause()
        // The search listener is dropped on pause; updateSearchView in onResume adds it back.
        searchView?.removeOnQuerySubmitListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is detached in onDestroy, not onDestroyView, so it keeps the view across a
        // view-only teardown.
        presenter.setView(null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun getRootView(): View? = binding?.contentLayout

    /**
     * If empty is true, the "find" title is shown. If it is false and no paging stop is in effect,
     * the empty-bookmarks title is shown. If it is false while loading is true, the empty view is
     * left unchanged.
     */
    override fun showEmptyState(empty: Boolean) {
        if (empty) {
            binding?.emptyView?.container?.show()
            binding?.emptyView?.emptyViewTitle?.setText(getString(R.string.empty_title_find))
        } else if (!loading) {
            binding?.emptyView?.container?.show()
            binding?.emptyView?.emptyViewTitle?.setText(getString(R.string.empty_bookmarks_title))
        }
        // The search menu item is hidden in exactly the two cases that showed the empty view
        // above.
        if (empty || !loading) (activity as BookmarksActivity).hideSearchMenuItem()
    }

    override fun hideEmptyState() {
        binding?.emptyView?.container?.hide()
        (activity as BookmarksActivity).showSearchMenuItem()
    }

    /**
     * Despite the name, this does not scroll: it ends paging by setting loading, settling the
     * listener, removing the loading row and stopping any fling.
     */
    override fun scrollToTop() {
        loading = true
        scrollListener.onLoaded()
        adapter.removeLoadingItem()
        binding?.recyclerView?.stopScroll()
    }

    override fun appendQuestions(questions: List<Question>) {
        scrollListener.onLoaded()
        adapter.appendQuestions(questions.toMutableList())
        binding?.recyclerView?.stopScroll()
    }

    override fun showQuestions(questions: List<Question>) {
        adapter.replaceQuestions(questions.toMutableList())
    }

    override fun resetErrorState() {
        // Reports the failed load to the listener and removes the loading row that
        // scheduleLoadMore added.
        scrollListener.onLoadFailed()
        adapter.removeLoadingItem()
    }

    /**
     * A new query restarts at page 0, so the page value sent here is also offset 0.
     */
    override fun onQuerySubmitted(text: String) {
        query = text
        scrollListener.reset()
        resetPaging()
        presenter.searchBookmarks(query, page, pageSize)
    }

    private fun resetPaging() {
        page = DEFAULT_PAGE_FIRST_INDEX
        loading = false
    }

    /**
     * Works like a new search, but keeps the current query.
     */
    override fun refreshContent() {
        scrollListener.reset()
        resetPaging()
        presenter.refreshBookmarks(query, page, pageSize)
    }

    /* Setup View */

    private fun setupList() {
        adapter.setQuestionClickListener {
            // Clicks are ignored while the fragment has no context.
            context?.apply {
                val i = Intent(this, QuestionActivity::class.java)
                i.putExtra(EXTRA_KEY_QUESTION, it)
                startActivity(i, null)
            }
        }
        binding?.recyclerView?.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            // The label is needed because inside apply on the RecyclerView, a bare adapter would
            // refer to the RecyclerView's own property.
            adapter = this@BookmarksFragment.adapter
            // scrollListener is lateinit and only assigned here, so any callback that uses it
            // before onViewCreated would throw UninitializedPropertyAccessException.
            scrollListener = addPagingScrollListener { totalItemsCount, pageIndex ->
                scheduleLoadMore(totalItemsCount, pageIndex)
            }
        }
    }

    private fun setupRefresh() {
        binding?.swipeRefreshLayout?.apply {
            setupRefreshLayout()
            setOnRefreshListener { refreshContent() }
        }
    }

    /* Search */

    fun updateSearchView() {
        (activity as BookmarksActivity?)?.apply {
            searchView = getSearchView()
            searchView?.apply {
                // Clearing first keeps repeated resumes from registering this fragment more than
                // once.
                clearSubmitListeners()
                addOnQuerySubmitListener(this@BookmarksFragment)
                // Restores an active query into the search view after it is fetched again, for
                // example after a pause.
                if (query.isNotEmpty()) {
                    setQuery(query)
                    showSearch()
                } else {
                    hideSearch()
                }
            }
            // The menu item is visible only when the adapter holds questions.
            if (adapter.isEmpty()) {
                hideSearchMenuItem()
            } else {
                showSearchMenuItem()
            }
        }
    }

    /* Paging */

    private fun scheduleLoadMore(totalItemsCount: Int, pageIndex: Int) {
        if (!loading) {
            // post defers the adapter change to a later frame, because RecyclerView does not allow
            // adapter changes inside a scroll callback.
            binding?.recyclerView?.post {
                adapter.showLoadingItem()
                page = pageIndex
                // The offset is the page times the page size; for example, pageIndex 2 with
                // pageSize 10 asks for items from offset 20.
                presenter.pagingBookmarks(query, page * pageSize, pageSize)
            }
        }
    }

    companion object {
        private const val EXTRA_KEY_QUESTION = "extra.QUESTION"
        private const val EMPTY_SEARCH_QUERY = ""
        private const val DEFAULT_PAGE_FIRST_INDEX = 0
        private const val DEFAULT_PAGE_SIZE = 10

        fun newInstance(): Fragment {
            return BookmarksFragment()
        }
    }

}
