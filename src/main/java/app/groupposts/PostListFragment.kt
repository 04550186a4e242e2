/*
 * Shows a paged list of group posts that the user can narrow by group type, sort order and a
 * search query, handing every fetch to the injected PostsPresenter, which answers through the
 * PostsView callbacks here. Every presenter request carries the current filter fields plus page
 * and pageSize. Filter, sort, search and refresh first reset page to 0, while scrolling moves it
 * forward. setupPostList must run before any callback that touches scrollListener, since that
 * lateinit field is assigned only there. The search view is borrowed from MainActivity, attached
 * in onStart and detached in onStop, and query, order and groupType survive through
 * getSavedViewState and restoreViewState.
 */
package app.groupposts

import ui.adapters.PostAdapter
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseFragment
import com.hitechrush.codegym.R
import app.binding.FragmentPostsBinding
import app.android.ext.getStringOrEmpty
import app.android.ext.hide
import app.android.ext.show
import org.koin.android.ext.android.inject
import paging.EndlessScrollListener
import popup.ContextMenuPopup
import ru.lanrafen.android.domain.entity.groups.Post
import ru.lanrafen.android.ui.community.posts.post.PostActivity
import ru.lanrafen.android.ui.main.MainActivity
import ru.lanrafen.android.widgets.search.MaterialSearchView
import app.widget.ext.addPagingScrollListener
import app.widget.ext.addScrollDirectionListener
import app.widget.ext.setupRefreshLayout

/**
 * Acts both as the presenter's view and as the submit listener for the activity's search field.
 */
class PostListFragment : BaseFragment(), PostsView, MaterialSearchView.OnQuerySubmitListener {

    /**
     * Set by showLoading and cleared only by resetPaging. While it is true, scheduleLoadMore
     * requests no pages and showEmptyState(false) leaves the empty view alone.
     */
    private var isReloading = false

    private var binding: FragmentPostsBinding? = null

    /**
     * Assigned only in setupPostList, and only when the binding has a RecyclerView; showPosts,
     * setEndReached, resetErrorState and refreshContent throw if it is still unassigned.
     */
    private lateinit var scrollListener: EndlessScrollListener
    private var searchView: MaterialSearchView? = null

    /**
     * Page index sent with each request; resetPaging sets it to 0 and scheduleLoadMore sets it to
     * the listener's next page.
     */
    private var page = 0
    private val presenter: PostsPresenter by inject()
    private var adapter = PostAdapter()

    /**
     * Sent unchanged with every request; nothing in this class reassigns it.
     */
    private var userFilter: String = "ALL"
    private var query: String = ""
    /**
     * Empty means all group types; otherwise it holds one of the values set by the filter menu.
     */
    private var groupType: String = ""
    /**
     * Defaults to NEW, so the sort menu checks its second item until the user picks another.
     */
    private var order: String = "NEW"
    private val pageSize: Int = 10

