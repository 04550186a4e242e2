/*
 * Shows a three-tab forum screen (popular, relevance, new) in a view pager, with a search view, an
 * add-question button and a local broadcast receiver. onCreate inflates the binding, then builds
 * the pager, wires the button and registers the receiver; onDestroy unregisters that same
 * receiver. The selected tab index lives in currentItem, which the page listener updates, the
 * view-state bundle carries, and the pager applies when it is built. Question-changed and
 * question-added broadcasts go to each ForumFragment the adapter returns. Back and the toolbar
 * home button both close an open search before leaving.
 */
package ru.lanrafen.android.ui.forum

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.errors2.ViewAnimationHelper
import app.ui.base.BaseActivity
import com.hitechrush.codegym.R
import app.binding.ForumActivityBinding
import app.android.ext.launchActivity
import app.android.ext.setupActionBar
import app.android.ext.unregisterLocalReceiver
import forum.ui.ForumFragment
import app.widget.ext.FragmentAdapter
import app.widget.ext.fragmentAdapter
import app.widget.ext.setOnPageSelected
import ru.lanrafen.android.domain.entity.forum.ForumQuestion
import ru.lanrafen.android.ui.forum.question.add.ForumQuestionAddEditActivity
import ru.lanrafen.android.widgets.search.MaterialSearchView

class ForumActivity : BaseActivity() {

    private lateinit var binding: ForumActivityBinding

    /**
     * Tab index saved and restored under "extra.CURRENT_ITEM"; 0 is the first (popular) tab.
     */
    private var currentItem = 0

    private lateinit var receiver: BroadcastReceiver

    override fun getSnackbarAnchor(): View = binding.coordinatorLayout


    override fun restoreViewState(state: Bundle?) {
        state?.also {
            // Bundle.getInt returns 0 when the key is absent, so a bundle without it selects the
            // first tab.
            currentItem = it.getInt("extra.CURRENT_ITEM")
        }
    }

    override fun saveViewState(): Bundle {
        return Bundle().apply { putInt("extra.CURRENT_ITEM", currentItem) }
    }

    val searchView: MaterialSearchView
        get() = binding.searchView

    fun setAddButtonVisible(visible: Boolean) {
        if (visible) {
            ViewAnimationHelper.slideOut(binding.addForumQuestionFab)
        } else {
            ViewAnimationHelper.slideIn(binding.addForumQuestionFab)
        }
    }

    override fun onBackPressed() {
        handleBackNavigation()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ForumActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupActionBar(binding.toolbar)

        setupViewPager()
        setupAddButton()

        registerForumReceiver()
    }

    override fun onDestroy() {
        super.onDestroy()

        // receiver is lateinit and set only in registerForumReceiver, which onCreate calls, so it
        // is assigned before this runs.
        unregisterLocalReceiver(receiver)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) handleBackNavigation()
        // Returns false even for home, so normal menu processing may still continue after the back
        // handling.
        return false
    }

    private fun handleBackNavigation() {
        with(binding) {
            // An open search absorbs the back press; only a closed one lets the activity's default
            // back behaviour run.
            if (searchView.isOpened) searchView.hideSearch() else super.onBackPressed()
        }
    }

    private fun registerForumReceiver() {
        val filter = IntentFilter().apply {
            addAction("action.FORUM_QUESTION_CHANGED")
            addAction("action.FORUM_QUESTION_ADDED")
        }
        // The instance is stored in receiver before registration, so onDestroy unregisters the
        // same object.
        receiver = object: BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent?) {
                // Both actions read the question from "extra.FORUM_QUESTION"; if it is missing, no
                // fragment is touched.
                when (intent?.action) {
                    "action.FORUM_QUESTION_CHANGED" ->
                        intent?.getParcelableExtra<ForumQuestion>("extra.FORUM_QUESTION")?.also { question ->
                            binding.viewPager.fragmentAdapter.getFragments().forEach {
                                if (it is ForumFragment) {
                                    it.insertQuestion(question)
                                }
                            }
                        }
                    "action.FORUM_QUESTION_ADDED" ->
                        intent?.getParcelableExtra<ForumQuestion>("extra.FORUM_QUESTION")?.also { question ->
                            binding.viewPager.fragmentAdapter.getFragments().forEach {
                                if (it is ForumFragment) {
                                    it.scrollToNewQuestion(question)
                                }
                            }
                        }
                }
            }
        }.also { LocalBroadcastManager.getInstance(this).registerReceiver(it, filter) }
    }

    private fun setupAddButton() {
        binding.addForumQuestionFab.setOnClickListener {
            launchActivity<ForumQuestionAddEditActivity>()
        }
    }

    private fun setupViewPager() {
        binding.viewPager.also {
            val adapter = FragmentAdapter(supportFragmentManager)
            val titles = getTabTitles()
            // Fragments and titles are paired by index, so both arrays must keep the same order
            // and length; index 2 pairs "NEW" with its title.
            createFragments().forEachIndexed { index, fragment ->
                adapter.addTab(fragment to titles[index])
            }
            with (it) {
                // With three pages, a limit of 3 keeps every tab's fragment alive once created.
                offscreenPageLimit = 3
                setOnPageSelected { page -> this@ForumActivity.currentItem = page }
                setAdapter(adapter)
                // Set after setAdapter so the saved index refers to existing pages; for example, 1
                // opens the relevance tab.
                setCurrentItem(this@ForumActivity.currentItem)
            }
        }
        with(binding) {
            // Runs after the pager has its adapter, so the tabs can be built from that adapter's
            // pages.
            tabLayout.setupWithViewPager(viewPager)
        }
    }

    /**
     * Order must match getTabTitles, since setupViewPager pairs the two arrays by index.
     */
    private fun createFragments(): Array<Fragment> {
        return arrayOf(
            ForumFragment.newInstance("POPULAR"),
            ForumFragment.newInstance("RELEVANCE"),
            ForumFragment.newInstance("NEW")
        )
    }

    private fun getTabTitles(): Array<String> {
        return arrayOf(
            getString(R.string.tab_forum_question_popular),
            getString(R.string.tab_forum_question_relevance),
            getString(R.string.tab_forum_question_new)
        )
    }
}
