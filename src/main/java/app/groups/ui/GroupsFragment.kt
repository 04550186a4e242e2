/*
 * Shows a paged list of groups that the user can search, filter and sort, and forwards every user
 * action to GroupsPresenter, which answers through the GroupsView callbacks. The fragment holds
 * the current query, group type, sort order and page index. Each search, filter, sort or
 * pull-to-refresh resets paging to page 0 and asks for a fresh first page, while scrolling asks
 * for later pages through pagingGroups. The adapter and the broadcast receiver last for the whole
 * fragment, but the binding exists only between onCreateView and onDestroyView, so view access
 * goes through null-safe calls. The presenter is given its view in onResume, and the first load
 * happens there only while the inherited isActive flag is set.
 */
package app.groups.ui

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityOptionsCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.android.ext.getStringOrEmpty
import app.android.ext.hide
import app.android.ext.show
import app.android.ext.unregisterLocalReceiver
import app.binding.GroupsFragmentBinding
import org.koin.android.ext.android.inject
import app.ui.base.BaseFragment
import app.widget.ext.addPagingScrollListener
import app.widget.ext.addScrollDirectionListener
import app.widget.ext.setupRefreshLayout
import popup.ContextMenuPopup
import paging.EndlessScrollListener
import com.hitechrush.codegym.R
import ru.lanrafen.android.domain.entity.groups.Group
import ru.lanrafen.android.domain.entity.groups.GroupMember
import ru.lanrafen.android.domain.entity.groups.MeGroup
import ru.lanrafen.android.ui.community.groups.group.GroupActivity
import ru.lanrafen.android.ui.main.MainActivity
import ru.lanrafen.android.widgets.search.MaterialSearchView
import ui.adapters.GroupListAdapter

class GroupsFragment : BaseFragment(), GroupsView, MaterialSearchView.OnQuerySubmitListener {

    companion object Factory {

        fun createFragment(): Fragment = GroupsFragment()
    }

    /**
     * Non-null only while the view exists, and cleared in onDestroyView.
     */
    private var binding: GroupsFragmentBinding? = null

    private val presenter: GroupsPresenter by inject(mode = LazyThreadSafetyMode.NONE)
    /**
     * Assigned in setupList only when the binding is present. resetPaging, resetErrorState,
     * appendGroups and setEndReached read it, so they must not run before onViewCreated.
     */
    private lateinit var scrollListener: EndlessScrollListener
    private var searchView: MaterialSearchView? = null
    private lateinit var receiver: BroadcastReceiver

    private val pageSize = 10
    /**
     * Index of the last requested page: 0 after any reset, otherwise the index handed over by the
     * paging scroll listener.
     */
    private var page = 0
    /**
     * Created once per fragment instance, so loaded rows outlive a destroyed and recreated view.
     */
    private var adapter = GroupListAdapter()

    private var query = ""
    /**
     * Empty means all types, which matches menu item 0 in showFilterMenu.
     */
    private var groupType = ""
    private var order = "MEMBERS" // NAME

    /**
     * Set by setEndReached and cleared only by resetPaging. While it is true, scrolling requests
     * no further pages.
     */
    private var endReached: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val b = GroupsFragmentBinding.inflate(inflater, container, false)
        binding = b
        return b.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Registered here and unregistered in onDestroy, so status broadcasts still arrive while
        // the view is gone.
        registerReceiver()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupList()
        setupRefresh()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_main, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onResume() {
        super.onResume()
        // The view is set before any presenter call below, so results of the first load can reach
        // this fragment.
        presenter.setView(this)
        // Re-adds the search listener that onPause removes.
        setupSearchView()
        trackGroupsScreen()
        // One-shot flag: it is cleared before loading, so later resumes keep the adapter contents
        // instead of fetching again.
        if (isActive) {
            isActive = false
            presenter.getGroups(query, groupType, order, page, pageSize)
        }
    }

    override fun onPause() {
        super.onPause()
        searchView?.removeOnQuerySubmitListener(this)
    }

