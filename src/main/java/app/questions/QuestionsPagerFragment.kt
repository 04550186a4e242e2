/*
 * Shows two question lists, all questions and the user's own, as pages of a ViewPager with tabs,
 * and passes question-changed and question-added broadcasts on to every page. A local broadcast
 * receiver is registered in onCreate and unregistered in onDestroy, so it lives longer than the
 * view. It reaches the pages only through the nullable binding, which exists from onCreateView to
 * onDestroyView, so broadcasts that arrive with no view are dropped. currentItem is the selected
 * page index: it is kept in step by the page listener and the tab-select methods, saved to and
 * restored from a Bundle, and used to pick the page for search refresh and question creation.
 */
package app.questions

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.ui.base.BaseFragment
import app.binding.FragmentHelpBinding
import com.hitechrush.codegym.R
import app.widget.ext.FragmentAdapter
import app.widget.ext.fragmentAdapter
import app.widget.ext.setOnPageSelected
import questions.QuestionsFragment
import ru.lanrafen.android.domain.entity.questions.Question
import ru.lanrafen.android.ui.help.questions.add.QuestionAddEditActivity
import app.android.ext.unregisterLocalReceiver

/**
 * [QuestionsPagerFragment] contains and manages a collection of [QuestionsFragment]s
 * each of which represents corresponding questions list.
 */
class QuestionsPagerFragment : BaseFragment() {
    /**
     * Non-null only while the view exists, which is why every use goes through a safe call.
     */
    private var binding: FragmentHelpBinding? = null
    /**
     * Assigned in registerReceiver during onCreate; onDestroy reads it, so registration must run
     * before destruction.
     */
    private lateinit var receiver: BroadcastReceiver
    /**
     * Selected page index, 0 for all and 1 for my; the field outlives view recreation and also
     * goes through saved state.
     */
    private var currentItem = 0

    /**
     * The array order fixes the page positions: 0 is TAB_ALL and 1 is TAB_MY, matching
     * TAB_INDEX_ALL and TAB_INDEX_MY.
     */
    private fun createFragments(): Array<Fragment> {
        return arrayOf(
                QuestionsFragment.newInstance(null, TAB_ALL, true),
                QuestionsFragment.newInstance(null, TAB_MY, true)
        )
    }

    /**
     * Same order as createFragments, because zip pairs fragments and titles by position.
     */
    private fun createTabTitles(): Array<String> {
        return arrayOf(
                getString(R.string.tab_questions_all),
                getString(R.string.tab_questions_my))
    }

    private fun registerReceiver() {
        val filter = IntentFilter().apply {
            addAction(ACTION_QUESTION_CHANGED)
            addAction(ACTION_QUESTION_ADDED)
        }
        val appContext = requireContext()
        // Both actions carry the Question as a parcelable extra; a missing extra, a null intent or
        // any other action does nothing.
        val receiver = object :BroadcastReceiver(){
                override fun onReceive(context: Context, caughtIntent: Intent?) {
                    when(caughtIntent?.action) {
                        ACTION_QUESTION_CHANGED -> {
                            caughtIntent.getParcelableExtra<Question>(EXTRA_QUESTION)?.let {
                                // Every page is told to scroll to the changed question, not only
                                // the visible page.
                                binding?.viewPager?.fragmentAdapter?.getFragments()?.forEach { fragment ->
                                    (fragment as QuestionsFragment).scrollToQuestion(
                                        it
                                    )
                                }
                            }
                        }
                        ACTION_QUESTION_ADDED -> {
                            caughtIntent.getParcelableExtra<Question>(EXTRA_QUESTION)?.let {
                                // Each page gets the new question, and addIfMatches leaves it to
                                // the page whether the question belongs in its list.
                                binding?.viewPager?.fragmentAdapter?.getFragments()?.forEach { fragment ->
                                    (fragment as QuestionsFragment).addIfMatches(
                                        it
                                    )
                                }
                            }
                        }
                    }
                }
        }
        // Only broadcasts sent through LocalBroadcastManager in this process reach this receiver.
        LocalBroadcastManager.getInstance(appContext)
                .registerReceiver(receiver, filter)
        // Kept so that onDestroy unregisters this same instance.
        this.receiver = receiver
    }

