/*
 * Hosts a two-tab pager of quests and lectures and remembers the selected page when the view is
 * recreated. The view binding exists from onCreateView until onDestroyView, and onViewCreated then
 * builds the adapter and links the tab strip. currentItem is the shared page index: page
 * callbacks, the show methods and restored state write it, and setupTabs and
 * refreshCurrentFragment read it.
 */
package app.ui.tabs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.binding.FragmentCourseBinding
import app.ui.base.BaseFragment
import app.widget.ext.FragmentAdapter
import app.widget.ext.fragmentAdapter
import app.widget.ext.setOnPageSelected
import com.hitechrush.codegym.R
import lectures.ui.LectureListFragment
import quests.QuestsFragment

class HomeFragment : BaseFragment() {

    companion object {
        fun newInstance(): Fragment = HomeFragment()
    }

    private var currentItem = 0

    private var binding: FragmentCourseBinding? = null

    /**
     * This order fixes the page indices, with quests at 0 and lectures at 1, and showQuests and
     * showLectures rely on them.
     */
    private fun createFragments(): Array<Fragment> = arrayOf(
        QuestsFragment.newInstance(),
        LectureListFragment.createFragment()
    )

    /**
     * Must match createFragments in length and order, because titles are paired with fragments by
     * index.
     */
    private fun createTabTitles(): Array<String> = arrayOf(
        getString(R.string.tab_quests),
        getString(R.string.tab_lectures)
    )

    private fun setupTabs() {
        binding?.viewPager?.let { viewPager ->
            val adapter = FragmentAdapter(childFragmentManager)
            val fragments = createFragments()
            val tabTitles = createTabTitles()

            fragments.forEachIndexed { index, fragment ->
                adapter.addTab(fragment to tabTitles[index])
            }

            // Set to the page count (2), so neither page is destroyed while it is offscreen.
            viewPager.offscreenPageLimit = fragments.size
            viewPager.setOnPageSelected { currentItem = it }
            viewPager.adapter = adapter
            // Set after the adapter is attached, so a restored index selects the right page.
            viewPager.currentItem = currentItem
        }
        binding?.tabLayout?.setupWithViewPager(binding?.viewPager)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupTabs()
    }

    override fun getRootView(): View? = binding?.rootLayout

    override fun restoreViewState(savedViewState: Bundle?) {
        savedViewState?.let {
            // Reads the key that getSavedViewState writes, and the index takes effect when
            // setupTabs selects it.
            currentItem = it.getInt("extra.CURRENT_ITEM")
        }
    }

    override fun getSavedViewState(): Bundle? = Bundle().apply {
        putInt("extra.CURRENT_ITEM", currentItem)
    }

    fun refreshCurrentFragment() {
        // Null if the view is gone, and a null or any other fragment type is left untouched.
        val currentFragment = binding?.viewPager?.fragmentAdapter?.getItem(currentItem)
        when (currentFragment) {
            is QuestsFragment -> currentFragment.refreshContent()
            is LectureListFragment -> currentFragment.attachSearchView()
        }
    }

    fun showLectures() {
        // Jumps without animation, and index 1 is the lectures page given the order in
        // createFragments.
        currentItem = 1
        binding?.viewPager?.setCurrentItem(currentItem, false)
    }

    fun showQuests() {
        currentItem = 0
        binding?.viewPager?.setCurrentItem(currentItem, false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentCourseBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the destroyed view is not kept, and later binding-based calls then do
        // nothing.
        binding = null
    }
}
