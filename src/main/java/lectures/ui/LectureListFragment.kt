/*
 * Shows a paged, searchable and filterable list of lectures, sends user actions to an injected
 * presenter and takes its answers through the LectureListView callbacks. Every presenter request
 * carries the query, quest, quest level, offset and pageSize. Search, filter and refresh first
 * reset paging to offset 0, while scrolling moves offset to the current item count. Search view,
 * filter dialog and confirm dialog callbacks all update this shared state, and a local broadcast
 * receiver patches single lectures in the adapter. setupList must run in onViewCreated before any
 * paging callback, because it creates the scroll listener those callbacks use.
 */
package lectures.ui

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
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.android.ext.getStringOrEmpty
import app.android.ext.hide
import app.android.ext.show
import app.android.ext.showErrorSnackbar
import app.android.ext.unregisterLocalReceiver
import app.binding.LecturesFragmentBinding
import app.dialog.ConfirmDialog
import app.dialog.FilterDialog
import app.ui.base.BaseFragment
import app.ui.tabs.HomeFragment
import app.widget.ext.addDividerAlt
import app.widget.ext.addOneShotIdleListener
import app.widget.ext.addPagingScrollListener
import app.widget.ext.addScrollDirectionListener
import app.widget.ext.setupRefreshLayout
import com.hitechrush.codegym.R
import org.koin.android.ext.android.inject
import paging.EndlessScrollListener
import ru.lanrafen.android.domain.entity.lectures.Lecture
import ru.lanrafen.android.ui.course.lectures.lecture.LectureActivity
import ru.lanrafen.android.ui.main.MainActivity
import ru.lanrafen.android.widgets.search.MaterialSearchView
import ui.adapters.LectureAdapter

/**
 * Serves as the presenter's view and as listener for the filter dialog and the search view; the
 * search view and FAB are taken from MainActivity.
 */