    /**
     * Sets tab layout page adapter for keeping tab data
     */
    private fun setupViewPager() {
        binding?.viewPager?.apply {
            // childFragmentManager nests the pages in this fragment's lifecycle.
            val pagerAdapter = FragmentAdapter(childFragmentManager).apply {
                createFragments().zip(createTabTitles()).forEach { tab->
                    addTab(tab)
                }
            }
            // With the limit at 2 and only two pages, both pages stay created while offscreen, so
            // the receiver's forEach reaches live fragments.
            offscreenPageLimit = TAB_COUNT
            // Swipes and tab taps are written back into the field, so saved state and the page
            // lookups follow the visible page.
            setOnPageSelected { newPosition -> this@QuestionsPagerFragment.currentItem = newPosition }
            adapter = pagerAdapter
            // Applied after the adapter is set, so the restored index refers to an existing page.
            currentItem = this@QuestionsPagerFragment.currentItem
        }
        binding?.tabLayout?.setupWithViewPager(binding?.viewPager)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViewPager()
    }
    override fun getRootView(): View? = binding?.container
    /**
     * Only a non-null bundle is read; a missing key reads as 0, which is the all tab.
     */
    override fun restoreViewState(savedViewState: Bundle?) {
        savedViewState?.let {
            currentItem = savedViewState.getInt(EXTRA_CURRENT_ITEM)
        }
    }

    override fun getSavedViewState() = Bundle().apply {
        putInt(EXTRA_CURRENT_ITEM, currentItem)
    }

    /**
     * Runs setupSearchView again on the page at currentItem; nothing happens while there is no
     * view.
     */
    fun refreshCurrentPage() {
        binding?.run {
            (viewPager.fragmentAdapter.getItem(currentItem) as QuestionsFragment).setupSearchView()
        }
    }

    /**
     * Registering here rather than in onViewCreated ties the receiver to the fragment's lifetime,
     * and onDestroy undoes it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerReceiver()
    }

    /**
     * The field is set as well, so the choice still applies if the pager is set up later; the page
     * switches without animation.
     */
    fun selectAllTab() {
        currentItem = TAB_INDEX_ALL
        binding?.viewPager?.setCurrentItem(TAB_INDEX_ALL, false)
    }

    fun selectMyTab() {
        currentItem = TAB_INDEX_MY
        binding?.viewPager?.setCurrentItem(TAB_INDEX_MY, false)
    }

    /**
     * The current page's taskTitle goes into the add/edit screen as EXTRA_TASK_TITLE; with no view
     * or no context nothing starts.
     */
    fun openAddQuestion() {
        binding?.run {
            val taskTitle = (viewPager.fragmentAdapter.getItem(currentItem) as QuestionsFragment).taskTitle
            context?.let { ctx->
                ctx.startActivity(
                Intent(ctx, QuestionAddEditActivity::class.java).apply {
                    putExtra(EXTRA_TASK_TITLE, taskTitle)
                },
                null)
            }
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        return FragmentHelpBinding.inflate(
                inflater, container, false)
                .also { binding = it }.root
    }

    override fun onDestroy() {
        super.onDestroy()
        requireContext().unregisterLocalReceiver(receiver)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing it lets the old view hierarchy go, and code that runs later, such as the
        // receiver, sees null and skips.
        binding = null
    }

    companion object {
        /**
         * TAB_ALL and TAB_MY are passed to QuestionsFragment.newInstance to choose which list each
         * page shows.
         */
        private const val TAB_ALL: String = "ALL"
        private const val TAB_MY: String = "MY"
        private const val TAB_COUNT: Int = 2
        private const val TAB_INDEX_ALL: Int = 0
        private const val TAB_INDEX_MY: Int = 1
        private const val ACTION_QUESTION_CHANGED: String = "action.QUESTION_CHANGED"
        private const val ACTION_QUESTION_ADDED: String = "action.QUESTION_ADDED"
        private const val EXTRA_QUESTION: String = "extra.QUESTION"
        private const val EXTRA_TASK_TITLE: String = "extra.TASK_TITLE"
        private const val EXTRA_CURRENT_ITEM: String = "extra.CURRENT_ITEM"

        fun newInstance(): Fragment =
                QuestionsPagerFragment()
    }
}
