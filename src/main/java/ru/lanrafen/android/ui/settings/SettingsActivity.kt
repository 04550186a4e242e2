/*
 * Hosts the settings screen as two tabs in a view pager: app settings at index 0 and profile
 * settings at index 1. The selected tab comes from an intent extra or saved state and is applied
 * when the pager is built in onCreate. Back presses go first to the app settings fragment, which
 * can consume them to close its font size view. Every activity result is passed on to the profile
 * fragment.
 */
package ru.lanrafen.android.ui.settings

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import app.android.ext.disableToolbarScroll
import app.android.ext.enableToolbarScroll
import app.android.ext.setupActionBar
import app.binding.SettingsBinding
import app.profile.ProfileSettingsFragment
import app.settings.AppSettingsFragment
import app.ui.base.BaseActivity
import app.widget.ext.FragmentAdapter
import app.widget.ext.fragmentAdapter
import com.hitechrush.codegym.R

class SettingsActivity : BaseActivity() {

    /**
     * Tab index to show; it stays 0 when the intent has no extras.
     */
    private var currentItem = 0
    private lateinit var binding: SettingsBinding

    override fun getSnackbarAnchor(): View {
        return binding.rootLayout
    }

    override fun restoreViewState(savedInstanceState: Bundle?) {
        // Bundle.getInt returns 0 for a missing key, so a missing extra falls back to the first
        // tab.
        if (savedInstanceState == null) {
            val extras = intent.extras ?: return
            currentItem = extras.getInt("extra.CURRENT_ITEM")
        } else {
            currentItem = savedInstanceState.getInt("extra.CURRENT_ITEM")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The lateinit binding is set before anything else, because getSnackbarAnchor, getToolbar
        // and the pager setup all read it.
        SettingsBinding.inflate(layoutInflater).let { binding ->
            this@SettingsActivity.binding = binding
            setContentView(binding.root)
            val toolbar = binding.toolbar
            setupActionBar(toolbar)
            setToolbarTitle()
            setupViewPager()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val pagerAdapter = binding.viewPager.fragmentAdapter
        // Results are forwarded whatever their request code, and the cast depends on the profile
        // tab being added second in createFragments.
        val fragment = pagerAdapter.getItem(1) as ProfileSettingsFragment
        fragment.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() = handleBackPress()

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> handleBackPress()
        }
        // Returns false even after the home item has been handled.
        return false
    }

    fun getToolbar(): Toolbar = binding.toolbar

    fun setFontSizeMenuVisible(visible: Boolean) {
        binding.toolbar?.let { toolbar ->
            toolbar.menu.findItem(R.id.applyFontSize).isVisible = visible
            // Toolbar scrolling is turned off while the apply item is visible, and the app bar is
            // laid out again afterwards so the change takes effect.
            if (visible) toolbar.disableToolbarScroll() else toolbar.enableToolbarScroll()
        }
        binding.appBar?.requestLayout()
    }

    private fun handleBackPress() {
        if (!isAppSettingsBackHandled()) {
            super.onBackPressed()
        }
    }

    private fun isAppSettingsBackHandled(): Boolean {
        val pagerAdapter = binding.viewPager.fragmentAdapter
        val fragment = pagerAdapter.getItem(0) as AppSettingsFragment
        // A true result means the fragment closed its font size view and used up the press.
        return fragment.dismissFontSizeView()
    }

    private fun setToolbarTitle() = binding.toolbar.setTitle(getString(R.string.settings))

    private fun setupViewPager() = binding.viewPager.apply {
        val pagerAdapter = FragmentAdapter(supportFragmentManager)
        val fragments = createFragments()
        val titles = createTabTitles()
        // Fragments and titles are paired by index, so both arrays must keep the same order.
        repeat(2) {
            pagerAdapter.addTab(fragments[it] to titles[it])
        }
        // A limit of 2 keeps both tabs attached when the other one is selected.
        offscreenPageLimit = 2
        adapter = pagerAdapter
        // Inside apply, the unqualified currentItem is the pager's own property, so the activity
        // field has to be qualified.
        currentItem = this@SettingsActivity.currentItem
        binding.tabLayout.setupWithViewPager(binding.viewPager)
    }

    private fun createFragments(): Array<Fragment> = arrayOf(
        AppSettingsFragment.createFragment(),
        ProfileSettingsFragment.newInstance()
    )

    private fun createTabTitles() = arrayOf(
        getString(R.string.tab_setting_app),
        getString(R.string.tab_setting_profile)
    )

}
