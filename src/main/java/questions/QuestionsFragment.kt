/*
 * Shows a paged, filterable list of questions and turns user input into presenter requests. That
 * input includes search text, task-title picks, filter-dialog choices, sort and status popups, and
 * pull-to-refresh. The filter fields filter, query, taskKey, quest, level, category, status and
 * order go as the same argument list to every presenter call, while page and isAllLoaded hold the
 * paging state. The presenter answers through the QuestionsView callbacks showQuestions,
 * showFilteredQuestions, showNoQuestions, showEmptyState and resetErrorState. setupAdapter must
 * run in onViewCreated before any request, because the request paths touch the lateinit
 * scrollListener. getSavedViewState and restoreViewState carry the filters across recreation.
 */
package questions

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
import app.android.ext.getStringOrEmpty
import app.android.ext.hide
import app.android.ext.show
import app.android.ext.styleChip
import app.binding.FragmentQuestionsBinding
import app.dialog.FilterDialog
import app.ui.base.BaseFragment
import app.widget.ext.addPagingScrollListener
import app.widget.ext.setupRefreshLayout
import com.google.android.material.chip.Chip
import com.hitechrush.codegym.R
import popup.ContextMenuPopup
import org.koin.android.ext.android.inject
import paging.EndlessScrollListener
import ru.lanrafen.android.domain.entity.questions.Question
import ru.lanrafen.android.domain.entity.tasks.TaskTitle
import ru.lanrafen.android.ui.help.questions.filter.QuestionsFilterActivity
import ru.lanrafen.android.ui.help.questions.question.QuestionActivity
import ru.lanrafen.android.ui.main.MainActivity
import ru.lanrafen.android.widgets.search.MaterialSearchView
import ui.adapters.QuestionAdapter

/**
 * Receives filter-dialog results and the search view's text, submit and task-title callbacks, and
 * acts as the presenter's view.
 */
