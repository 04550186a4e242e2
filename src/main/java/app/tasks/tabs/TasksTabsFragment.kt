/*
 * Hosts three task lists, one per status, in a tabbed pager. The selected index lives in
 * currentItem. The pager's page listener updates it, getSavedViewState and restoreViewState carry
 * it across view recreation, and setupTabs reapplies it once the adapter is set. The host calls
 * resetToFirstTab and refreshCurrentFragment to act on the pager from outside.
 */
package app.tasks.tabs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.binding.TasksAllBinding
import app.tasklist.TaskListFragment
import app.ui.base.BaseFragment
import app.widget.ext.FragmentAdapter
import app.widget.ext.fragmentAdapter
import app.widget.ext.setOnPageSelected
import com.hitechrush.codegym.R

/**
 * The main screen's tasks tab: one [TaskListFragment] a task status (new, in progress, solved).
 */
class TasksTabsFragment : BaseFragment() {

    companion object {
        fun newInstance(): Fragment = TasksTabsFragment()
    }

    /**
     * Pager index of the selected page, 0 to 2, in the order createFragments builds.
     */
    private var currentItem = 0

    private var binding: TasksAllBinding? = null

    /**
     * Paired with createTabTitles by index through zip, so the two arrays must list statuses in
     * the same order.
     */
    private fun createFragments(): Array<Fragment> = arrayOf(
        TaskListFragment.newInstance("ASSIGNED"),
        TaskListFragment.newInstance("IN_PROGRESS"),
        TaskListFragment.newInstance("SOLVED")
    )

    private fun createTabTitles(): Array<String> = arrayOf(
        getString(R.string.tab_tasks_assigned),
        getString(R.string.tab_tasks_in_progress),
        getString(R.string.tab_tasks_solved)
    )

    private fun setupTabs() {
        binding?.viewPager?.let { viewPager ->
            val adapter = FragmentAdapter(childFragmentManager)
            createFragments().zip(createTabTitles()).forEach { adapter.addTab(it) }
            // A limit equal to the page count keeps all three lists alive, so switching tabs
            // doesn't rebuild them.
            viewPager.offscreenPageLimit = adapter.count
            viewPager.setOnPageSelected { currentItem = it }
            viewPager.adapter = adapter
            // Set after the adapter, so a restored index selects its page instead of being lost.
            viewPager.currentItem = currentItem
        }
        // Runs after the adapter is attached, so the tab strip is built from the pager's pages.
        binding?.tabLayout?.setupWithViewPager(binding?.viewPager)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = TasksAllBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupTabs()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding keeps no views after they are destroyed; every later access goes
        // through a null check.
        binding = null
    }

    override fun getRootView(): View? = binding?.container

    override fun restoreViewState(savedViewState: Bundle?) {
        // Reads the same key that getSavedViewState writes; without a bundle, the current index
        // stays as it is.
        savedViewState?.let { currentItem = it.getInt("extra.CURRENT_ITEM") }
    }

    override fun getSavedViewState(): Bundle? = Bundle().apply {
        putInt("extra.CURRENT_ITEM", currentItem)
    }

    fun resetToFirstTab() {
        currentItem = 0
        // Jumps without animation; currentItem is set first, so the page listener leaves it at 0.
        binding?.viewPager?.setCurrentItem(currentItem, false)
    }

    fun refreshCurrentFragment() {
        (binding?.viewPager?.fragmentAdapter?.getItem(currentItem) as? TaskListFragment)?.reloadPage()
    }
}
