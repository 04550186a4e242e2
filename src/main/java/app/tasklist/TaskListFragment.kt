/*
 * Shows a paged list of tasks for one task status and sends every load to TasksPresenter together
 * with the current sort, platform, search and filter values. The first request starts in onResume.
 * Scrolling near the end calls scheduleLoad, which adds a loading row and asks for the next page
 * by offset. Refresh, search and filter changes reset paging and ask for page 0 again. The
 * presenter then updates the screen through the TaskListView methods. The loading flag and
 * scrollListener carry the paging state between these paths. The search view belongs to
 * MainActivity: this fragment attaches its listener on resume and removes it on pause.
 */
package app.tasklist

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
import app.android.ext.getStringOrEmpty
import app.android.ext.hide
import app.android.ext.show
import app.binding.TasksBinding
import app.dialog.FilterDialog
import org.koin.android.ext.android.inject
import app.errors2.launchTask
import app.ui.base.BaseFragment
import app.widget.ext.addPagingScrollListener
import app.widget.ext.addScrollDirectionListener
import app.widget.ext.setupRefreshLayout
import paging.EndlessScrollListener
import com.hitechrush.codegym.R
import ru.lanrafen.android.domain.entity.tasks.Task
import ru.lanrafen.android.ui.main.MainActivity
import ru.lanrafen.android.widgets.search.MaterialSearchView
import ui.adapters.TaskAdapter

