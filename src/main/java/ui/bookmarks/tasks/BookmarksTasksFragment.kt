/*
 * Shows bookmarked tasks in a paged, searchable list and forwards scrolling, pull-to-refresh and
 * search submissions to BookmarksTasksPresenter as offset and size requests. The presenter answers
 * through the TasksView methods here: it appends pages, replaces the list, and toggles the empty
 * view and the end of the list. Paging state (currentPage, isAllLoaded, query) lives in the
 * fragment and is reset before each refresh or search. The presenter is attached and the search
 * view is wired on each resume and unwired on pause. The presenter is cancelled only when the
 * fragment itself is destroyed.
 */
package ui.bookmarks.tasks

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.android.ext.hide
import app.android.ext.show
import app.binding.BookmarksBinding
import app.errors2.launchTask
import paging.EndlessScrollListener
import app.ui.base.BaseFragment
import app.widget.ext.addPagingScrollListener
import app.widget.ext.setupRefreshLayout
import com.hitechrush.codegym.R
import org.koin.android.ext.android.inject
import ru.lanrafen.android.domain.entity.tasks.Task
import ru.lanrafen.android.ui.bookmarks.BookmarksActivity
import ru.lanrafen.android.widgets.search.MaterialSearchView
import ui.adapters.TaskAdapter

class BookmarksTasksFragment : BaseFragment(), TasksView, MaterialSearchView.OnQuerySubmitListener {

    private var binding: BookmarksBinding? = null
    /**
     * Created with the fragment rather than the view, so the loaded tasks outlive view recreation
     * while binding does not.
     */
    private var adapter = TaskAdapter(teacherMode = false)
    /**
     * Assigned only in setupRecyclerView when the recycler exists. showEndOfList, appendTasks,
     * resetErrorState, refreshContent and onQuerySubmitted read it, so it must be set before any
     * presenter callback or it throws.
     */
    private lateinit var scrollListener: EndlessScrollListener
    private val pageSize = 10
    /**
     * Position from the scroll listener; the request offset is currentPage * pageSize.
     */
    private var currentPage = 0
    private var query = ""
    /**
     * Set by showEndOfList to stop further page requests and to suppress the non-search empty
     * view, and cleared only by resetPaging.
     */
    private var isAllLoaded = false
    private var searchView: MaterialSearchView? = null

    private val presenter: BookmarksTasksPresenter by inject()

    companion object {
        fun newInstance(): Fragment {
            return BookmarksTasksFragment()
        }
    }

    /**
     * Always paired with scrollListener.reset() so the next request starts again at offset 0.
     */
    private fun resetPaging() {
        currentPage = 0
        isAllLoaded = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = BookmarksBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        setupRefresh()
    }

    private fun setupRecyclerView() {
        adapter.setListener { task ->
            context?.let { it.launchTask(task) }
        }
        binding?.recyclerView?.let { recyclerViewLocal ->
            recyclerViewLocal.setLayoutManager(LinearLayoutManager(recyclerViewLocal.getContext(), RecyclerView.VERTICAL, false))
            recyclerViewLocal.setAdapter(adapter)
            scrollListener = recyclerViewLocal.addPagingScrollListener { _, pos -> loadMoreIfNeeded(pos) }
        }
    }

    private fun setupRefresh() {
        binding?.swipeRefreshLayout?.let { swiper ->
            swiper.setupRefreshLayout()
            swiper.setOnRefreshListener {
                refreshContent()
            }
        }
    }

    /**
     * The offset is pos times pageSize, so pos 3 requests tasks 30 to 39 with the current query.
     */
    private fun loadMoreIfNeeded(pos: Int) {
        if (!isAllLoaded) {
            binding?.recyclerView?.let { recycler ->
                recycler.post {
                    adapter.addLoadingItem()
                    currentPage = pos
                    presenter.loadNextPage(query, currentPage * pageSize, pageSize)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        presenter.attachView(this)
        setupSearchView()
        // isActive is cleared before loading, so later resumes do not reload unless it is set
        // again.
        if (isActive) {
            isActive = false
            presenter.loadBookmarks(query, currentPage, pageSize)
        }
    }

    override fun onPause() {
        super.onPause()
        // Undone in onPause and redone by setupSearchView on each resume.
        searchView?.removeOnQuerySubmitListener(this)
    }

    override fun getRootView(): View? {
        return binding?.contentLayout
    }

    /**
     * Restores the saved query into the activity's search view and shows the search menu item only
     * when the adapter holds tasks.
     */
    fun setupSearchView() {
        val activity = activity as BookmarksActivity? ?: return
         searchView =  activity.getSearchView()
         searchView?.let { valSearchView->
             valSearchView.clearSubmitListeners()
             valSearchView.addOnQuerySubmitListener(this)
             if (query.isNotEmpty()) {
                 valSearchView.setQuery(query)
                 valSearchView.showSearch()
             } else {
                 valSearchView.hideSearch()
             }
         }

        if (adapter.isEmpty) {
            activity.hideSearchMenuItem()
        } else {
            activity.showSearchMenuItem()
        }
    }


    /**
     * The presenter calls this when a next-page request returns no tasks.
     */
    override fun showEndOfList() {
        isAllLoaded = true
        scrollListener.onLoaded()
        adapter.removeLoadingItem()
        binding?.recyclerView?.invalidateItemDecorations()
    }

    /**
     * With search false, the bookmarks empty view appears only while isAllLoaded is false. An
     * empty later page has already set it through showEndOfList, so it leaves the loaded list
     * visible.
     */
    override fun showEmptyView(search: Boolean) {
        val emptyView = binding?.emptyView
        if (search) {
            emptyView?.container?.show()
            emptyView?.emptyViewTitle?.text = getString(R.string.empty_title_find)
        } else if (!isAllLoaded) {
            emptyView?.container?.show()
            emptyView?.emptyViewTitle?.text = getString(R.string.empty_bookmarks_title)
        }
        // The search menu item is hidden in the same cases in which the empty view was shown.
        if (search || !isAllLoaded) {
            (activity as BookmarksActivity).hideSearchMenuItem()
        }
    }

    /**
     * Marks the pending page load as failed and drops the loading row so scrolling can retry.
     */
    override fun resetErrorState() {
        scrollListener.onLoadFailed()
        adapter.removeLoadingItem()
    }

    override fun appendTasks(tasks: List<Task>) {
        scrollListener.onLoaded()
        adapter.addTasks(tasks)
        binding?.recyclerView?.invalidateItemDecorations()
    }

    /**
     * Reloads from offset 0 with the current query; the presenter replaces, not appends, the
     * adapter contents.
     */
    override fun refreshContent() {
        scrollListener.reset()
        resetPaging()
        presenter.refreshBookmarks(query, currentPage, pageSize)
    }

    override fun showTaskList() {
        binding?.emptyView?.container?.hide()
        (activity as BookmarksActivity).showSearchMenuItem()
    }

    override fun replaceTasks(tasks: List<Task>) {
        adapter.replaceTasks(tasks)
    }

    /**
     * The query is kept so that paging, refresh and the restore on resume use it.
     */
    override fun onQuerySubmitted(query: String) {
        this.query = query
        scrollListener.reset()
        resetPaging()
        presenter.searchBookmarks(this.query, currentPage, pageSize)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view binding; the adapter and paging state stay on the fragment.
        binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelled only on destroy, so loads keep running across view recreation.
        presenter.cancel()
    }
}