    override fun restoreViewState(savedInstanceState: Bundle?) {
        // Reads the same keys that getSavedViewState writes, so query, order and group type
        // round-trip.
        savedInstanceState?.run {
            query = getStringOrEmpty("extra.QUERY")
            order = getStringOrEmpty("extra.ORDER")
            groupType = getStringOrEmpty("extra.GROUP_TYPE")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes at fragment end what onCreate set up, not at view end.
        presenter.cancel()
        context?.unregisterLocalReceiver(receiver)
    }

    override fun getRootView(): View? {
        // The safe cast gives null when the host is not MainActivity.
        return (activity as? MainActivity)?.bottomNavView
    }

    override fun refreshContent() {
        // Resetting first makes the refresh ask for page 0 and stops endReached from blocking
        // later scrolling.
        resetPaging()
        presenter.refreshGroups(query, groupType, order, page, pageSize)
    }

    override fun resetErrorState() {
        // Reports the failed page to the scroll listener and drops the loader row that requestPage
        // showed, so the list does not end on a spinner.
        scrollListener.onLoadFailed()
        adapter.removeLoader()
    }

    override fun getSavedViewState(): Bundle {
        return Bundle().apply {
            putString("extra.QUERY", query)
            putString("extra.ORDER", order)
            putString("extra.GROUP_TYPE", groupType)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.filter -> showFilterMenu()
            R.id.search -> searchView?.showSearch()
            R.id.sort -> showSortMenu()
        }
        // Every item, including unknown ids, is reported as handled.
        return true
    }

    private fun setupRefresh() {
        binding?.swipeRefreshLayout?.run {
            setupRefreshLayout()
            setOnRefreshListener { refreshContent() }
        }
    }

    private fun setupList() {
        // RecyclerView accepts stable ids only before the adapter has observers, so this comes
        // before the adapter is attached below.
        adapter.setHasStableIds(true)
        adapter.setGroupClickListener { group, transitionView ->
            trackGroupOpened(group)
            val activity = activity as Activity
            // A view without a transition name gives an empty name rather than null.
            val transitionName = ViewCompat.getTransitionName(transitionView).orEmpty()
            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, transitionView, transitionName)
            context?.let { ctx ->
                val bundle = options.toBundle()
                val intent = Intent(ctx, GroupActivity::class.java)
                intent.putExtra("extra.GROUP", group)
                ctx.startActivity(intent, bundle)
            }
        }
        // The presenter receives the group's key, not its id.
        adapter.setAddGroupMemberClickListener { presenter.addMemberToGroup(it.key) }

        binding?.recyclerView?.run {
            val ctx = context
            val lm = LinearLayoutManager(ctx, LinearLayoutManager.VERTICAL, false)
            layoutManager = lm
            adapter = this@GroupsFragment.adapter
            // The listener passes the next page index; the first argument is unused.
            scrollListener = addPagingScrollListener { _, next -> onPageScrolled(next) }
            // The unchecked cast requires MainActivity as host. The scroll direction decides
            // whether the FAB is extended.
            addScrollDirectionListener { (activity as MainActivity).setFabExtended(it) }
        }
    }

    override fun showEmptyState(isSearching: Boolean) {
        // While searching, the not-found title always shows. Otherwise the no-groups title shows
        // only while endReached is false.
        if (isSearching) {
            binding?.emptyState?.container?.show()
            binding?.emptyState?.emptyViewTitle?.text = getString(R.string.empty_title_find)
        } else if (!endReached) {
            binding?.emptyState?.container?.show()
            binding?.emptyState?.emptyViewTitle?.text = getString(R.string.empty_title_groups)
        }
    }

    override fun hideEmptyState() {
        binding?.emptyState?.container?.hide()
    }

    override fun showGroups(groups: List<Group>) {
        adapter.setGroups(groups)
    }

    override fun updateGroup(group: Group) {
        adapter.updateGroup(group)
    }

    override fun appendGroups(groups: List<Group>) {
        // Marks the pending load done before the rows are added. The decorations are then
        // invalidated so they are recomputed for the new positions.
        scrollListener.onLoaded()
        adapter.appendGroups(groups)
        binding?.recyclerView?.invalidateItemDecorations()
    }

    override fun setEndReached() {
        // Stops later scroll events from requesting pages and removes the loader row.
        endReached = true
        scrollListener.onLoaded()
        adapter.removeLoader()
        binding?.recyclerView?.invalidateItemDecorations()
    }

    override fun showMyGroup(groupMember: GroupMember) {
        // The adapter needs only the member's id and status, wrapped as a MeGroup.
        adapter.updateMeGroup(MeGroup(groupMember.id, groupMember.status))
    }

    override fun onQuerySubmitted(text: String) {
        // The search keeps the current type and order and starts again from page 0.
        query = text
        resetPaging()
        presenter.searchGroups(query, groupType, order, page, pageSize)
    }

