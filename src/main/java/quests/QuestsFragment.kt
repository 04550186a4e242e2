/*
 * Lists quests with their levels and opens a level's lectures when one is tapped. On each resume
 * the fragment attaches itself to the presenter, which may then load quests. Every list it
 * delivers triggers a banner check, and the banner's outcome decides between refreshing the host
 * activity and showing a hint on the expanded level. A local broadcast receiver and
 * swipe-to-refresh both reload quests through refreshContent, and the binding exists only between
 * onCreateView and onDestroyView.
 */
package quests

import ui.adapters.QuestAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.base.BaseFragment
import app.binding.FragmentQuestsBinding
import app.widget.ext.addScrollDirectionListener
import app.widget.ext.setupRefreshLayout
import org.koin.android.ext.android.inject
import ru.lanrafen.android.domain.entity.additional.QuestWithLevels
import ru.lanrafen.android.domain.entity.quests.Quest
import ru.lanrafen.android.ui.course.levels.LecturesInLevelActivity
import ru.lanrafen.android.ui.main.MainActivity
import ru.lanrafen.android.widgets.search.MaterialSearchView
import app.android.ext.unregisterLocalReceiver

class QuestsFragment : BaseFragment(), QuestsView {

    /**
     * Resolved on first use, with no locking around the initialisation.
     */
    private val presenter: QuestsPresenter by inject(mode = LazyThreadSafetyMode.NONE)
    private var binding: FragmentQuestsBinding? = null

    /**
     * Belongs to the fragment, not the view, so it is reattached when the view is recreated.
     */
    private val adapter = QuestAdapter()
    private var searchView: MaterialSearchView? = null
    /**
     * Set in onCreate, which runs before onDestroy, so the unregister call there always finds it
     * initialised.
     */
    private lateinit var receiver: BroadcastReceiver

    override fun showQuests(questWithLevels: List<QuestWithLevels>) {
        // Every quest delivery is followed by a banner check, so the banner path runs again on
        // each reload.
        adapter.setQuests(questWithLevels.toMutableList())
        presenter.loadBanner()
    }

    override fun showBanner() {
        // Dismissing the banner runs the same path as having no banner to show.
        bannerController.showBanner { hideBanner() }
    }

    override fun hideBanner() {
        // When hasPassedMainScreen is true, the host activity is refreshed; otherwise the expanded
        // level's view is handed to showMainScreenHint.
        if (toolTipController.hasPassedMainScreen()) {
            (activity as? MainActivity)?.refreshOnResume()
        } else {
            scrollToCurrentLevel()
        }
    }

    override fun getRootView(): View? = (activity as? MainActivity)?.bottomNavView

    override fun refreshContent() {
        presenter.refreshQuests()
    }

    fun hideSearch() {
        searchView?.hideSearch()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        registerLectureReceiver()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Drops any items already in the menu, so this screen adds none of its own.
        menu.clear()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentQuestsBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupLevelsList()
        setupRefresh()
    }

    override fun onResume() {
        super.onResume()
        // Attached on every resume, before any load starts, so results reach this instance.
        presenter.attachView(this)
        hideSearch()
        logQuestsScreen()
        // The flag is cleared before loading, so a forced load runs once each time the flag is
        // set.
        if (isActive) {
            isActive = false
            presenter.forceLoadQuests()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.cancel()
        requireContext().unregisterLocalReceiver(receiver)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Views are gone after this, and later callbacks see null and skip view work.
        binding = null
    }

    private fun registerLectureReceiver() {
        val filter = IntentFilter().apply {
            addAction("action.LECTURE_CHANGED")
        }
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent?) {
                when (intent?.action) {
                    "action.LECTURE_CHANGED" -> refreshContent()
                }
            }
        }
        // Registered with the local broadcast manager, so only broadcasts sent within this app's
        // process reach it.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(
            receiver, filter )
    }

    private fun setupLevelsList() {
        adapter.setExpanded(true)
        adapter.setListener { quest, questLevel ->
            logQuestOpened(quest)
            // Skipped when the fragment is detached and has no context.
            context?.also { context ->
                val intent = Intent(context, LecturesInLevelActivity::class.java).apply {
                    putExtra("extra.QUEST", quest)
                    putExtra("extra.QUEST_LEVEL", questLevel)
                }
                context.startActivity(intent, null)
            }
        }
        binding?.recyclerView?.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = this@QuestsFragment.adapter
            addScrollDirectionListener { isExtended ->
                (activity as MainActivity).setFabExtended(isExtended)
            }
        }
    }

    private fun setupRefresh() {
        binding?.swipeRefreshLayout?.apply {
            setupRefreshLayout()
            setOnRefreshListener { refreshContent() }
        }
    }

    private fun scrollToCurrentLevel() {
        // Posted to run after the pending layout pass, once the expanded item's view can exist; if
        // there is no expanded view, no hint is shown.
        binding?.recyclerView?.post {
            adapter.getExpandedView()?.let { toolTipController.showMainScreenHint(it) }
        }
    }

    private fun logQuestOpened(quest: Quest) {
        analyticsTracker.logViewItem(quest.id, quest.title, "quest_levels")
    }

    private fun logQuestsScreen() {
        analyticsTracker.logViewItemList("quest_levels")
    }

    companion object Factory {
        fun newInstance(): Fragment { return QuestsFragment() }
    }

}
