/*
 * Shows a list of quizzes that can be filtered by quest and level and searched by text, and hands
 * every list request to a presenter obtained from Koin. The fragment keeps four strings (status,
 * query, quest and level) and passes all of them together on each presenter call; they are written
 * to and read back from the saved view state. Status comes from the arguments set by newInstance.
 * The presenter calls back through the QuizzesView methods to fill or extend the adapter and to
 * toggle the empty view. The search view belongs to the host activity, which must be a
 * QuizzesAppActivity.
 */
package ru.lanrafen.android.ui.quizzes.app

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
import app.binding.QuizzesAppBinding
import app.dialog.FilterDialog
import org.koin.android.ext.android.getKoin
import app.ui.base.BaseFragment
import app.widget.ext.setupRefreshLayout
import com.hitechrush.codegym.R
import quizzes.app.QuizzesAppPresenter
import quizzes.app.QuizzesView
import ru.lanrafen.android.domain.entity.quiz.Quiz
import ru.lanrafen.android.ui.quizzes.app.quiz.QuizAppActivity
import ru.lanrafen.android.widgets.search.MaterialSearchView
import ui.adapters.QuizAdapter

class QuizzesFragment : BaseFragment(),
    QuizzesView, FilterDialog.FilterListener,
    MaterialSearchView.OnQuerySubmitListener {

    /**
     * Resolved from Koin on first access without synchronization, so it must only be touched from
     * the main thread.
     */
    private val presenter by lazy(LazyThreadSafetyMode.NONE) {
        getKoin()
            .get<QuizzesAppPresenter>()
    }

    /**
     * Non-null only between onCreateView and onDestroyView; callbacks from the presenter use safe
     * calls so they do nothing while the view is gone.
     */
    private var binding: QuizzesAppBinding? = null
    /**
     * Created with the fragment rather than the view, so loaded quizzes survive view recreation
     * and decide whether the search item is shown.
     */
    private val quizAdapter = QuizAdapter(false)
    private var searchView: MaterialSearchView? = null

    private var status: String = ""
    private var query: String = ""
    private var quest: String = ""
    private var level: String = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val current = QuizzesAppBinding.inflate(
            inflater,
            container,
            false
        )
        binding = current
        return current.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    /**
     * The status from the arguments is read first, so a saved state, when present, overrides it
     * along with the other three filters.
     */
    override fun restoreViewState(savedInstanceState: Bundle?) {
        val bundle = arguments
        if (bundle != null) {
            status = bundle.getStringOrEmpty("extra.QUIZ_STATUS")
        }
        if (savedInstanceState != null) {
            status = savedInstanceState.getStringOrEmpty("extra.QUIZ_STATUS")
            quest = savedInstanceState.getStringOrEmpty("extra.QUEST")
            level = savedInstanceState.getStringOrEmpty("extra.QUEST_LEVEL")
            query = savedInstanceState.getStringOrEmpty("extra.QUERY")
        }
    }

    override fun getSavedViewState(): Bundle {
        val bundle = Bundle()
        bundle.putString("extra.QUIZ_STATUS", status)
        bundle.putString("extra.QUEST", quest)
        bundle.putString("extra.QUEST_LEVEL", level)
        bundle.putString("extra.QUERY", query)
        return bundle
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Cleared before inflating so items already in the menu are not kept or duplicated.
        menu.clear()
        inflater.inflate(R.menu.menu_quizzes_app, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.filter -> {
                showFilterDialog()
            }
            R.id.search -> {
                searchView?.showSearch()
            }
        }
        // Returns true for every item, including ids not matched above.
        return true
    }

    /**
     * Remembers the submitted text so later filter, refresh and restore calls search with it too.
     */
    override fun onQuerySubmitted(query: String) {
        this@QuizzesFragment.query = query
        presenter.searchQuizzes(query, status, quest, level)
    }

    /**
     * The dialog's status argument shadows the field; only quest and level are stored, and the
     * fragment's own status is sent to the presenter.
     */
    override fun onFiltersApplied(
        quest: String,
        level: String,
        status: String
    ) {
        this@QuizzesFragment.quest = quest
        this@QuizzesFragment.level = level
        presenter.filterQuizzes(query, this@QuizzesFragment.status, quest, level)
    }

    override fun onFiltersReset() {
        quest = ""
        level = ""
        presenter.filterQuizzes(query, status, quest, level)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecycler()
        setupRefresh()
    }

    override fun onStart() {
        super.onStart()
        // The view is attached on every start, and the search listener removed in onStop is
        // registered again here.
        presenter.setView(this)
        setupSearchView()
        // Loads quizzes only while the inherited isActive flag is set; clearing it first means
        // later starts skip the fetch unless the flag is set again.
        if (isActive) {
            isActive = false
            presenter.getQuizzes(query, status, quest, level)
        }
    }

    override fun onStop() {
        super.onStop()
        searchView?.removeOnQuerySubmitListener(
            this@QuizzesFragment
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Called from onDestroy rather than onDestroyView, so presenter work survives a view
        // recreation.
        presenter.cancel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun showQuizzes(quizzes: List<Quiz>) =
        quizAdapter.replaceQuizzes(quizzes)

    override fun appendQuizzes(quizzes: List<Quiz>) {
        quizAdapter.addQuizzes(quizzes)
        // Decorations are recomputed because appended rows change which items sit next to each
        // other.
        binding?.recyclerView?.invalidateItemDecorations()
    }

    override fun showEmptyMessage(hasSearchQuery: Boolean) {
        if (hasSearchQuery) {
            binding?.emptyView?.container?.show()
            binding?.emptyView?.emptyViewTitle?.setText(getString(R.string.empty_title_find))
        } else {
            binding?.emptyView?.container?.show()
            binding?.emptyView?.emptyViewTitle?.setText(getString(R.string.empty_title_quizzes))
        }
    }

    override fun hideEmptyMessage() {
        binding?.emptyView?.container?.hide()
    }

    /**
     * The container from the binding is the root view handed back to the caller, and it is null
     * once the view is destroyed.
     */
    override fun getRootView(): View? = binding?.container

    override fun refreshContent() =
        presenter.refreshQuizzes(query, status, quest, level)

    fun setupSearchView() {
        activity?.let { activity ->
            (activity as QuizzesAppActivity).let {
                searchView = it.getSearchView()
                searchView?.apply {
                    // The search view belongs to the activity and every started fragment listens to
                    // it; this fragment is registered at most once.
                    removeOnQuerySubmitListener(
                        this@QuizzesFragment
                    )
                    addOnQuerySubmitListener(
                        this@QuizzesFragment
                    )
                    // Reopens the search bar with a restored query so the visible text matches the
                    // list the presenter returned.
                    if (query.isNotEmpty()) {
                        setQuery(query)
                        showSearch()
                    } else {
                        hideSearch()
                    }
                }
                // On the first start the adapter is still empty, so the search item stays hidden
                // until setupSearchView runs again after data arrives.
                if (quizAdapter.isEmpty) {
                    it.hideSearchItem()
                } else {
                    it.showSearchItem()
                }
            }
        }
    }

    private fun setupRecycler() {
        quizAdapter.setUseLectureLayout(true)
        quizAdapter.setListener { quiz ->
            activity?.let { activity ->
                Intent(
                    activity,
                    QuizAppActivity::class.java
                ).let { intent ->
                    intent.putExtra("extra.QUIZ", quiz)
                    // Started from the activity, so the result for request code 99 arrives in the
                    // activity rather than in this fragment.
                    activity.startActivityForResult(
                        intent,
                        99,
                        null
                    )
                }
            }
        }
        binding?.recyclerView?.let { recyclerView ->
            recyclerView.layoutManager =
                LinearLayoutManager(
                    recyclerView.context,
                    RecyclerView.VERTICAL,
                    false
                )
            recyclerView.adapter = quizAdapter
        }
    }

    private fun setupRefresh() {
        binding?.swipeRefreshLayout?.let { refreshLayout ->
            refreshLayout.setupRefreshLayout()
            refreshLayout.setOnRefreshListener {
                refreshContent()
            }
        }
    }

    private fun showFilterDialog() {
        // The current quest and level are passed in so the dialog opens with the active filter.
        FilterDialog.newInstance(quest, level, "", 2)
            .apply {
                setListener(this@QuizzesFragment)
            }
            .show(
                parentFragmentManager,
                FilterDialog::class.java.name
            )
    }

    companion object Factory {
        /**
         * Puts status under the key that restoreViewState reads from the arguments.
         */
        fun newInstance(status: String): Fragment {
            val args = Bundle()
            val fragment = QuizzesFragment()
            args.putString("extra.QUIZ_STATUS", status)
            fragment.arguments = args
            return fragment
        }
    }

}
