/*
 * Hosts three QuizzesFragment tabs for available, in-progress and closed quizzes in a ViewPager,
 * together with a search view. setupViewPager pairs each fragment with its title, and currentTab
 * follows the selected page. Back and toolbar home both close an open search before leaving the
 * screen. The public search methods expose the view and toggle the menu item, but the toggles only
 * work after onCreateOptionsMenu has stored the menu. An OK result with request code 99 makes
 * every tab refresh.
 */
package ru.lanrafen.android.ui.quizzes.app

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.Fragment
import app.ui.base.BaseActivity
import com.hitechrush.codegym.R
import app.binding.ActivityQuizzesAppBinding
import app.widget.ext.FragmentAdapter
import app.widget.ext.fragmentAdapter
import app.widget.ext.setOnPageSelected
import ru.lanrafen.android.widgets.search.MaterialSearchView
import app.android.ext.setupActionBar

class QuizzesAppActivity : BaseActivity() {

    /**
     * Stays null until onCreateOptionsMenu runs, so hideSearchItem and showSearchItem do nothing
     * before then.
     */
    private var optionsMenu: Menu? = null

    /**
     * Updated by the page-selection listener and applied as the start page when the pager is set
     * up.
     */
    private var currentTab = 0

    private lateinit var binding: ActivityQuizzesAppBinding

    /**
     * Order must match createTabTitles entry by entry, because setupViewPager pairs them by index.
     */
    private fun createTabFragments(): Array<Fragment> {
        return arrayOf(
            QuizzesFragment.newInstance("AVAILABLE"),
            QuizzesFragment.newInstance("IN_PROGRESS"),
            QuizzesFragment.newInstance("CLOSED")
        )
    }

    private fun createTabTitles(): Array<String> {
        return arrayOf(
            getString(R.string.tab_app_quiz_available),
            getString(R.string.tab_app_quiz_in_progress),
            getString(R.string.tab_app_quiz_closed)
        )
    }

    /**
     * Shared by onBackPressed and the toolbar home item, so both first close an open search.
     */
    private fun handleBackNavigation() {
        if (binding.searchView.isOpened) {
            binding.searchView.hideSearch()
        } else {
            super.onBackPressed()
        }
    }

    private fun setupViewPager() {
        with(binding.viewPager) {
            val adapter = FragmentAdapter(supportFragmentManager)
            val fragments = createTabFragments()
            val titles = createTabTitles()
            // The fixed bound of 3 requires both arrays to have at least three entries.
            for (i in 0 until 3) {
                adapter.addTab(fragments[i] to titles[i])
            }
            // A limit of 3 keeps every page's fragment alive, so switching tabs does not recreate
            // them.
            offscreenPageLimit = 3
            setOnPageSelected { position -> currentTab = position }
            this.adapter = adapter
            currentItem = currentTab
        }
        // Called after the adapter is assigned, so the tabs are built from the filled pager.
        binding.tabLayout.setupWithViewPager(binding.viewPager)
    }

    override fun getSnackbarAnchor(): View = binding.coordinatorLayout

    fun getSearchView(): MaterialSearchView = binding.searchView

    fun hideSearchItem() {
        optionsMenu?.run { findItem(R.id.search).isVisible = false }
    }

    fun showSearchItem() {
        optionsMenu?.run { findItem(R.id.search).isVisible = true }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result with request code 99 reloads the tabs; any other result is ignored
        // here.
        if (resultCode == RESULT_OK && requestCode == 99) {
            // Every fragment is cast to QuizzesFragment. Any other fragment type in the adapter
            // would throw here.
            for (fragment in binding.viewPager.fragmentAdapter.getFragments()) {
                (fragment as QuizzesFragment).refreshContent()
            }
        }
    }

    override fun onBackPressed() {
        handleBackNavigation()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityQuizzesAppBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupActionBar(binding.toolbar)
        setupViewPager()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // The menu is kept so that the search item's visibility can be changed later.
        optionsMenu = menu
        menuInflater.inflate(R.menu.menu_quizzes_app, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Home runs the same search-aware back logic as the system back button.
            android.R.id.home -> handleBackNavigation()
            R.id.search -> binding.searchView?.showSearch()
        }
        // Every item, including handled ones, is still passed to super, and its return value is
        // used.
        return super.onOptionsItemSelected(item)
    }

}
