/*
 * Shows a selectable list for one of three filter kinds, quests (type 1), levels (2) or statuses
 * (3), and reports the chosen value as a string code to a FilterListener. filterType and
 * filterState come from arguments on first creation and from the saved view state afterwards.
 * onStart rebuilds the rows from a string array and selects the row that filterState maps to. A
 * click goes through reportSelection, which maps the row index to a code, stores it in filterState
 * and notifies the listener. For each kind, row 0 maps to an empty code, and the index tables must
 * follow the row order of the string arrays.
 */
package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.android.ext.getStringOrEmpty
import app.binding.FragmentFilterBinding
import app.ui.base.BaseFragment
import com.hitechrush.codegym.R
import ru.lanrafen.android.domain.entity.additional.FilterItem
import ui.adapters.FilterAdapter

class FilterFragment : BaseFragment() {

    /**
     * Stays null until setListener is called; without a listener, a click still updates
     * filterState.
     */
    private var listener: FilterListener? = null

    private var binding: FragmentFilterBinding? = null

    private val adapter = FilterAdapter()

    /**
     * Stays -1 until restored; any value besides 1 to 3 gives an empty list, a selected index of
     * -1 and clicks that do nothing.
     */
    private var filterType: Int = -1
    private var filterState: String = ""

    interface FilterListener {
        fun onQuestSelected(questType: String)
        fun onLevelSelected(questLevel: String)
        fun onStatusSelected(questStatus: String)
    }

    /**
     * Runs on every start, so the rows and the highlighted row follow the current filterState.
     */
    override fun onStart() {
        super.onStart()
        adapter.setItems(buildFilterItems())
        adapter.select(selectedIndex())
    }

    private fun reportSelection(index: Int) {
        // handle the click and notify listener
        when (filterType) {
            1 -> {
                val questType = when (index) {
                    1 -> "QUEST_JAVA_SYNTAX"
                    2 -> "QUEST_JAVA_CORE"
                    3 -> "QUEST_JAVA_MULTITHREADING"
                    4 -> "QUEST_JAVA_COLLECTIONS"
                    5 -> "QUEST_JSP_SERVLETS"
                    6 -> "QUEST_JRU_JAVA_PROFESSIONAL"
                    7 -> "QUEST_JRU_HIBERNATE"
                    8 -> "QUEST_JRU_SPRING"
                    9 -> "QUEST_JRU_GROUP_PROJECT"
                    else -> ""
                }
                filterState = questType
                listener?.onQuestSelected(questType)
            }
            // Level codes are zero-based: row 3 gives "2" and row 0 gives an empty code;
            // filterState is set before the listener runs.
            2 ->
                listener?.onLevelSelected((if (index > 0) "${index - 1}" else "").also { filterState = it })

            3 -> {
                val status = when (index) {
                    1 -> "NEW"
                    2 -> "ACTIVE"
                    3 -> "SOLVED"
                    4 -> "ARCHIVE"
                    // This code must match the one in selectedIndex letter for letter, or the row
                    // is not reselected.
                    5 -> "DUBLICATE"
                    else -> ""
                }

                filterState = status
                listener?.onStatusSelected(status)
            }
        }
    }

    private fun buildFilterItems(): List<FilterItem> {
        // return data source based on filter type provided
        val titles = when (filterType) {
            1 -> resources.getStringArray(R.array.quests_array)
            2 -> resources.getStringArray(R.array.quest_levels_array)
            3 -> resources.getStringArray(R.array.question_statuses_array)
            else -> return ArrayList()
        }
        return titles.map { FilterItem(it) }
    }

    /**
     * Inverse of reportSelection: an unknown or empty code selects row 0.
     */
    private fun selectedIndex(): Int {
        return when (filterType) {
            1 ->
                when (filterState) {
                    "QUEST_JAVA_SYNTAX" -> 1
                    "QUEST_JAVA_CORE" -> 2
                    "QUEST_JAVA_MULTITHREADING" -> 3
                    "QUEST_JAVA_COLLECTIONS" -> 4
                    "QUEST_JSP_SERVLETS" -> 5
                    "QUEST_JRU_JAVA_PROFESSIONAL" -> 6
                    "QUEST_JRU_HIBERNATE" -> 7
                    "QUEST_JRU_SPRING" -> 8
                    "QUEST_JRU_GROUP_PROJECT" -> 9
                    else -> 0
                }
            2 ->
                parseLevel(filterState)

            3 ->
                when (filterState) {
                    "NEW" -> 1
                    "ACTIVE" -> 2
                    "SOLVED" -> 3
                    "ARCHIVE" -> 4
                    "DUBLICATE" -> 5
                    else -> 0
                }
            else -> -1
        }
    }

    private fun parseLevel(level: String): Int {
        // The row index is the level plus one: "2" gives 3, while an empty or non-numeric string
        // gives -1 + 1 = 0.
        return (level.toIntOrNull() ?: -1) + 1
    }

    private fun setupRecycler() {
        val linearLayoutManager = LinearLayoutManager(
            requireContext(),
            RecyclerView.VERTICAL,
            false
        )

        binding?.recyclerView?.let {
            it.layoutManager = linearLayoutManager
            it.adapter = adapter
        }

        // The adapter passes the index of the clicked row.
        adapter.setListener { reportSelection(it) }
    }

    override fun getRootView(): View? = binding?.root

    override fun restoreViewState(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            arguments?.let {
                // Bundle.getInt gives 0 for a missing key, which falls into the unknown-type
                // branches.
                filterType = it.getInt("extra.FILTER_TYPE")
                filterState = it.getStringOrEmpty("extra.FILTER_STATE")
            }
        } else {
            savedInstanceState.let {
                filterType = it.getInt("extra.FILTER_TYPE")
                filterState = it.getStringOrEmpty("extra.FILTER_STATE")
            }
        }
    }

    /**
     * Both values are saved so a recreated dialog shows the same list and selection.
     */
    override fun getSavedViewState(): Bundle? {
        val state = Bundle()
        state.putInt("extra.FILTER_TYPE", filterType)
        state.putString("extra.FILTER_STATE", filterState)
        return state
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecycler()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Uses the activity's inflater; when the fragment is detached, binding and the returned
        // view stay null.
        binding = activity?.layoutInflater?.let {
            FragmentFilterBinding.inflate(it, container, false)
        }
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Only the adapter's highlight is cleared; filterState keeps its code, so the next onStart
     * selects that row again.
     */
    fun clearSelection() {
        adapter.clearSelection()
    }

    companion object Factory {
        /**
         * Returns Fragment, so callers cast to FilterFragment before calling setListener.
         */
        fun newInstance(
            filterType: Int,
            filterState: String
        ): Fragment =
            FilterFragment()
                .apply {
                    arguments = Bundle()
                        .also {
                            it.putInt(
                                "extra.FILTER_TYPE",
                                filterType
                            )
                            it.putString(
                                "extra.FILTER_STATE",
                                filterState
                            )
                        }
                }
    }

    fun setListener(filterListener: FilterListener) {
        listener = filterListener
    }
}
