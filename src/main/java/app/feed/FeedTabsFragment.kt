/*
 * Shows a two-page pager with a posts list and a groups list, with a tab strip bound to it. The
 * selected page index lives in currentItem, which is updated on page selection and by the show*Tab
 * methods, and is saved to and restored from a Bundle through the base class hooks. Every view
 * access goes through the nullable binding, so calls made while no view exists change only
 * currentItem.
 */
package app.feed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.binding.CommunityFragmentBinding
import app.groupposts.PostListFragment
import app.groups.ui.GroupsFragment
import app.ui.base.BaseFragment
import app.widget.ext.FragmentAdapter
import app.widget.ext.fragmentAdapter
import app.widget.ext.setOnPageSelected
import com.hitechrush.codegym.R

class FeedTabsFragment : BaseFragment() {
    //region Companion Objects
    companion object {
        fun newInstance(): Fragment {
            return FeedTabsFragment()
        }
    }
    //endregion

    //region Variables
    private var binding: CommunityFragmentBinding? = null
    /**
     * Page index: 0 is posts, 1 is groups, matching the order in createFragments and createTitles.
     */
    private var currentItem = 0
    //endregion

    //region Android Callbacks
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = CommunityFragmentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupPager()
    }
    //endregion

    //region Pager
    private fun createFragments(): Array<Fragment> {
        return arrayOf(
            PostListFragment.newInstance(),
            GroupsFragment.createFragment()
        )
    }

    private fun createTitles(): Array<String> {
        return arrayOf(
            getString(R.string.tab_posts),
            getString(R.string.tab_groups)
        )
    }

    private fun setupPager() {
        binding?.viewPager?.let { pager ->
            val adapter = FragmentAdapter(childFragmentManager)
            val fragments = createFragments()
            val titles = createTitles()

            // The bound 2 matches both arrays, so fragments[i] and titles[i] must stay in the same
            // order.
            for (i in 0 until 2) {
                adapter.addTab(Pair(fragments[i], titles[i]))
            }

            // A limit of 2 keeps both pages alive while either one is shown.
            pager.offscreenPageLimit = 2
            pager.setOnPageSelected { currentItem = it }
            pager.adapter = adapter
            // Set after the adapter so that an index restored by restoreViewState opens the right
            // page.
            pager.currentItem = currentItem
        }

        binding?.tabLayout?.let { tabLayout ->
            tabLayout.setupWithViewPager(binding?.viewPager)
        }
    }
    //endregion

    //region Override Functions
    override fun getRootView(): View? {
        return binding?.container
    }

    override fun restoreViewState(state: Bundle?) {
        if (state != null) {
            currentItem = state.getInt("extra.CURRENT_ITEM")
        }
    }

    override fun getSavedViewState(): Bundle {
        return Bundle().apply {
            putInt("extra.CURRENT_ITEM", currentItem)
        }
    }
    //endregion

    //region Public Functions
    fun refreshCurrentFragment() {
        val adapter = binding?.viewPager?.fragmentAdapter
        val currentFragment = adapter?.getItem(currentItem)

        // Only these two page types expose setupSearchView; any other page is ignored.
        if (currentFragment is PostListFragment) {
            currentFragment.setupSearchView()
        } else if (currentFragment is GroupsFragment) {
            currentFragment.setupSearchView()
        }
    }

    fun showGroupsTab() {
        // Set before the view check so the choice survives a missing view and applies at the next
        // setupPager.
        currentItem = 1
        // false switches pages without the smooth scroll animation.
        binding?.viewPager?.setCurrentItem(1, false)
    }

    fun showPostsTab() {
        currentItem = 0
        binding?.viewPager?.setCurrentItem(0, false)
    }
    //endregion
}
