/*
 * Shows bookmarked content in six tabs held in a ViewPager linked to a TabLayout, with a search
 * view that tab pages reach through getSearchView and the show/hide methods. onCreate inflates the
 * binding before building the pager, so the binding must be set before any other method touches
 * views. The selected page index lives in currentTab: the page listener writes it, it is stored in
 * and read back from a Bundle under one key, and it is applied when the pager is built. Tab mode
 * follows orientation at setup and on each configuration change.
 */
package ru.lanrafen.android.ui.bookmarks

import android.content.res.Configuration
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.Fragment
import app.bookmarks2.BookmarksFragment as JuniorBookmarksFragment
import app.ui.base.BaseActivity
import com.google.android.material.tabs.TabLayout
import com.hitechrush.codegym.R
import app.bookmarks.ui.BookmarksFragment as CommentsFragment
import app.binding.ActivityBookmarksBinding
import app.android.ext.isLandscape
import app.android.ext.setupActionBar
import app.bookmarks.forum.BookmarksFragment as JuniorForumBookmarksFragment
import app.bookmarks.BookmarksFragment as JuniorLecturesBookmarksFragment
import app.ui.bookmarks.BookmarksFragment as JuniorBookmarksQuestionsFragment
import ru.lanrafen.android.widgets.search.MaterialSearchView
import ui.bookmarks.tasks.BookmarksTasksFragment
import app.widget.ext.FragmentAdapter
import app.widget.ext.setOnPageSelected

class BookmarksActivity : BaseActivity() {

    private lateinit var binding: ActivityBookmarksBinding

    /**
     * Index of the selected tab; it starts at 0, the first tab, unless restoreViewState supplies a
     * saved value.
     */
    private var currentTab: Int = 0
    /**
     * Kept from onCreateOptionsMenu so the search item can be toggled later; while it is null, the
     * show and hide methods do nothing.
     */
    private var optionsMenu: Menu? = null

    /**
     * In landscape, fixed mode spreads the tabs across the width; in portrait the tabs scroll so
     * six titles are not squeezed.
     */
    private fun updateTabMode() {
        if (isLandscape) {
            binding.tabLayout.tabMode = TabLayout.MODE_FIXED
        } else {
            binding.tabLayout.tabMode = TabLayout.MODE_SCROLLABLE
        }
    }

    /**
     * The order here must match getTabTitles, since setupViewPager pairs the two arrays by index.
     */
    private fun createFragments(): Array<Fragment> = arrayOf(
            JuniorBookmarksFragment.createFragment(),
            JuniorLecturesBookmarksFragment.newFragment(),
            BookmarksTasksFragment.newInstance(),
            JuniorBookmarksQuestionsFragment.newInstance(),
            JuniorForumBookmarksFragment.newInstance(),
            CommentsFragment.createFragment()
    )

    private fun getTabTitles(): Array<String> = arrayOf(
            getString(R.string.tab_articles),
            getString(R.string.tab_lectures),
            getString(R.string.tab_tasks),
            getString(R.string.tab_questions),
            getString(R.string.tab_forum_questions),
            getString(R.string.tab_comments)
    )

    private fun setupViewPager() {
        val viewPager = binding.viewPager
        val adapter = FragmentAdapter(supportFragmentManager)

        val tabFragments = createFragments()
        val tabTitles = getTabTitles()

        // A title array shorter than the fragment array would throw here.
        for (i in tabFragments.indices) {
            adapter.addTab(tabFragments[i] to tabTitles[i])
        }

        // With six fragments this is 5, so every page stays alive alongside whichever one is
        // shown.
        viewPager.offscreenPageLimit = tabFragments.size - 1
        viewPager.setOnPageSelected { currentTab = it }
        viewPager.adapter = adapter
        // This is set after the adapter is assigned, because ViewPager ignores a current item
        // while it has no adapter; a restored index takes effect here.
        viewPager.currentItem = currentTab
        binding.tabLayout.setupWithViewPager(binding.viewPager)
        updateTabMode()
    }

    override fun getSnackbarAnchor(): View = binding.coordinatorLayout

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * A missing key yields 0, so a bundle without it falls back to the first tab.
     */
    override fun restoreViewState(savedInstanceState: Bundle?) {
        savedInstanceState?.let {
            currentTab = it.getInt("extra.CURRENT_ITEM")
        }
    }

    override fun saveViewState(): Bundle = Bundle().apply {
        putInt("extra.CURRENT_ITEM", currentTab)
    }

    fun getSearchView(): MaterialSearchView = binding.searchView

    fun hideSearchMenuItem() {
        optionsMenu?.let { it.findItem(R.id.search).isVisible = false }
    }

    fun showSearchMenuItem() {
        optionsMenu?.let { it.findItem(R.id.search).isVisible = true }
    }

    /**
     * The first back press closes an open search; only when search is closed does it finish the
     * activity.
     */
    override fun onBackPressed() {
        if (binding.searchView.isOpened) {
            binding.searchView.hideSearch()
        } else {
            finish()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        updateTabMode()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBookmarksBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupActionBar(binding.toolbar)
        setupViewPager()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        optionsMenu = menu
        menuInflater.inflate(R.menu.menu_bookmarks, menu)
        return true
    }

    /**
     * The search item opens the search view, and every item, search included, still goes on to the
     * superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.search -> {
                binding.searchView.showSearch()
            }
        }

        return super.onOptionsItemSelected(item)
    }

}