class LectureListFragment : BaseFragment(), LectureListView,
    FilterDialog.FilterListener,
    MaterialSearchView.OnQuerySubmitListener {

    /**
     * Snackbars anchor to MainActivity's bottom navigation; under any other activity this is null
     * and showLoadError shows nothing.
     */
    override fun getRootView(): View? = (activity as? MainActivity)?.bottomNavView


    /**
     * Start index sent with each request: 0 after a reset, and the adapter's item count after a
     * page scroll, e.g. 20 once two pages of 10 are shown.
     */
    private var offset = 0

    /**
     * Current search text; empty means no search, and attachSearchView then hides the search view.
     */
    private var query = ""

    companion object {
        fun createFragment(): Fragment = LectureListFragment()
    }

    /**
     * Non-null only between onCreateView and onDestroyView, so all view access uses safe calls and
     * does nothing outside that window.
     */
    private var binding: LecturesFragmentBinding? = null
    private var searchView: MaterialSearchView? = null
    /**
     * Lazy without locking, which holds while it is only touched from the main thread, as these
     * lifecycle callbacks are.
     */
    private val presenter: LecturesPresenter by inject(mode = LazyThreadSafetyMode.NONE)

    /**
     * Filter values; an empty string means the filter is unset, as onFiltersReset shows.
     */
    private var quest: String = ""
    private var questLevel: String = ""
    /**
     * Created with the fragment rather than the view, so loaded lectures and receiver updates
     * survive view recreation.
     */
    private var adapter = LectureAdapter()
    /**
     * Assigned in setupList; resetPaging, showEndOfList, appendLectures and resetErrorState throw
     * if called before onViewCreated.
     */
    private lateinit var scrollListener: EndlessScrollListener
    private val pageSize: Int = 10
    /**
     * Set by showEndOfList and cleared by resetPaging; while true, onPageScrolled requests nothing
     * more.
     */
    private var isAllLoaded: Boolean = false

    /**
     * Registered in onCreate and unregistered in onDestroy, so it listens for the fragment's whole
     * life, even while no view exists.
     */
    private lateinit var receiver: BroadcastReceiver


    /**
     * Replaces the whole list, unlike appendLectures, which adds a page.
     */
    override fun showLectures(lectures: List<Lecture>) {
        adapter.replaceLectures(lectures)
    }


    override fun startLectureActivity(lecture: Lecture) {
        val intent = Intent(requireContext(), LectureActivity::class.java).apply {
            putExtra("extra.LECTURE", lecture)
        }
        // Request code 60 is matched in onActivityResult to recognise the return from this lecture
        // screen.
        startActivityForResult(intent, 60, null)
    }


    /**
     * Only the filters and the query are saved; offset and loaded items are not, so a restored
     * screen starts paging anew.
     */
    override fun getSavedViewState(): Bundle =
        Bundle().apply {
            putString("extra.QUEST", quest)
            putString("extra.QUEST_LEVEL", questLevel)
            putString("extra.QUERY", query)
        }

    /**
     * Nothing is restored when inState is null. Dialogs recreated by the fragment manager lose the
     * listener lambdas set at creation, so they are found by tag and reconnected here.
     */
    override fun restoreViewState(inState: Bundle?) {
        inState?.apply {
            attachFiltersListener()
            attachNoDarkMatterListener()
            quest = getStringOrEmpty("extra.QUEST")
            questLevel = getStringOrEmpty("extra.QUEST_LEVEL")
            query = getStringOrEmpty("extra.QUERY")
        }
    }

    override fun onResume() {
        super.onResume()
        presenter.setView(this)
        attachSearchView()
        // Runs on every resume, so each return to the list is logged as a view of it.
        logLectureListViewed()
        // isActive is cleared before the request so the initial load is not repeated on later
        // resumes while it stays false.
        if (isActive) {
            isActive = false
            presenter.getLectures(query, quest, questLevel, offset, pageSize)
        }
    }

    override fun onPause() {
        super.onPause()
        // Pairs with attachSearchView in onResume, so only the resumed fragment receives queries
        // from the shared search view.
        searchView?.removeOnQuerySubmitListener(this)
    }

    override fun showLoadError() {
        getRootView()?.let { it.showErrorSnackbar(getString(R.string.error_open_lecture)) }
    }

    override fun hideEmptyState() {
        binding?.emptyState?.container?.let { it.hide() }
    }

    /**
     * An empty search result always shows the search title. For a plain list the empty state is
     * skipped once the end was reached, e.g. after showEndOfList, until resetPaging clears
     * isAllLoaded.
     */
    override fun showEmptyState(isSearch: Boolean) {
        if (isSearch) {
            binding?.emptyState?.container?.let { it.show() }
            binding?.emptyState?.emptyViewTitle?.setText(getString(R.string.empty_title_find))
        } else if (!isAllLoaded) {
            binding?.emptyState?.container?.let { it.show() }
            binding?.emptyState?.emptyViewTitle?.setText(getString(R.string.empty_title_lectures))
        }
    }

    /**
     * Marks paging finished, lets the scroll listener leave its loading state and drops the
     * loading placeholder row; decorations are invalidated so dividers match the shortened list.
     */
    override fun showEndOfList() {
        isAllLoaded = true
        scrollListener.onLoaded()
        adapter.removePlaceholder()
        binding?.recyclerView?.invalidateItemDecorations()
    }

    override fun appendLectures(lectures: List<Lecture>) {
        // onLoaded is called before items are added so the scroll listener can accept the next
        // page trigger.
        scrollListener.onLoaded()
        adapter.appendLectures(lectures)
        (binding?.recyclerView?.invalidateItemDecorations())
    }


    /**
     * Confirming sends a local OPEN_NEW_TASKS broadcast; the context check skips it if the
     * fragment is detached by then. attachNoDarkMatterListener sets the same action on a dialog
     * restored after recreation.
     */
    override fun openNewTasksDialog() {
        ConfirmDialog.create().apply {
            show(this@LectureListFragment.childFragmentManager, ConfirmDialog::class.java.name)
            setOnConfirm {
                this@LectureListFragment.context?.let { context ->
                    val intent = Intent().apply {
                        action = "action.OPEN_NEW_TASKS"
                    }
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                }
            }

        }
    }

    /**
     * Lets the scroll listener retry after a failed page and removes the placeholder so no spinner
     * is left behind.
     */
    override fun resetErrorState() {
        scrollListener.onLoadFailed()
        adapter.removePlaceholder()
    }

    /**
     * Used by pull-to-refresh; always reloads from offset 0 with the current query and filters.
     */
    override fun refreshContent() {
        resetPaging()
        presenter.refreshLectures(query, quest, questLevel, offset, pageSize)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // requireContext is usable here because onCreate runs after the fragment is attached.
        registerLectureChangedReceiver()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = LecturesFragmentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupList()
        setupRefresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Counterpart of onCreate: releases presenter work and the broadcast receiver.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.cancel()
        context?.let {
            it.unregisterLocalReceiver(receiver)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_main, menu)
        // Sort is hidden on this list, leaving filter and search.
        menu.findItem(R.id.sort).isVisible = false
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.filter -> showFiltersDialog()
            R.id.search -> searchView?.showSearch()
        }
        // Returns true for every item, so unhandled ids are also reported as consumed.
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a successful return from request 60 with IS_BACK_TO_QUESTS set to true counts; a
        // missing extra reads as false.
        val isCompleted = (resultCode == Activity.RESULT_OK
                && requestCode == 60
                && data?.getBooleanExtra("extra.IS_BACK_TO_QUESTS", false) == true)
        if (isCompleted) {

            val currentFragment = parentFragment
            // Switching to quests works only when this fragment is nested in HomeFragment;
            // otherwise the result is ignored.
            if (currentFragment is HomeFragment) {
                currentFragment.showQuests()
            }
        }
    }

    /**
     * Clears both filters but keeps the search query, then reloads the first page.
     */
    override fun onFiltersReset() {
        quest = ""
        questLevel = ""
        resetPaging()
        presenter.filterLectures(query, quest, questLevel, offset, pageSize)
    }

    /**
     * Keeps the filters and reloads from offset 0 with the new query.
     */
    override fun onQuerySubmitted(query: String) {
        this.query = query
        resetPaging()
        presenter.searchLectures(query, quest, questLevel, offset, pageSize)
    }

    /**
     * Keeps the query and reloads from offset 0 with the new filters.
     */
    override fun onFiltersApplied(quest: String, questLevel: String, lectureStatus: String) {
        this.quest = quest
        this.questLevel = questLevel
        resetPaging()
        presenter.filterLectures(query, quest, questLevel, offset, pageSize)
    }

    /**
     * MainActivity's search view is shared, so earlier listeners are cleared before this fragment
     * subscribes; a non-empty saved query is put back and the view opened, otherwise it is hidden.
     */
    fun attachSearchView() {
        activity?.let {
            with(it as MainActivity) {
                this@LectureListFragment.searchView = searchView
                this@LectureListFragment.searchView?.apply {
                    clearSubmitListeners()
                    clearTextListeners()

                    addOnQuerySubmitListener(this@LectureListFragment)
                    if (this@LectureListFragment.query.isNotEmpty()) {
                        setQuery(this@LectureListFragment.query)
                        showSearch()
                    } else {
                        hideSearch()
                    }
                }
            }
        }
    }

    private fun registerLectureChangedReceiver() {
        val filter = IntentFilter().apply {
            addAction("action.LECTURE_CHANGED")
        }
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent?) {
                when (intent?.action) {
                    "action.LECTURE_CHANGED" -> {
                        // Intents without the lecture extra are ignored; a present lecture is
                        // handed to the adapter, and the rest of the list stays as loaded.
                        val lecture: Lecture? = intent?.getParcelableExtra("extra.LECTURE")
                        lecture?.let {
                            adapter.updateLecture(it)
                        }
                    }
                }
            }
        }
        LocalBroadcastManager.getInstance(requireContext()).apply {
            registerReceiver(receiver, filter)
        }
    }

    /**
     * Restarts paging at 0 and reopens loading after the end had been reached; it runs before
     * every search, filter and refresh request.
     */
    private fun resetPaging() {
        scrollListener.reset()
        offset = 0
        isAllLoaded = false
    }

    /**
     * Reconnects a FilterDialog that the fragment manager restored, if one is showing.
     */
    private fun attachFiltersListener() {
        val dialog = childFragmentManager.findFragmentByTag(FilterDialog::class.java.name)
        (dialog as FilterDialog?)?.setListener(this)
    }

    private fun attachNoDarkMatterListener() {
        with(childFragmentManager) {
            val dialog = findFragmentByTag(ConfirmDialog::class.java.name)
            (dialog as ConfirmDialog?)?.setOnConfirm {
                this@LectureListFragment.context?.let { context ->
                    val intent = Intent().apply {
                        action = "action.OPEN_NEW_TASKS"
                    }
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                }
            }
        }
    }
    private fun showFiltersDialog() {
        // The dialog opens with the current filters so it reflects the active selection.
        with(FilterDialog.newInstance(quest, questLevel, "", 2)) {
            setListener(this@LectureListFragment)
            show(this@LectureListFragment.childFragmentManager, FilterDialog::class.java.name)
        }
    }

    /**
     * Clicks are logged first, and the decision to open the lecture is left to the presenter.
     */
    private fun setupList() {
        adapter.apply {
            enableAnimation()
            setClickListener {
                trackLectureOpened(it)
                presenter.checkPossibilityOpenLecture(it)
            }
        }
        binding?.recyclerView?.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = this@LectureListFragment.adapter
            addDividerAlt()
            // The callback receives the total item count, which onPageScrolled turns into the next
            // offset.
            scrollListener = addPagingScrollListener { totalItemsCount, page -> onPageScrolled(page, totalItemsCount) }
            // Item animation stays on only until the list first settles, and it is turned back on
            // before each page load.
            addOneShotIdleListener { this@LectureListFragment.adapter.disableAnimation() }
            addScrollDirectionListener { visible -> (activity as MainActivity).setFabExtended(visible) }
        }
    }

    private fun setupRefresh() {
        binding?.swipeRefreshLayout?.apply {
            setupRefreshLayout()
            setOnRefreshListener { refreshContent() }
        }
    }

    private fun trackLectureOpened(lecture: Lecture) {
        analyticsTracker.logViewItem(lecture.id, lecture.title, "lectures")
    }

    private fun logLectureListViewed() {
        analyticsTracker.logViewItemList("lectures")
    }



    /**
     * Offset becomes the item count, e.g. 10 after the first page, so the next request starts
     * after the last loaded lecture. The request is posted so the adapter change and the load run
     * after the current scroll callback rather than inside it.
     */
    private fun onPageScrolled(page: Int, totalItemsCount: Int) {
        offset = totalItemsCount
        if (!isAllLoaded) {
            binding?.recyclerView?.post {
                adapter.enableAnimation()
                presenter.pagingLectures(query, quest, questLevel, offset, pageSize)
            }
        }
    }
}
