/*
 * Hosts a full-screen dialog with a tabbed pager of two or three filter pages and passes the
 * chosen quest, level and status to a listener. Each page reports its selection through the
 * FilterFragment.FilterListener callbacks, which only overwrite the matching field. Nothing
 * reaches the listener until Apply or Reset is pressed, and Cancel dismisses without notifying it.
 * The three values and the page count start from the newInstance arguments and are written by
 * createState and read by restoreState under the same keys.
 */
package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.android.ext.getStringOrEmpty
import app.binding.FilterBinding
import app.widget.ext.FragmentAdapter
import app.widget.ext.fragmentAdapter
import com.hitechrush.codegym.R

class FilterDialog : StatefulFragment(), FilterFragment.FilterListener {

    private var quest = ""
    private var level = ""
    private var status = ""

    /**
     * Number of pages to build; createPages and createTitles handle only 2 or 3, and any other
     * value yields empty arrays.
     */
    private var filterCount = 0

    private var binding: FilterBinding? = null

    /**
     * Page ids run 1 to 3 in tab order, and each page is seeded with its current value; for
     * example, filterCount 3 gives quest (1), level (2) and status (3).
     */
    private fun createPages(): Array<Fragment> =
        when (filterCount) {
            2 -> arrayOf(
                FilterFragment.Factory.newInstance(1, quest),
                FilterFragment.Factory.newInstance(2, level),
            )
            3 -> arrayOf(
                FilterFragment.Factory.newInstance(1, quest),
                FilterFragment.Factory.newInstance(2, level),
                FilterFragment.Factory.newInstance(3, status),
            )
            else -> arrayOf()
        }

    private fun createTitles(): Array<String> =
        when (filterCount) {
            2 -> arrayOf(
                getString(R.string.tab_filter_quest),
                getString(R.string.tab_filter_level),
            )
            3 -> arrayOf(
                getString(R.string.tab_filter_quest),
                getString(R.string.tab_filter_level),
                getString(R.string.tab_filter_status),
            )
            else -> arrayOf()
        }

    /**
     * Set from outside and not written by createState, so after recreation it is null until
     * setListener is called again, and Apply or Reset then notify no one.
     */
    private var listener: FilterListener? = null

    interface FilterListener {
        fun onFiltersApplied(quest: String, level: String, status: String)
        fun onFiltersReset()
    }

    companion object {
        fun newInstance(quest: String, level: String, status: String, filterCount: Int): FilterDialog {
            val dialog = FilterDialog()
            val args = Bundle()
            args.putString("extra.QUEST", quest)
            args.putString("extra.QUEST_LEVEL", level)
            args.putString("extra.QUESTION_STATUS", status)
            args.putInt("extra.FILTER_COUNT", filterCount)
            dialog.arguments = args
            return dialog
        }
    }

    fun setListener(listener: FilterListener) {
        this.listener = listener
    }

    /**
     * Without a saved bundle the values come from the newInstance arguments; otherwise they come
     * from the saved bundle, which uses the same keys, so a restored dialog keeps the selections
     * made since it opened.
     */
    override fun restoreState(state: Bundle?) {
        if (state == null) {
            arguments?.let { args ->
                quest = args.getStringOrEmpty("extra.QUEST")
                level = args.getStringOrEmpty("extra.QUEST_LEVEL")
                status = args.getStringOrEmpty("extra.QUESTION_STATUS")
                filterCount = args.getInt("extra.FILTER_COUNT")
            }
        } else {
            state.let {
                quest = it.getStringOrEmpty("extra.QUEST")
                level = it.getStringOrEmpty("extra.QUEST_LEVEL")
                status = it.getStringOrEmpty("extra.QUESTION_STATUS")
                filterCount = it.getInt("extra.FILTER_COUNT")
            }
        }
    }

    override fun createState(): Bundle {
        return Bundle().apply {
            putString("extra.QUEST", quest)
            putString("extra.QUEST_LEVEL", level)
            putString("extra.QUESTION_STATUS", status)
            putInt("extra.FILTER_COUNT", filterCount)
        }
    }

    private fun setupClickListeners() {
        binding?.let { binding ->
            binding.cancelButton?.setOnClickListener { dialog?.dismiss() }
            binding.resetButton?.setOnClickListener { resetFilters() }
            binding.applyButton?.setOnClickListener { applyFilters() }
        }
    }

    private fun setupPager() {
        binding?.viewPager?.let { viewPager ->
            val adapter = FragmentAdapter(childFragmentManager)
            val pages = createPages()
            val titles = createTitles()

            // Each page gets this dialog as its listener, so its selections land in quest, level
            // and status.
            pages.forEach { page ->
                (page as FilterFragment).setListener(this)
            }

            // Pages and titles are paired by index, so both arrays need at least filterCount
            // entries.
            for (index in 0 until filterCount) {
                adapter.addTab(pages[index] to titles[index])
            }

            // A limit of filterCount keeps every page retained, so their fragments and selections
            // stay alive for resetFilters to clear.
            viewPager.offscreenPageLimit = filterCount
            viewPager.adapter = adapter
        }
        binding?.tabLayout?.let { tab ->
            tab.setupWithViewPager(binding?.viewPager)
        }
    }

    /**
     * Clears the fields and each page's selection before notifying, then closes the dialog; the
     * listener gets onFiltersReset rather than empty values.
     */
    private fun resetFilters() {
        quest = ""
        level = ""
        status = ""
        binding?.viewPager?.let { viewPager ->
            viewPager.fragmentAdapter?.let { adapter ->
                adapter.getFragments().forEach { fragment ->
                    (fragment as FilterFragment).clearSelection()
                }
            }
        }
        listener?.onFiltersReset()
        dialog?.dismiss()
    }

    /**
     * Sends what the pages last reported; a page the user never touched contributes its initial
     * argument value.
     */
    private fun applyFilters() {
        listener?.onFiltersApplied(quest, level, status)
        dialog?.dismiss()
    }

    override fun onStart() {
        super.onStart()
        // Stretches the window to fill the screen and drops the translucent status bar flag; this
        // is done in onStart because the dialog's window exists by then.
        dialog?.window?.let { window ->
            window.clearFlags(
                WindowManager
                    .LayoutParams
                    .FLAG_TRANSLUCENT_STATUS
            )
            window.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupPager()
        setupClickListeners()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = activity?.layoutInflater?.let {
            FilterBinding.inflate(
                it,
                container,
                false
            )
        }
        return binding?.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            DialogFragment.STYLE_NO_TITLE,
            R.style.FragmentDialogStyle
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onQuestSelected(quest: String) {
        this.quest = quest
    }

    override fun onLevelSelected(level: String) {
        this.level = level
    }

    override fun onStatusSelected(status: String) {
        this.status = status
    }
}