    private fun showFilterMenu() {
        // Both popups anchor to the sort action view. If that view is absent, nothing is shown.
        val sort = activity?.findViewById<View>(R.id.sort) ?: return
        val ctx = sort.context
        val popupMenu = ContextMenuPopup(ctx, sort)
        val menu = popupMenu.menu
        // Each item id matches a branch in the click handler below. Menu.NONE is 0, so "all" has
        // id 0. The current type gets the check icon: for example, groupType "TECH" puts the check
        // on id 4.
        if (groupType.isEmpty()) {
            menu.add(Menu.NONE, Menu.NONE, Menu.NONE, ctx.getString(R.string.group_type_all)).setIcon(R.drawable.ic_check)
        } else {
            menu.add(Menu.NONE, Menu.NONE, Menu.NONE, ctx.getString(R.string.group_type_all))
        }
        if (groupType == "CITY") {
            menu.add(Menu.NONE, 1, Menu.NONE, ctx.getString(R.string.group_type_city)).setIcon(R.drawable.ic_check)
        } else {
            menu.add(Menu.NONE, 1, Menu.NONE, ctx.getString(R.string.group_type_city))
        }
        if (groupType == "COMPANY") {
            menu.add(Menu.NONE, 2, Menu.NONE, ctx.getString(R.string.group_type_company)).setIcon(R.drawable.ic_check)
        } else {
            menu.add(Menu.NONE, 2, Menu.NONE, ctx.getString(R.string.group_type_company))
        }
        if (groupType == "COLLEGE") {
            menu.add(Menu.NONE, 3, Menu.NONE, ctx.getString(R.string.group_type_college)).setIcon(R.drawable.ic_check)
        } else {
            menu.add(Menu.NONE, 3, Menu.NONE, ctx.getString(R.string.group_type_college))
        }
        if (groupType == "TECH") {
            menu.add(Menu.NONE, 4, Menu.NONE, ctx.getString(R.string.group_type_tech)).setIcon(R.drawable.ic_check)
        } else {
            menu.add(Menu.NONE, 4, Menu.NONE, ctx.getString(R.string.group_type_tech))
        }
        if (groupType == "SPECIAL") {
            menu.add(Menu.NONE, 5, Menu.NONE, ctx.getString(R.string.group_type_special)).setIcon(R.drawable.ic_check)
        } else {
            menu.add(Menu.NONE, 5, Menu.NONE, ctx.getString(R.string.group_type_special))
        }
        popupMenu.show()
        // Any pick, even the one already checked, resets paging and reloads from page 0.
        popupMenu.setOnItemClickListener { menuItem: MenuItem ->
            when (menuItem.itemId) {
                0 -> groupType = ""
                1 -> groupType = "CITY"
                2 -> groupType = "COMPANY"
                3 -> groupType = "COLLEGE"
                4 -> groupType = "TECH"
                5 -> groupType = "SPECIAL"
            }
            resetPaging()
            presenter.filterGroups(query, groupType, order, page, pageSize)
        }
    }

    private fun showSortMenu() {
        val sort = activity?.findViewById<View>(R.id.sort) ?: return
        val ctx = sort.context
        val popupMenu = ContextMenuPopup(ctx, sort)
        val menu = popupMenu.menu
        // Ids 1 and 2 map to MEMBERS and NAME. Any other stored order shows no check.
        if (order == "MEMBERS") {
            menu.add(Menu.NONE, 1, Menu.NONE, ctx.getString(R.string.group_order_members)).setIcon(R.drawable.ic_check)
        } else {
            menu.add(Menu.NONE, 1, Menu.NONE, ctx.getString(R.string.group_order_members))
        }
        if (order == "NAME") {
            menu.add(Menu.NONE, 2, Menu.NONE, ctx.getString(R.string.group_order_name)).setIcon(R.drawable.ic_check)
        } else {
            menu.add(Menu.NONE, 2, Menu.NONE, ctx.getString(R.string.group_order_name))
        }
        popupMenu.show()
        // Only order changes; query and group type carry over to filterGroups.
        popupMenu.setOnItemClickListener { menuItem: MenuItem ->
            when (menuItem.itemId) {
                1 -> order = "MEMBERS"
                2 -> order = "NAME"
            }
            resetPaging()
            presenter.filterGroups(query, groupType, order, page, pageSize)
        }
    }

    private fun trackGroupsScreen() {
        analyticsTracker.logViewItemList("groups")
    }

    private fun trackGroupOpened(group: Group) {
        analyticsTracker.logViewItem(group.id, group.title, "groups")
    }

    fun setupSearchView() {
        // Without an activity there is no shared search view to bind to.
        if (activity == null) return
        searchView = (activity as MainActivity).searchView
        searchView?.run {
            // The search view belongs to MainActivity and may still hold listeners from another
            // screen, so all of them are cleared before this fragment adds itself.
            clearSubmitListeners()
            clearTextListeners()
            addOnQuerySubmitListener(this@GroupsFragment)
            // A stored query, for instance one restored from saved state, is written back into the
            // view and the search bar is reopened.
            if (query.isNotEmpty()) {
                setQuery(query)
                showSearch()
            } else {
                hideSearch()
            }
        }
    }

    private fun onPageScrolled(next: Int) {
        if (endReached) return
        // Posting moves the request out of the scroll callback, because RecyclerView does not
        // allow adapter changes such as showLoader during one.
        binding?.recyclerView?.post { requestPage(next) }
    }

    private fun requestPage(next: Int) {
        adapter.showLoader()
        // page is set before the call, so the presenter gets the listener's index; for example,
        // next = 2 asks for page 2 with pageSize 10.
        page = next
        presenter.pagingGroups(query, groupType, order, page, pageSize)
    }

    private fun registerReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction("action.GROUP_MEMBER_STATUS_CHANGED")
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent?) {
                when (intent?.action) {
                    "action.GROUP_MEMBER_STATUS_CHANGED" -> {
                        // Broadcasts without a group key are ignored; otherwise the presenter is
                        // asked to update that group.
                        intent?.getStringExtra("extra.GROUP_KID")?.let {
                            presenter.updateGroup(it)
                        }
                    }
                }
            }
        }
        // requireContext works here because onCreate runs while the fragment is attached.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(receiver, intentFilter)
    }

    private fun resetPaging() {
        // All three must reset together: listener state, page back to 0, and endReached so that
        // paging can resume.
        scrollListener.reset()
        page = 0
        endReached = false
    }
}