class TaskListFragment : BaseFragment(),
    TaskListView,
    FilterDialog.FilterListener,
    MaterialSearchView.OnQuerySubmitListener {

    companion object {
        /**
         * The status is stored under extra.TASK_STATUS, and restoreViewState reads that key back
         * when there is no saved state.
         */
        fun newInstance(status: String): Fragment {
            return TaskListFragment().apply {
                arguments = Bundle().apply {
                    putString("extra.TASK_STATUS", status)
                }
            }
        }

        private const val PAGE_SIZE = 10
    }

    //region fields

    private var binding: TasksBinding? = null
    /**
     * One adapter lives as long as the fragment, so it survives view recreation while binding does
     * not.
     */
    private var adapter: TaskAdapter = TaskAdapter(false)
    /**
     * It is assigned only in setupRecycler, so resetPaging, resetErrorState and the list callbacks
     * throw if they run before onViewCreated.
     */
    private lateinit var scrollListener: EndlessScrollListener
    /**
     * It is set by resetList and cleared by resetPaging. While true, scheduleLoad and the
     * unfiltered empty state are suppressed.
     */
    private var loading: Boolean = false

    /**
     * Every load, page, refresh, search and filter request sends all six of these values. An empty
     * string is the value onFiltersReset restores.
     */
    private var query: String = ""
    private var quest: String = ""
    private var questLevel: String = ""
    private var taskStatus: String = ""
    private var sortOrder: String = "ALL"
    private var platform: String = "MOBILE"

    private val presenter: TasksPresenter by inject()
    private var searchView: MaterialSearchView? = null
    /**
     * This is the zero-based page last requested. scheduleLoad turns it into an offset, and
     * reloadPage turns it into a request size.
     */
    private var page: Int = 0

    //endregion

    //region fragment life cycle
    override fun onCreate(state: Bundle?) {
        super.onCreate(state)
        setHasOptionsMenu(true)
        // A solved list uses the SOLVED sort order in place of the default ALL.
        if (taskStatus == "SOLVED") sortOrder = "SOLVED"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        state: Bundle?
    ): View? {
        binding = TasksBinding.inflate(inflater, container, false)
        return binding?.root
    }

    /**
     * On a fresh start only the status comes from the arguments. After recreation the four saved
     * keys are read back and any open filter dialog gets its listener again.
     */
    override fun restoreViewState(state: Bundle?) {
        if (state == null) {
            arguments?.let { taskStatus = it.getStringOrEmpty("extra.TASK_STATUS") }
        } else {
            attachFilterDialog()
            quest = state.getStringOrEmpty("extra.QUEST")
            questLevel = state.getStringOrEmpty("extra.QUEST_LEVEL")
            query = state.getStringOrEmpty("extra.QUERY")
            taskStatus = state.getStringOrEmpty("extra.TASK_STATUS")
        }
    }

    override fun onViewCreated(view: View, state: Bundle?) {
        super.onViewCreated(view, state)
        setupRecycler()
        setupRefresh()
    }

    override fun onResume() {
        super.onResume()
        presenter.setView(this)
        attachSearchView()
        trackStatusEvent()
        // The first page loads only while the inherited isActive flag is set. The flag is cleared
        // first, so a later resume does not reload unless it is set again.
        if (isActive) {
            isActive = false
            loadTasks()
        }
    }

    override fun onPause() {
        super.onPause()
        // This pairs with attachSearchView in onResume, so a paused fragment stops receiving
        // submitted queries.
        searchView?.removeOnQuerySubmitListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Every later binding access uses safe calls, so callbacks that arrive after the view is
        // gone do nothing to the UI.
        binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Presenter work is cancelled only when the fragment itself is destroyed, not when only
        // its view is.
        presenter.cancel()
    }

    //endregion

    //region options menu

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_main, menu)
        // The sort action stays hidden here, so sortOrder changes only in onCreate.
        menu.findItem(R.id.sort).isVisible = false
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.filter -> showFilters()
            R.id.search -> searchView?.showSearch()
        }
        // Every item counts as handled, including ones matched by neither branch.
        return true
    }

    //endregion

    override fun getRootView(): View? {
        // Returns null when the host activity is not MainActivity.
        return (activity as? MainActivity)?.bottomNavView
    }

    private fun resetPaging() {
        // This must run before a refresh, search or filter request so that request goes out with
        // page 0. Clearing loading lets scheduleLoad accept pages again.
        scrollListener.reset()
        page = 0
        loading = false
    }

    private fun loadTasks() {
        presenter.getTasks(
            sortOrder,
            platform,
            query,
            quest,
            questLevel,
            taskStatus,
            page,
            PAGE_SIZE
        )
    }

    //region setup

    private fun attachFilterDialog() {
        // The filter dialog is looked up by the tag showFilters uses, because a dialog restored
        // after recreation has no listener set.
        val fragment = childFragmentManager.findFragmentByTag(FilterDialog::class.java.name)
        if (fragment != null) {
            (fragment as FilterDialog).setListener(this)
        }
    }

    private fun setupRecycler() {
        adapter.setHasStableIds(true)
        adapter.setListener { task ->
            trackTaskEvent(task)
            context?.launchTask(task)
        }
        binding?.recyclerView?.run {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = this@TaskListFragment.adapter
            // Each page the scroll listener reports is handed to scheduleLoad. The returned
            // listener is kept for reset and load signals.
            scrollListener = addPagingScrollListener { _, page -> scheduleLoad(page) }
            // This cast requires MainActivity as host and throws for any other activity.
            addScrollDirectionListener { isUp -> (activity as MainActivity).setFabExtended(isUp) }
        }
    }

    private fun setupRefresh() {
        binding?.refreshLayout?.run {
            setupRefreshLayout()
            setOnRefreshListener { refreshContent() }
        }
    }

    //endregion

    //region event logging

    private fun showFilters() {
        // The class-name tag is the same one attachFilterDialog searches for.
        FilterDialog.newInstance(quest, questLevel, "", 2)
            .apply { setListener(this@TaskListFragment) }
            .show(childFragmentManager, FilterDialog::class.java.name)
    }

    private fun trackTaskEvent(task: Task) {
        // A status other than these three logs nothing, in this method and in trackStatusEvent.
        when (taskStatus) {
            "SOLVED" -> analyticsTracker.logViewItem(task.id, task.title, "tasks_solved")
            "IN_PROGRESS" -> analyticsTracker.logViewItem(task.id, task.title, "tasks_in_progress")
            "ASSIGNED" -> analyticsTracker.logViewItem(task.id, task.title, "tasks_assigned")
        }
    }

    private fun trackStatusEvent() {
        when (taskStatus) {
            "SOLVED" -> analyticsTracker.logViewItemList("tasks_solved")
            "IN_PROGRESS" -> analyticsTracker.logViewItemList("tasks_in_progress")
            "ASSIGNED" -> analyticsTracker.logViewItemList("tasks_assigned")
        }
    }

    //endregion

    //region pagination

    private fun scheduleLoad(nextPage: Int) {
        // Once resetList has set loading, further scroll pages are ignored until resetPaging runs.
        if (loading) return
        // Posting moves the adapter change out of the RecyclerView scroll callback. The loading
        // row is added before the request and removed by resetList or resetErrorState.
        binding?.recyclerView?.post {
            adapter.addLoadingItem()
            page = nextPage
            // The offset here is page times PAGE_SIZE, so nextPage 3 asks for items 30 to 39 with
            // a limit of 10.
            presenter.pagingTasks(
                sortOrder,
                platform,
                query,
                quest,
                questLevel,
                taskStatus,
                page * PAGE_SIZE,
                PAGE_SIZE
            )
        }
    }

    //endregion

    //region saved state

    override fun getSavedViewState(): Bundle {
        // The sort order and platform are not saved. The sort order is derived again in onCreate.
        return Bundle().apply {
            putString("extra.QUEST", quest)
            putString("extra.QUEST_LEVEL", questLevel)
            putString("extra.QUERY", query)
            putString("extra.TASK_STATUS", taskStatus)
        }
    }

    //endregion

    //region listener callbacks

    override fun refreshContent() {
        resetPaging()
        presenter.refreshTasks(
            sortOrder,
            platform,
            query,
            quest,
            questLevel,
            taskStatus,
            page,
            PAGE_SIZE
        )
    }

    override fun resetErrorState() {
        // This reports the failed load to the scroll listener and drops the loading row that
        // scheduleLoad added.
        scrollListener.onLoadFailed()
        adapter.removeLoadingItem()
    }

    override fun onQuerySubmitted(text: String) {
        // The query is kept for the request, for saved state, and for attachSearchView to reopen
        // the search with it.
        query = text
        resetPaging()
        presenter.searchTasks(
            sortOrder,
            platform,
            query,
            quest,
            questLevel,
            taskStatus,
            page,
            PAGE_SIZE
        )
    }

    /**
     * The status argument is not used; the list keeps its own taskStatus.
     */
    override fun onFiltersApplied(quest: String, level: String, status: String) {
        this.quest = quest
        this.questLevel = level
        resetPaging()
        presenter.filterTasks(sortOrder, platform, query, quest, level, taskStatus, page, PAGE_SIZE)
    }

    override fun onFiltersReset() {
        quest = ""
        questLevel = ""
        resetPaging()
        presenter.filterTasks(
            sortOrder,
            platform,
            query,
            quest,
            questLevel,
            taskStatus,
            page,
            PAGE_SIZE
        )
    }

    //endregion

    //region list view logic

    override fun showEmptyState(filtered: Boolean) {
        // The filtered case shows the empty view even while loading, and it changes only the
        // title, leaving the description as it was.
        if (filtered) {
            binding?.emptyView?.container?.show()
            binding?.emptyView?.emptyViewTitle?.text = getString(R.string.empty_title_find)
            return
        }
        // The unfiltered empty state is skipped once resetList has marked paging finished.
        if (loading) return
        binding?.emptyView?.container?.show()
        when (taskStatus) {
            "SOLVED" -> {
                binding?.emptyView?.emptyViewTitle?.text = getString(R.string.empty_solved_tasks_title)
                binding?.emptyView?.emptyViewDesc?.text = ""
            }

            "IN_PROGRESS" -> {
                binding?.emptyView?.emptyViewTitle?.text = getString(R.string.empty_progress_tasks_title)
                binding?.emptyView?.emptyViewDesc?.text = getString(R.string.empty_progress_tasks_desc)
            }

            "ASSIGNED" -> {
                binding?.emptyView?.emptyViewTitle?.text = getString(R.string.empty_new_tasks_title)
                binding?.emptyView?.emptyViewDesc?.text = getString(R.string.empty_new_tasks_desc)
            }
        }
    }

    override fun setTasks(tasks: List<Task>) {
        // Replaces the adapter contents without signalling the scroll listener, unlike addTasks.
        adapter.replaceTasks(tasks)
    }

    override fun addTasks(tasks: List<Task>) {
        // The load is marked complete before the items are appended, so the scroll listener can
        // request the next page.
        scrollListener.onLoaded()
        adapter.addTasks(tasks)
        binding?.recyclerView?.invalidateItemDecorations()
    }

    override fun resetList() {
        // Setting loading blocks further scheduleLoad calls and the unfiltered empty state until
        // resetPaging.
        loading = true
        scrollListener.onLoaded()
        adapter.removeLoadingItem()
        binding?.recyclerView?.invalidateItemDecorations()
    }

    override fun hideEmptyState() {
        binding?.emptyView?.container?.hide()
    }

    fun reloadPage() {
        if (isActive) return
        // Only the scroll listener is reset; page and loading keep their values, unlike in
        // resetPaging.
        scrollListener.reset()
        // Everything is fetched again from page 0 in one request.
        val currentPage = (page + 1) * PAGE_SIZE
        presenter.refreshTasks(
            sortOrder,
            platform,
            query,
            quest,
            questLevel,
            taskStatus,
            0,
            currentPage
        )
    }

    /**
     * Requires MainActivity as host. Clearing both listener sets before adding this fragment
     * leaves it as the only submit listener on the shared search view.
     */
    fun attachSearchView() {
        activity?.let {
            searchView = (it as MainActivity).searchView
            searchView?.apply {
                clearTextListeners()
                clearSubmitListeners()
                addOnQuerySubmitListener(this@TaskListFragment)
                when {
                    // A non-empty query reopens the search view with its text. Otherwise the
                    // search view is hidden.
                    query.isNotEmpty() -> {
                        setQuery(query)
                        showSearch()
                    }

                    else -> {
                        hideSearch()
                    }
                }
            }
        }
    }
    //endregion
}
