/*
 * Shows bookmarked forum questions in a paged, searchable list and passes user actions to an
 * injected presenter, which answers through the BookmarksView callbacks. Scrolling near the end
 * calls requestNextPage, which posts fetchPage to ask for the next slice at offset page *
 * pageSize, and appendQuestions adds the result. Pull-to-refresh and search submissions reset the
 * scroll listener and paging state, then ask for the first page with the current query. The
 * loading flag, set by resetList and cleared by resetPaging, blocks further page requests and
 * decides which empty message appears.
 */
package app.bookmarks.forum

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
import org.koin.android.ext.android.inject
import app.ui.base.BaseFragment
import app.widget.ext.addPagingScrollListener
import app.widget.ext.setupRefreshLayout
import com.hitechrush.codegym.R
import paging.EndlessScrollListener
import ru.lanrafen.android.domain.entity.forum.ForumQuestion
import ru.lanrafen.android.ui.bookmarks.BookmarksActivity
import ru.lanrafen.android.ui.forum.question.ForumQuestionActivity
import ru.lanrafen.android.widgets.search.MaterialSearchView
import ui.adapters.ForumQuestionAdapter

class BookmarksFragment : BaseFragment(), BookmarksView, MaterialSearchView.OnQuerySubmitListener {
    private var binding: BookmarksBinding? = null
    private val presenter: BookmarksForumQuestionsPresenter by inject()
    private val adapter = ForumQuestionAdapter()
    private var query = ""
    private val pageSize = 10
    /**
     * Zero-based index of the last requested page; fetchPage turns it into an offset, so page 2
     * with pageSize 10 asks from item 20.
     */
    private var page = 0
    /**
     * Assigned in setupList during onViewCreated; any callback that touches it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var scrollListener: EndlessScrollListener
    /**
     * Once resetList sets this, scroll triggers are ignored until a refresh or search clears it
     * through resetPaging.
     */
    private var loading = false
    private var searchView: MaterialSearchView? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = BookmarksBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupList()
        setupRefresh()
    }

    private fun setupRefresh() {
        binding?.apply {
            swipeRefreshLayout.setupRefreshLayout()
            swipeRefreshLayout.setOnRefreshListener { refreshContent() }
        }
    }

    private fun setupList() {
        adapter.setClickListener { forumQuestion ->
            context?.apply {
                Intent(this, ForumQuestionActivity::class.java).apply {
                    putExtra("extra.FORUM_QUESTION_ID", forumQuestion.id)
                    startActivity(this, null)
                }
            }
        }
        binding?.recyclerView?.apply {
            layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = this@BookmarksFragment.adapter
            // The listener passes the page number to load; it is kept so refresh, search and load
            // callbacks can reset or notify it.
            scrollListener = addPagingScrollListener { count, page -> requestNextPage(count, page) }
        }
    }

    private fun requestNextPage(count: Int, page: Int) {
        if (!loading) {
            // Posting moves the fetch, and its footer change to the adapter, out of the scroll
            // callback onto a later main-thread pass.
            binding?.recyclerView?.post {
                fetchPage(page)
            }
        }
    }

    private fun fetchPage(page: Int) {
        adapter.showLoadingFooter()
        this@BookmarksFragment.page = page
        presenter.pagingBookmarks(query, this@BookmarksFragment.page * pageSize, pageSize)
    }

    private fun resetPaging() {
        page = 0
        loading = false
    }

    override fun getRootView() = binding?.contentLayout

    /**
     * show true gives the search "find" title; false gives the bookmarks title only while not
     * loading, otherwise the empty view is left unchanged.
     */
    override fun showEmptyState(show: Boolean) {
        if (show) {
            binding?.emptyView?.container?.show()
            binding?.emptyView?.emptyViewTitle?.text = getString(R.string.empty_title_find)
        } else if (!loading) {
            binding?.emptyView?.container?.show()
            binding?.emptyView?.emptyViewTitle?.text = getString(R.string.empty_bookmarks_title)

        }
        // Hides the search menu item exactly when one of the messages above was set; the cast
        // throws if the host activity is not BookmarksActivity.
        if (show || !loading) (activity as BookmarksActivity).hideSearchMenuItem()
    }

    override fun hideEmptyState() {
        binding?.emptyView?.container?.hide()
        (activity as BookmarksActivity).showSearchMenuItem()
    }

    override fun resetErrorState() {
        scrollListener.onLoadFailed()
        adapter.removeLoadingFooter()
    }

    override fun refreshContent() {
        scrollListener.reset()
        // After the reset page is 0, so the presenter receives 0, matching offset 0 that fetchPage
        // would compute.
        resetPaging()
        presenter.refreshBookmarks(query, page, pageSize)
    }

    override fun appendQuestions(questions: List<ForumQuestion?>) {
        // Tells the listener this load finished so it can trigger the next page.
        scrollListener.onLoaded()
        adapter.appendQuestions(questions.filterNotNull())
        binding?.recyclerView?.stopScroll()
    }

    override fun showQuestions(questions: List<ForumQuestion?>) {
        adapter.replaceQuestions(questions.filterNotNull())
    }


    override fun resetList() {
        // Besides stopping paging, this keeps showEmptyState(false) from showing the bookmarks
        // message.
        loading = true
        scrollListener.onLoaded()
        adapter.removeLoadingFooter()
        binding?.recyclerView?.stopScroll()
    }

    override fun onQuerySubmitted(query: String) {
        this.query = query
        scrollListener.reset()
        resetPaging()
        presenter.searchBookmarks(this@BookmarksFragment.query, page, pageSize)
    }

    override fun onResume() {
        super.onResume()
        presenter.view = this@BookmarksFragment
        attachSearchView()
        // The inherited isActive flag is cleared first, so only the first resume after it is set
        // loads the list.
        if (isActive) {
            isActive = false
            presenter.getBookmarks(query, page, pageSize)
        }
    }

    override fun onPause() {
        super.onPause()
        searchView?.removeOnQuerySubmitListener(this)
    }

    fun attachSearchView() {
        activity?.apply {
            this@BookmarksFragment.searchView = (this as BookmarksActivity).getSearchView()
            searchView?.apply {
                // Clearing first leaves this fragment as the only submit listener, even after
                // repeated resumes.
                clearSubmitListeners()
                addOnQuerySubmitListener(this@BookmarksFragment)
                if (this@BookmarksFragment.query.isNotEmpty()) {
                    setQuery(this@BookmarksFragment.query)
                    showSearch()
                } else {
                    hideSearch()
                }
            }
            // The search menu item is offered only while the adapter holds questions.
            if (adapter.isEmpty()) {
                hideSearchMenuItem()
            } else {
                showSearchMenuItem()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.cancel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is nulled because the fragment outlives its view; the null-safe binding
        // calls then do nothing.
        binding = null
    }

    companion object {
        fun newInstance(): Fragment {
            return BookmarksFragment()
        }
    }
}