class QuestionsFragment : BaseFragment(), QuestionsView,
    FilterDialog.FilterListener,
    MaterialSearchView.OnQuerySubmitListener,
    MaterialSearchView.OnQueryTextListener,
    MaterialSearchView.OnTaskTitleClickListener {
    /**
     * Index of the last page asked for; loadNextPage turns it into an offset, so page 2 with
     * pageSize 10 asks from item 20.
     */
    private var page = 0
    /**
     * Set true by showNoQuestions and cleared only by resetPaging; it gates both onPageScrolled
     * and showEmptyState(false).
     */
    private var isAllLoaded = false
    /**
     * Non-null only between onCreateView and onDestroyView, which is why every use goes through a
     * safe call.
     */
    private var binding: FragmentQuestionsBinding? = null
    /**
     * Assigned in setupAdapter; requestQuestions, refreshContent, showQuestions, showNoQuestions
     * and resetErrorState all use it, so they throw if called before onViewCreated.
     */
    private lateinit var scrollListener: EndlessScrollListener
    /**
     * Taken from MainActivity only; under any other host it stays null and the search callbacks
     * are never registered.
     */
    private var searchView: MaterialSearchView? = null
    /**
     * When non-null, the filter menu item opens the status popup instead of the filter dialog.
     */
    var taskTitle: TaskTitle? = null
        private set
    private val presenter: QuestionsPresenter by inject()
    private val adapter = QuestionAdapter()
    /**
     * Read from the "extra.FILTER" argument; only "ALL" and "MY" produce analytics events, and
     * other values log nothing.
     */
    private var filter = ""
    private var query = ""
    private var quest = ""
    private var level = ""
    private val category = ""
    private var status = ""
    private var taskKey = ""
    /**
     * One of "RELEVANCE", "POPULAR", "NEW" or "OLD", as set by the sort popup.
     */
    private var order = "RELEVANCE"
    /**
     * Used both as the request limit and as the multiplier that turns a page into an offset.
     */
    private val pageSize = 10
    /**
     * When false, the search menu item is hidden and the task chip has no close icon, so the task
     * filter can't be removed by the user.
     */
    private var filterEnable = true
    /**
     * Pull-to-refresh goes through refreshContent, which resets paging before reloading.
     */
    private fun setupRefresh() {
        binding?.swipeRefreshLayout?.apply {
            setupRefreshLayout()
            setOnRefreshListener { onRefreshRequested() }
        }
    }

    private fun onRefreshRequested() {
        refreshContent()
    }

    /**
     * A list scoped to a task only offers the status choice; otherwise the full quest, level and
     * status dialog is shown.
     */
    private fun onFilterClick() {
        if (taskTitle == null) {
            showFiltersDialog()
        } else {
            showStatusMenu()
        }
    }

    /**
     * Tagged with the class name so that restoreDialogListener can find the same dialog again
     * after recreation.
     */
    private fun showFiltersDialog() {
        FilterDialog.newInstance(
            quest, level, status, 3
        ).also {
            it.setListener(this)
            it.show(
                parentFragmentManager,
                FilterDialog::class.java.name
            )
        }
    }

    /**
     * Anchored to the activity's sort view, so nothing appears if that view isn't found. The item
     * matching the current order gets a check icon, and ids 1 to 4 map back to the order strings.
     * Example: with order "NEW", item 3 is checked, and tapping item 1 sets "RELEVANCE" and
     * reloads from page 0.
     */
    private fun showSortMenu() {
        activity?.findViewById<View>(R.id.sort)?.let {
            val context = it.context
            ContextMenuPopup(context, it).apply {
                val menu = getMenu()
                if (order == "RELEVANCE") {
                    menu.add(
                        Menu.NONE,
                        1,
                        Menu.NONE,
                        context.getString(R.string.questions_order_relevance)
                    ).setIcon(R.drawable.ic_check)
                } else {
                    menu.add(
                        Menu.NONE,
                        1,
                        Menu.NONE,
                        context.getString(R.string.questions_order_relevance)
                    )
                }
                if (order == "POPULAR") {
                    menu.add(
                        Menu.NONE,
                        2,
                        Menu.NONE,
                        context.getString(R.string.questions_order_popular)
                    ).setIcon(R.drawable.ic_check)
                } else {
                    menu.add(
                        Menu.NONE,
                        2,
                        Menu.NONE,
                        context.getString(R.string.questions_order_popular)
                    )
                }
                if (order == "NEW") {
                    menu.add(
                        Menu.NONE,
                        3,
                        Menu.NONE,
                        context.getString(R.string.questions_order_new)
                    ).setIcon(R.drawable.ic_check)
                } else {
                    menu.add(
                        Menu.NONE, 3, Menu.NONE,
                        context.getString(R.string.questions_order_new)
                    )
                }
                if (order == "OLD") {
                    menu.add(
                        Menu.NONE,
                        4,
                        Menu.NONE,
                        context.getString(R.string.questions_order_old)
                    ).setIcon(R.drawable.ic_check)
                } else {
                    menu.add(
                        Menu.NONE, 4, Menu.NONE,
                        context.getString(R.string.questions_order_old)
                    )
                }
                show()
                setOnItemClickListener { item: MenuItem ->
                    when (item.itemId) {
                        1 -> order = "RELEVANCE"
                        2 -> order = "POPULAR"
                        3 -> order = "NEW"
                        4 -> order = "OLD"
                    }
                    // Any click reloads, even one on the order that is already selected.
                    requestQuestions()
                }
            }
        }
    }

    /**
     * Uses the same pattern as the sort popup, anchored to the filter view, with ids 1 to 5 for
     * five status strings.
     */
    private fun showStatusMenu() {
        activity?.findViewById<View>(R.id.filter)?.let {
            val context = it.context
            ContextMenuPopup(context, it).apply {
                val menu = getMenu()
                if (status == "NEW") {
                    menu.add(
                        Menu.NONE,
                        1,
                        Menu.NONE,
                        context.getString(R.string.question_status_new)
                    ).setIcon(R.drawable.ic_check)
                } else {
                    menu.add(
                        Menu.NONE,
                        1,
                        Menu.NONE,
                        context.getString(R.string.question_status_new)
                    )
                }
                if (status == "ACTIVE") {
                    menu.add(
                        Menu.NONE,
                        2,
                        Menu.NONE,
                        context.getString(R.string.question_status_active)
                    ).setIcon(R.drawable.ic_check)
                } else {
                    menu.add(
                        Menu.NONE,
                        2,
                        Menu.NONE,
                        context.getString(R.string.question_status_active)
                    )
                }
                if (status == "SOLVED") {
                    menu.add(
                        Menu.NONE,
                        3,
                        Menu.NONE,
                        context.getString(R.string.question_status_solved)
                    ).setIcon(R.drawable.ic_check)
                } else {
                    menu.add(
                        Menu.NONE,
                        3,
                        Menu.NONE,
                        context.getString(R.string.question_status_solved)
                    )
                }
                if (status == "ARCHIVE") {
                    menu.add(
                        Menu.NONE,
                        4,
                        Menu.NONE,
                        context.getString(R.string.question_status_archive)
                    ).setIcon(R.drawable.ic_check)
                } else {
                    menu.add(
                        Menu.NONE,
                        4,
                        Menu.NONE,
                        context.getString(R.string.question_status_archive)
                    )
                }
                if (status == "DUBLICATE") {
                    menu.add(
                        Menu.NONE,
                        5,
                        Menu.NONE,
                        context.getString(R.string.question_status_dublicate)
                    ).setIcon(R.drawable.ic_check)
                } else {
                    menu.add(
                        Menu.NONE,
                        5,
                        Menu.NONE,
                        context.getString(R.string.question_status_dublicate)
                    )
                }
                show()
                setOnItemClickListener { item: MenuItem ->
                    when (item.itemId) {
                        1 -> status = "NEW"
                        2 -> status = "ACTIVE"
                        3 -> status = "SOLVED"
                        4 -> status = "ARCHIVE"
                        5 -> status = "DUBLICATE"
                    }
                    // Only status changes on this path; quest and level keep their values.
                    requestQuestions()
                }
            }
        }
    }

    /**
     * Clears the tracker's current question, then logs a list view named after the filter.
     */
    private fun logScreenView() {
        analyticsTracker.setCurrentQuestion(null)
        when (filter) {
            "ALL" -> analyticsTracker.logViewItemList("questions_all")
            "MY" -> analyticsTracker.logViewItemList("questions_my")
        }
    }

    /**
     * Logs the opened question with the same list name that logScreenView uses for this filter.
     */
    private fun logQuestionOpened(question: Question) {
        when (filter) {
            "ALL" -> analyticsTracker.logViewItem(
                question.id,
                question.title,
                "questions_all"
            )
            "MY" -> analyticsTracker.logViewItem(
                question.id,
                question.title,
                "questions_my"
            )
        }
    }

    // The scroll callback reports the page to load as its second value.
    private fun onPageScrolled(itemCount: Int, page: Int) {
        // The load is posted rather than run directly because RecyclerView forbids adapter changes
        // during a scroll callback, and loadNextPage inserts a loading item. Once isAllLoaded is
        // true, no further pages are requested until resetPaging clears it.
        if (!isAllLoaded) binding?.recyclerView?.post { loadNextPage(page) }
    }

    /**
     * Adds the loading row first; showNoQuestions and resetErrorState remove it. Example: page 3
     * requests offset 30 with limit 10.
     */
    private fun loadNextPage(page: Int) {
        adapter.showLoadingItem()
        this.page = page
        presenter.pagingQuestions(
            filter, query, taskKey, quest, level, category, status, order, this.page * pageSize,
            pageSize
        )
    }

    /**
     * Removes all existing chips first, so at most one filter chip is shown at a time.
     */
    private fun addFilterChip(text: String) {
        val chip = Chip(context)
        chip.text = text
        chip.styleChip()
        binding?.chipGroup?.removeAllViews()
        binding?.chipGroup?.addView(chip)
        binding?.chipGroup?.show()
        if (filterEnable) {
            chip.setOnCloseIconClickListener { onChipCloseClick(chip, it) }
        } else {
            chip.isCloseIconVisible = false
        }
    }

    /**
     * Removing the chip drops the whole task filter and reloads.
     */
    private fun onChipCloseClick(chip: Chip, v: View?) {
        binding?.chipGroup?.removeView(chip)
        clearTaskFilter()
    }

    /**
     * Clearing taskTitle also switches onFilterClick back to the filter dialog.
     */
    private fun clearTaskFilter() {
        clearChips()
        taskKey = ""
        taskTitle = null
        requestQuestions()
    }

    /**
     * Pairs scrollListener.reset with resetPaging, so page is 0 when filterQuestions is called.
     * The results come back through showFilteredQuestions, which replaces the whole list.
     */
    private fun requestQuestions() {
        scrollListener.reset()
        resetPaging()
        presenter.filterQuestions(
            filter, query, taskKey, quest, level, category, status, order, page,
            pageSize
        )
    }

    // Whether a question fits the current task, search query, quest, level and status filters.
    private fun matchesFilters(question: Question): Boolean {
        // When taskKey is set, a question without taskInfo fails this check because its key reads
        // as null.
        if (taskKey.isNotEmpty()) {
            if (question.taskInfo?.key != taskKey) {
                return false
            }
        }
        if (query.isNotEmpty()) {
            // The match is a case-sensitive substring search in the title, the content or the
            // description.
            if (!(question.title.contains(query)
                        || question.content.contains(query)
                        || question.description.contains(query))
            ) {
                return false
            }
        }
        if (quest.isNotEmpty()) {
            if (question.taskInfo?.questKey != quest) {
                return false
            }
        }
        if (level.isNotEmpty()) {
            // The level is compared as text, so a task level of 2 matches the filter "2".
            if (question.taskInfo?.level.toString() != level) {
                return false
            }
        }
        // The status must match exactly; an empty status accepts any question.
        return if (status.isNotEmpty()) {
            question.status == status
        } else true
    }

    /**
     * Hides the group as well as emptying it, unlike the single removeView in onChipCloseClick.
     */
    private fun clearChips() {
        binding?.chipGroup?.removeAllViews()
        binding?.chipGroup?.hide()
    }

    /**
     * This resets only the fragment's own paging fields; every caller here also calls
     * scrollListener.reset.
     */
    private fun resetPaging() {
        page = 0
        isAllLoaded = false
    }

    /**
     * After recreation, the dialog restored by the fragment manager is pointed back at this new
     * fragment instance.
     */
    private fun restoreDialogListener() {
        val fm = parentFragmentManager
        val df = fm.findFragmentByTag(FilterDialog::class.java.name) as FilterDialog?
        df?.setListener(this)
    }

    /**
     * Stable ids are turned on before the adapter is attached to the RecyclerView.
     */
    private fun setupAdapter() {
        adapter.setHasStableIds(true)
        adapter.setQuestionClickListener { question: Question ->
            logQuestionOpened(question)
            context?.let {
                // The question is passed to QuestionActivity under "extra.QUESTION" after the open
                // is logged.
                val intent = Intent(it, QuestionActivity::class.java)
                intent.putExtra("extra.QUESTION", question)
                it.startActivity(intent, null)
            }
        }
        binding?.recyclerView?.let {
            val layoutManager = LinearLayoutManager(it.context, RecyclerView.VERTICAL, false)
            it.layoutManager = layoutManager
            it.adapter = adapter
            // The two values from the listener are forwarded in order, and the second one is the
            // page number.
            scrollListener = it.addPagingScrollListener { p, c -> onPageScrolled(p, c) }
        }
    }

    /**
     * Removes all existing submit and text listeners first, so this fragment is the only receiver.
     * The search bar is shown when a task filter is active.
     */
    fun setupSearchView() {
        activity?.let {
            searchView = (it as? MainActivity)?.searchView
            searchView?.apply {
                clearSubmitListeners()
                clearTextListeners()
                addOnQueryTextListener(this@QuestionsFragment)
                addOnQuerySubmitListener(this@QuestionsFragment)
                setOnTaskTitleClickListener(this@QuestionsFragment)
                if (taskKey.isNotEmpty()) showSearch() else hideSearch()
            }
        }
    }

    /**
     * The view is attached to the presenter again on every resume. isActive is cleared before the
     * load, so this initial getQuestions runs once each time the flag is set.
     */
    override fun onResume() {
        super.onResume()
        presenter.setView(this)
        setupSearchView()
        logScreenView()
        if (isActive) {
            isActive = false
            presenter.getQuestions(
                filter,
                query,
                taskKey,
                quest,
                level,
                category,
                status,
                order,
                page,
                pageSize
            )
        }
    }

    /**
     * updateQuestion returns the position to scroll to, and the empty view is then shown or hidden
     * based on the adapter's contents.
     */
    fun scrollToQuestion(question: Question) {
        binding?.recyclerView?.apply {
            scrollToPosition(this@QuestionsFragment.adapter.updateQuestion(question))
            if (this@QuestionsFragment.adapter.isEmpty()) {
                showEmptyState(false)
            } else {
                hideEmptyState()
            }
        }
    }

    /**
     * Only the text and submit listeners are removed here; setupSearchView adds them again on the
     * next resume.
     */
    override fun onStop() {
        super.onStop()
        searchView?.removeOnQueryTextListener(this)
        searchView?.removeOnQuerySubmitListener(this)
    }

    /**
     * The adapter, and with it scrollListener, are set up before any refresh can fire. A task
     * title becomes a chip, so key "12" with title "Loops" reads "12-Loops", and it also sets
     * taskKey.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupAdapter()
        setupRefresh()
        taskTitle?.let {
            val title = it.key + "-" + it.title
            this.taskKey = it.key
            addFilterChip(title)
        }
    }

    /**
     * Supplies the suggestions requested by searchTaskTitles in onQueryTextChanged.
     */
    override fun showTaskTitles(taskTitles: List<TaskTitle>) {
        searchView?.setTaskTitles(taskTitles)
    }

    /**
     * Replaces all rows instead of appending, which fits the page-0 reload done by
     * requestQuestions.
     */
    override fun showFilteredQuestions(questions: List<Question>) {
        adapter.replaceQuestions(questions.toMutableList())
    }

    /**
     * Picks the anchor view for messages based on the host activity, and returns null for any
     * other host.
     */
    override fun getRootView(): View? {
        return if (activity is MainActivity) {
            (activity as? MainActivity)?.bottomNavView
        } else if (activity is QuestionsFilterActivity) {
            (activity as? QuestionsFilterActivity)?.getSnackbarAnchor()
        } else null
    }

    override fun showNoQuestions() {
        // Setting isAllLoaded here means the last page has been reached. Later scrolls then stop
        // paging, and showEmptyState(false) no longer shows the empty view. Only resetPaging sets
        // it back to false.
        isAllLoaded = true
        scrollListener.onLoaded()
        adapter.removeLoadingItem()
        binding?.recyclerView?.stopScroll()
    }

    /**
     * withTitle always shows the search-style empty title. Without it, the empty view appears only
     * while more pages may still exist.
     */
    override fun showEmptyState(withTitle: Boolean) {
        if (withTitle) {
            binding?.emptyView?.container?.show()
            binding?.emptyView?.emptyViewTitle?.text = getString(R.string.empty_title_find)
        } else if (!isAllLoaded) {
            binding?.emptyView?.container?.show()
            binding?.emptyView?.emptyViewTitle?.text = getString(R.string.empty_title_questions)
        }
    }

    /**
     * Tells the scroll listener that the load failed and removes the loading row, without changing
     * page or isAllLoaded.
     */
    override fun resetErrorState() {
        scrollListener.onLoadFailed()
        adapter.removeLoadingItem()
    }

    override fun refreshContent() {
        // A pull-to-refresh also resets the scroll listener's own paging state, not just page and
        // isAllLoaded.
        scrollListener.reset()
        resetPaging()
        presenter.refreshQuestions(
            filter, query, taskKey, quest, level, category, status, order, page,
            pageSize
        )
    }

    /**
     * Without a saved bundle, only the task title, filter and filterEnable come from the
     * arguments, and the other filters keep their defaults. With a bundle, every filter is
     * restored and the dialog listener is reattached.
     */
    override fun restoreViewState(bundle: Bundle?) {
        if (bundle == null) {
            arguments?.let {
                taskTitle = it.getParcelable("extra.TASK_TITLE")
                filter = it.getStringOrEmpty("extra.FILTER")
                filterEnable = it.getBoolean("extra.IS_FILTER_ENABLE")
            }
        } else {
            restoreDialogListener()
            taskTitle = bundle.getParcelable("extra.TASK_TITLE")
            filter = bundle.getStringOrEmpty("extra.FILTER")
            filterEnable = bundle.getBoolean("extra.IS_FILTER_ENABLE")
            quest = bundle.getStringOrEmpty("extra.QUEST")
            query = bundle.getStringOrEmpty("extra.QUERY")
            level = bundle.getStringOrEmpty("extra.QUEST_LEVEL")
            order = bundle.getStringOrEmpty("extra.QUESTION_ORDER")
            status = bundle.getStringOrEmpty("extra.QUESTION_STATUS")
            taskKey = bundle.getStringOrEmpty("extra.TASK_KEY")
        }
    }

    /**
     * Writes the keys that restoreViewState reads back. page and isAllLoaded aren't saved.
     */
    override fun getSavedViewState(): Bundle {
        val bundle = Bundle()
        bundle.putParcelable("extra.TASK_TITLE", taskTitle)
        bundle.putString("extra.QUEST", quest)
        bundle.putString("extra.QUERY", query)
        bundle.putString("extra.QUEST_LEVEL", level)
        bundle.putString("extra.QUESTION_ORDER", order)
        bundle.putString("extra.QUESTION_STATUS", status)
        bundle.putString("extra.TASK_KEY", taskKey)
        bundle.putString("extra.FILTER", filter)
        bundle.putBoolean("extra.IS_FILTER_ENABLE", filterEnable)
        return bundle
    }

    /**
     * Stores the text without reloading questions, and asks for up to 10 matching task titles.
     */
    override fun onQueryTextChanged(query: String) {
        this.query = query
        presenter.searchTaskTitles(query, 10)
    }

    /**
     * Clears the dialog's three filters but keeps the task, query and order.
     */
    override fun onFiltersReset() {
        quest = ""
        level = ""
        status = ""
        requestQuestions()
    }

    /**
     * Submitting an empty query also drops the task filter; a non-empty query keeps it.
     */
    override fun onQuerySubmitted(query: String) {
        this.query = query
        if (this.query.isEmpty()) {
            clearTaskFilter()
        } else {
            requestQuestions()
        }
    }

    /**
     * Replaces all three dialog filters at once and reloads from page 0.
     */
    override fun onFiltersApplied(quest: String, level: String, status: String) {
        this.quest = quest
        this.level = level
        this.status = status
        requestQuestions()
    }

    /**
     * Picking a task clears quest, query and level but keeps status and order, then shows the
     * formatted chip and reloads.
     */
    override fun onTaskTitleClick(taskTitle: TaskTitle) {
        this.taskTitle = taskTitle
        quest = ""
        query = ""
        level = ""
        taskKey = taskTitle.key
        addFilterChip(taskTitle.getFormattedTaskDescription())
        requestQuestions()
    }

    /**
     * When appendQuestions returns false, the list is cleared and reloaded from page 0 through
     * getQuestions. Otherwise the page is appended.
     */
    override fun showQuestions(questions: List<Question>) {
        scrollListener.onLoaded()
        if (!adapter.appendQuestions(questions.toMutableList())) {
            adapter.clear()
            resetPaging()
            presenter.getQuestions(
                filter,
                query,
                taskKey,
                quest,
                level,
                category,
                status,
                order,
                page,
                pageSize
            )
        }
        binding?.recyclerView?.stopScroll()
    }

    /**
     * Needed for onCreateOptionsMenu and onOptionsItemSelected to be called.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    /**
     * Clears the menu before inflating, so items already in the host menu don't appear twice.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
        inflater.inflate(R.menu.menu_main, menu)
        menu.findItem(R.id.search).isVisible = filterEnable
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * The binding created here is released in onDestroyView.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentQuestionsBinding.inflate(inflater, container, false)
        return binding?.root
    }

    /**
     * For "POPULAR" or "OLD" the whole list is reloaded instead of inserting at the top. Otherwise
     * a question that passes matchesFilters is prepended, scrolled to, and the empty view is
     * hidden.
     */
    fun addIfMatches(question: Question) {
        if (order == "POPULAR" || order == "OLD") {
            requestQuestions()
        } else {
            if (matchesFilters(question)) {
                binding?.recyclerView?.apply {
                    scrollToPosition(this@QuestionsFragment.adapter.prependQuestion(question))
                    hideEmptyState()
                }
            }
        }
    }

    override fun hideEmptyState() {
        binding?.emptyView?.container?.hide()
    }

    /**
     * Cancels the presenter's work when the fragment itself is destroyed, not when only its view
     * is.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.cancel()
    }

    /**
     * The adapter and scrollListener fields outlive the view; only the binding is dropped.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Returns true for every item, including ids that don't match any branch.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.filter -> onFilterClick()
            R.id.sort -> showSortMenu()
            R.id.search -> searchView?.showSearch()
        }
        return true
    }

    /**
     * Sets the three arguments that restoreViewState reads when there is no saved bundle.
     */
    companion object {
        fun newInstance(taskTitle: TaskTitle?, filter: String, filterEnable: Boolean): Fragment {
            val fragment = QuestionsFragment()
            val args = Bundle().apply {
                putParcelable("extra.TASK_TITLE", taskTitle)
                putString("extra.FILTER", filter)
                putBoolean("extra.IS_FILTER_ENABLE", filterEnable)
            }
            fragment.arguments = args
            return fragment
        }
    }
}
