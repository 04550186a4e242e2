/*
 * Shows the user's bookmarked lectures in a paged list, with pull-to-refresh and search through
 * the host BookmarksActivity's search view. Scrolling, refreshing, submitting a query and resuming
 * each send a request to the presenter. The presenter answers through the BookmarksView callbacks,
 * which fill the adapter and switch the empty state. The searching flag is set by resetList and
 * cleared by resetPaging; it decides whether scrolling may load more pages and which empty title
 * appears. setupList must run in onViewCreated before any callback touches scrollListener.
 */
package app.bookmarks

import android.content.Intent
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
import paging.EndlessScrollListener
import app.ui.base.BaseFragment
import app.widget.ext.addDividerAlt
import app.widget.ext.addPagingScrollListener
import app.widget.ext.setupRefreshLayout
import com.hitechrush.codegym.R
import org.koin.android.ext.android.getKoin
import ru.lanrafen.android.domain.entity.lectures.Lecture
import ru.lanrafen.android.ui.bookmarks.BookmarksActivity
import ru.lanrafen.android.ui.course.lectures.lecture.LectureActivity
import ru.lanrafen.android.widgets.search.MaterialSearchView
import ui.adapters.LectureAdapter

class BookmarksFragment : BaseFragment(),
  BookmarksView,
  MaterialSearchView.OnQuerySubmitListener {

  private var adapter = LectureAdapter()
  private var query = ""
  /**
   * The page size also sets the offset step: page 2 asks for offset 20 with limit 10.
   */
  private val pageSize = 10
  private var page = 0
  private var searching = false
  private var searchView: MaterialSearchView? = null
  private var binding: BookmarksBinding? = null
  /**
   * Assigned in setupList, so a callback that arrives before onViewCreated throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var scrollListener: EndlessScrollListener
  /**
   * Resolved from Koin on first use; the unsynchronized lazy assumes the presenter is only
   * accessed from the main thread.
   */
  private val presenter: BookmarksLecturesPresenter by lazy(LazyThreadSafetyMode.NONE) {
    getKoin().get<BookmarksLecturesPresenter>()
  }

  companion object {

    fun newFragment(): Fragment {
      val fragment = BookmarksFragment()
      return fragment
    }

  }

  /**
   * Runs after the listener reset, so the next request starts at offset 0 and scrolling may page
   * again.
   */
  private fun resetPaging() {
    page = 0
    searching = false
  }

  private fun setupList() {
    adapter.setClickListener { lecture -> presenter.getFullLecture(lecture.key) }
    adapter.disableAnimation()
    binding?.recyclerView?.apply {
      layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
      adapter = this@BookmarksFragment.adapter
      addDividerAlt()
      scrollListener = addPagingScrollListener { _, currentPage -> requestPage(currentPage) }
    }
  }

  private fun setupRefresh() {
    binding?.swipeRefreshLayout?.apply {
      setupRefreshLayout()
      setOnRefreshListener {
        refreshContent()
      }
    }
  }

  private fun requestPage(currentPage: Int) {
    // Once resetList has run, no more pages are requested until a refresh or a new query resets
    // paging.
    if (searching) return
    // Posting defers the placeholder and the request until after the scroll callback has returned.
    binding?.recyclerView?.post {
      adapter.addPlaceholder()
      page = currentPage
      presenter.pagingBookmarks(query, page * pageSize, pageSize)
    }
  }

  override fun onResume() {
    super.onResume()
    presenter.setView(this)
    setupSearch()
    // The first load runs only when the inherited isActive flag is set, and it clears that flag so
    // later resumes keep the current list.
    if (isActive) {
      isActive = false
      presenter.getBookmarks(query, page, pageSize)
    }
  }

  override fun onPause() {
    super.onPause()
    searchView?.removeOnQuerySubmitListener(this)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    setupList()
    setupRefresh()
  }

  override fun getRootView(): View? {
    return binding?.contentLayout
  }

  /**
   * Marks the list as complete so requestPage stops paging, and removes the loading placeholder.
   */
  override fun resetList() {
    searching = true
    scrollListener.onLoaded()
    adapter.removePlaceholder()
    binding?.recyclerView?.invalidateItemDecorations()
  }

  override fun showEmptyState(visible: Boolean) {
    // When visible is true the find title is shown; when it is false and no search is running the
    // bookmarks title is shown; when it is false during a search nothing changes.
    if (visible) {
      binding?.emptyView?.container?.show()
      binding?.emptyView?.emptyViewTitle?.setText(getString(R.string.empty_title_find))
    } else if (!searching) {
      binding?.emptyView?.container?.show()
      binding?.emptyView?.emptyViewTitle?.setText(getString(R.string.empty_bookmarks_title))
    }
    if (visible || !searching) (activity as BookmarksActivity).hideSearchMenuItem()
  }

  override fun resetErrorState() {
    // Removes the placeholder that requestPage added before the request failed.
    scrollListener.onLoadFailed()
    adapter.removePlaceholder()
  }

  override fun appendLectures(lectures: List<Lecture>) {
    scrollListener.onLoaded()
    adapter.appendLectures(lectures)
    binding?.recyclerView?.invalidateItemDecorations()
  }

  override fun refreshContent() {
    scrollListener.reset()
    resetPaging()
    // page is 0 after resetPaging, so a refresh reloads from the start.
    presenter.refreshBookmarks(query = query, offset = page, limit = pageSize)
  }

  override fun showBookmarks() {
    binding?.emptyView?.container?.hide()
    (activity as BookmarksActivity).showSearchMenuItem()
  }

  override fun showLectures(lectures: List<Lecture>) {
    adapter.replaceLectures(lectures)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    binding = BookmarksBinding.inflate(inflater, container, false)
    return binding?.root
  }

  override fun onQuerySubmitted(query: String) {
    // Stored so that later pages, refreshes and resumes reuse the same query.
    this.query = query
    scrollListener.reset()
    resetPaging()
    presenter.searchBookmarks(query, page, pageSize)
  }

  fun setupSearch() {
    activity?.let {
      val activity = activity as BookmarksActivity
      searchView = activity.getSearchView()
      searchView?.apply {
        // Clearing first stops repeated resumes from registering this fragment twice.
        clearSubmitListeners()
        addOnQuerySubmitListener(this@BookmarksFragment)
        if (query.length > 0) {
          setQuery(query)
          showSearch()
        } else {
          hideSearch()
        }
      }
      // Search is offered only when the list has items.
      if (adapter.isEmpty()) activity.hideSearchMenuItem() else activity.showSearchMenuItem()
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Later binding?. calls do nothing until the view is created again.
    binding = null
  }

  override fun onDestroy() {
    super.onDestroy()
    // Presenter work is cancelled only when the fragment itself is destroyed, not when its view
    // is.
    presenter.cancel()
  }

  override fun openLecture(lecture: Lecture) {
    context?.let {
      Intent(it, LectureActivity::class.java).also { intent ->
        intent.putExtra("extra.LECTURE", lecture)
        it.startActivity(intent, null)
      }
    }
  }
}