    companion object {
        fun newInstance(): Fragment {
            return PostListFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        binding = FragmentPostsBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onStart() {
        super.onStart()
        presenter.setView(this)
        setupSearchView()
        // Only logs an analytics list view; the fetch itself happens below.
        loadPosts()
        // isActive is cleared before the request, so the fetch with the current filters runs once
        // per set flag, not on every start.
        if (isActive) {
            isActive = false
            presenter.getPosts(userFilter, query, groupType, order, page, pageSize)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels presenter work at the end of the fragment's life, after the view is already
        // gone.
        presenter.cancel()
    }

    override fun restoreViewState(savedInstanceState: Bundle?) {
        savedInstanceState?.let {
            // Reads the same keys that getSavedViewState writes.
            query = it.getStringOrEmpty("extra.QUERY")

            order = it.getStringOrEmpty("extra.ORDER")
            groupType = it.getStringOrEmpty("extra.GROUP_TYPE")
        }
    }

    override fun onStop() {
        super.onStop()
        // Pairs with the addOnQuerySubmitListener in setupSearchView, so a stopped fragment
        // receives no search submits.
        searchView?.removeOnQuerySubmitListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Later view callbacks go through binding?., so they do nothing once the view is gone.
        binding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.filter -> showFilterMenu()
            R.id.search -> searchView?.showSearch()
            R.id.sort -> showSortMenu()
        }
        // Returns true for any item, including ones not matched above.
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupPostList()
        setupRefresh()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_main, menu)

        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun showMorePosts(posts: List<Post>) {
        adapter.appendPosts(posts)
    }

    override fun showPosts(posts: List<Post>) {
        // The scroll listener is reset before the list is replaced, as refreshContent and
        // setEndReached also do.
        scrollListener.reset()
        adapter.setPosts(posts)

        binding?.recyclerView?.let {
            it.invalidateItemDecorations()
        }
    }

    override fun setEndReached() {
        // Marks the end of the data: scheduleLoadMore now ignores scroll triggers and the plain
        // empty state stays hidden until resetPaging runs through filter, sort, search or refresh.
        isReloading = true

        scrollListener.reset()
        adapter.hideLoading()

        binding?.recyclerView?.let {
            it.invalidateItemDecorations()
        }
    }

    override fun hideEmptyState() {
        binding?.emptyLayout?.container?.hide()
    }

    override fun showEmptyState(isSearch: Boolean) {
        // A search result always shows the not-found title; the plain empty title is skipped after
        // setEndReached.
        if (isSearch) {
            binding?.emptyLayout?.container?.show()
            binding?.emptyLayout?.emptyViewTitle?.text = getString(R.string.empty_title_find)
        } else {
            if (!isReloading) {
                binding?.emptyLayout?.container?.show()
                binding?.emptyLayout?.emptyViewTitle?.text = getString(R.string.empty_title_posts)
            }
        }
    }

    override fun resetErrorState() {
        // After a failed request, tells the scroll listener the load failed and removes the
        // loading footer.
        scrollListener.onLoadFailed()

        adapter.hideLoading()
    }

    private fun showFilterMenu() {
        activity?.findViewById<View>(R.id.filter)?.let {
            val context = it.context
            val popupMenu = ContextMenuPopup(context, it)
            val popupMenuItem = popupMenu.getMenu()

            // Item ids 0 to 5 map to groupType values in the click handler below; the current
            // choice gets a check icon, so an empty groupType checks the first item.
            if (groupType.isEmpty()) {
                popupMenuItem
                    .add(Menu.NONE, 0, Menu.NONE, context.getString(R.string.group_type_all))
                    .setIcon(R.drawable.ic_check)
            } else {
                popupMenuItem
                    .add(Menu.NONE, 0, Menu.NONE, context.getString(R.string.group_type_all))
            }

            if (groupType == "CITY") {
                popupMenuItem
                    .add(Menu.NONE, 1, Menu.NONE, context.getString(R.string.group_type_city))
                    .setIcon(R.drawable.ic_check)
            } else {
                popupMenuItem
                    .add(Menu.NONE, 1, Menu.NONE, context.getString(R.string.group_type_city))
            }

            if (groupType == "COMPANY") {
                popupMenuItem
                    .add(Menu.NONE, 2, Menu.NONE, context.getString(R.string.group_type_company))
                    .setIcon(R.drawable.ic_check)
            } else {
                popupMenuItem
                    .add(Menu.NONE, 2, Menu.NONE, context.getString(R.string.group_type_company))
            }

            if (groupType == "COLLEGE") {
                popupMenuItem
                    .add(Menu.NONE, 3, Menu.NONE, context.getString(R.string.group_type_college))
                    .setIcon(R.drawable.ic_check)
            } else {
                popupMenuItem
                    .add(Menu.NONE, 3, Menu.NONE, context.getString(R.string.group_type_college))
            }

            if (groupType == "TECH") {
                popupMenuItem
                    .add(Menu.NONE, 4, Menu.NONE, context.getString(R.string.group_type_tech))
                    .setIcon(R.drawable.ic_check)
            } else {
                popupMenuItem
                    .add(Menu.NONE, 4, Menu.NONE, context.getString(R.string.group_type_tech))
            }

            if (groupType == "SPECIAL") {
                popupMenuItem
                    .add(Menu.NONE, 5, Menu.NONE, context.getString(R.string.group_type_special))
                    .setIcon(R.drawable.ic_check)
            } else {
                popupMenuItem
                    .add(Menu.NONE, 5, Menu.NONE, context.getString(R.string.group_type_special))
            }

            popupMenu.show()
            // A choice such as id 3 sets COLLEGE, resets page to 0 and isReloading to false, then
            // requests page 0 with 10 items.
            popupMenu.setOnItemClickListener { menuItem ->
                when (menuItem.itemId) {
                    0 -> groupType = ""

                    1 -> groupType = "CITY"

                    2 -> groupType = "COMPANY"

                    3 -> groupType = "COLLEGE"

                    4 -> groupType = "TECH"

                    5 -> groupType = "SPECIAL"
                }

                resetPaging()
                presenter.filterPosts(userFilter, query, groupType, order, page, pageSize)
            }
        }
    }

    private fun showSortMenu() {
        activity?.findViewById<View>(R.id.sort)?.let {
            val context = it.context
            val popupMenu = ContextMenuPopup(context, it)
            val popupMenuItem = popupMenu.getMenu()

            // Ids start at 1 here; 1, 2 and 3 map to POPULAR, NEW and OLD in the handler below.
            if (order == "POPULAR") {
                popupMenuItem
                    .add(Menu.NONE, 1, Menu.NONE, context.getString(R.string.post_order_popular))
                    .setIcon(R.drawable.ic_check)
            } else {
                popupMenuItem
                    .add(Menu.NONE, 1, Menu.NONE, context.getString(R.string.post_order_popular))
            }

            if (order == "NEW") {
                popupMenuItem
                    .add(Menu.NONE, 2, Menu.NONE, context.getString(R.string.post_order_new))
                    .setIcon(R.drawable.ic_check)
            } else {
                popupMenuItem
                    .add(Menu.NONE, 2, Menu.NONE, context.getString(R.string.post_order_new))
            }

            if (order == "OLD") {
                popupMenuItem
                    .add(Menu.NONE, 3, Menu.NONE, context.getString(R.string.post_order_old))
                    .setIcon(R.drawable.ic_check)
            } else {
                popupMenuItem
                    .add(Menu.NONE, 3, Menu.NONE, context.getString(R.string.post_order_old))
            }

            popupMenu.show()
            popupMenu.setOnItemClickListener { menuItem ->
                when (menuItem.itemId) {
                    1 -> order = "POPULAR"

                    2 -> order = "NEW"

                    3 -> order = "OLD"
                }

                resetPaging()
                presenter.filterPosts(userFilter, query, groupType, order, page, pageSize)
            }
        }
    }

    private fun loadPosts() {
        analyticsTracker.logViewItemList("posts")
    }

    override fun onQuerySubmitted(text: String) {
        // A new query restarts at page 0 and goes through searchPosts rather than filterPosts.
        this.query = text

        resetPaging()
        presenter.searchPosts(userFilter, this.query, groupType, order, page, pageSize)
    }

    override fun refreshContent() {
        // Runs on pull-to-refresh; it resets the scroll listener as well as the page before asking
        // for page 0.
        scrollListener.reset()

        resetPaging()
        presenter.refreshPosts(userFilter, query, groupType, order, page, pageSize)
    }

    override fun getSavedViewState(): Bundle? {
        // Saves query, order and groupType under the keys restoreViewState reads; page and
        // userFilter are not saved.
        val savedInstanceState = Bundle()
        savedInstanceState.putString("extra.QUERY", query)
        savedInstanceState.putString("extra.ORDER", order)
        savedInstanceState.putString("extra.GROUP_TYPE", groupType)

        return savedInstanceState
    }

    override fun getRootView(): View? {
        // The safe cast yields null when the host activity is not MainActivity.
        return (activity as? MainActivity)?.bottomNavView
    }

    private fun setupPostList() {
        adapter.loadingShown = true
        // A tap logs the post through sharePost, then opens PostActivity with the post under
        // extra.POST.
        adapter.setPostClickListener { post ->
            sharePost(post)

            context?.let {
                val intent = Intent(it, PostActivity::class.java)
                intent.putExtra("extra.POST", post)

                it.startActivity(intent, null)
            }
        }

        binding?.recyclerView?.let { recyclerView ->
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, RecyclerView.VERTICAL, false)
            recyclerView.adapter = adapter

            // The paging listener reports the next page to scheduleLoadMore; the returned listener
            // is kept so the view callbacks can reset it.
            scrollListener = recyclerView.addPagingScrollListener { totalItemsCount, nextPage ->
                scheduleLoadMore(totalItemsCount, nextPage)
            }
            // Scroll direction decides whether MainActivity's floating button is extended.
            recyclerView.addScrollDirectionListener { extended ->
                (activity as MainActivity).setFabExtended(extended)
            }
        }
    }

    private fun setupRefresh() {
        binding?.swipeRefreshLayout?.let { refreshLayout ->
            refreshLayout.setupRefreshLayout()
            refreshLayout.setOnRefreshListener { refreshContent() }
        }
    }

    fun setupSearchView() {
        activity?.let {
            searchView = (it as MainActivity).searchView
            searchView?.apply {
                // All listeners on the shared search view are cleared first, so only this fragment
                // receives submits.
                clearSubmitListeners()
                clearTextListeners()

                addOnQuerySubmitListener(this@PostListFragment)

                // A restored non-empty query is put back in the field and the search bar is
                // opened; otherwise the bar is hidden.
                if (query.isNotEmpty()) {
                    setQuery(query)
                    showSearch()
                } else {
                    hideSearch()
                }
            }
        }
    }

    private fun sharePost(post: Post) {
        // Only logs an analytics item view with the post id and title.
        analyticsTracker.logViewItem(post.id, post.title, "posts")
    }

    private fun scheduleLoadMore(totalItemsCount: Int, nextPage: Int) {
        if (!isReloading) {
            // Posting to the RecyclerView defers the footer change and the request until after the
            // current scroll callback, and page is updated just before the request.
            binding?.recyclerView?.post {
                adapter.showLoading()
                page = nextPage
                presenter.pagingPosts(userFilter, query, groupType, order, page, pageSize)
            }
        }
    }

    private fun resetPaging() {
        page = 0
        // Clearing isReloading re-enables scroll paging after setEndReached.
        isReloading = false
    }
}
