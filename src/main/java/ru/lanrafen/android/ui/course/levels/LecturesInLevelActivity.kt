/*
 * Shows the lectures of one quest level as a paged list, with the presenter as the data source and
 * this activity as its view. The quest and level come from the intent extras on a fresh start and
 * from the saved state after recreation, and both must be set before the list is built. The first
 * page is requested once in onResume. Scrolling further adds a placeholder row and asks the
 * presenter for the next page, and the answer comes back through appendLectures, showEndOfList or
 * onPrepareError. A local broadcast receiver, live from onCreate to onDestroy, updates single rows
 * when a lecture changes and closes the screen when new tasks are opened.
 */
package ru.lanrafen.android.ui.course.levels

import ui.adapters.LectureAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseActivity
import com.hitechrush.codegym.R
import app.binding.LecturesInLevelActivityBinding
import app.dialog.ConfirmDialog
import app.widget.ext.addDividerAlt
import app.widget.ext.addOneShotIdleListener
import app.widget.ext.addPagingScrollListener
import app.widget.ext.addScrollDirectionListener
import app.widget.ext.setupRefreshLayout
import org.koin.android.ext.android.inject
import paging.EndlessScrollListener
import ui.course.levels.LecturesInLevelPresenter
import ui.course.levels.LecturesView
import ru.lanrafen.android.domain.entity.lectures.Lecture
import ru.lanrafen.android.domain.entity.quests.Quest
import ru.lanrafen.android.domain.entity.quests.QuestLevel
import ru.lanrafen.android.ui.course.lectures.lecture.LectureActivity
import app.android.ext.getParcelableOrThrow
import app.android.ext.setupActionBar
import app.android.ext.showErrorSnackbar
import app.android.ext.unregisterLocalReceiver

class LecturesInLevelActivity : BaseActivity(), LecturesView {

    /**
     * LazyThreadSafetyMode.NONE skips locking, so the presenter must only be used from the main
     * thread, which holds for lifecycle calls, view clicks and LocalBroadcastManager delivery.
     */
    private val presenter: LecturesInLevelPresenter by inject(mode = LazyThreadSafetyMode.NONE)

    private lateinit var binding: LecturesInLevelActivityBinding
    private lateinit var receiver: BroadcastReceiver
    private lateinit var quest: Quest
    private lateinit var questLevel: QuestLevel
    /**
     * Assigned in setupLectures; every paging callback and reloadLectures uses it, so none of them
     * may run before onCreate has built the list.
     */
    private lateinit var scrollListener: EndlessScrollListener

    private val adapter = LectureAdapter()

    /**
     * Zero-based page index sent to the presenter. A refresh sets it to 0, and onPageScrolled sets
     * it from the scroll callback.
     */
    private var page = 0
    private var pageSize = 10
    /**
     * Once true, scrolling stops asking for pages; only reloadLectures clears it.
     */
    private var isAllLoaded = false

    /**
     * setupLectures reads questLevel, so quest and questLevel must already be restored at this
     * point, or the lateinit access throws.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LecturesInLevelActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupActionBar(binding.toolbar)
        setupLectures()
        setupRefresh()
        setupFab()
        registerLectureReceiver()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.cancel()
        unregisterLocalReceiver(receiver)
    }

    override fun onResume() {
        super.onResume()
        presenter.setView(this)
        // The flag is cleared before loading, so later resumes only rebind the view and do not
        // reload the first page.
        if (initialized) {
            initialized = false
            presenter.checkIsUserNew()
            presenter.getLectures(quest.key, questLevel.level.toString(), page, pageSize)
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    private fun registerLectureReceiver() {
        val intentFilter = IntentFilter().apply {
            addAction("action.LECTURE_CHANGED")
            addAction("action.OPEN_NEW_TASKS")
        }

        // Both actions come from other screens through LocalBroadcastManager, so delivery stays
        // inside this process.
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent?) {
                when (intent?.action) {
                    "action.LECTURE_CHANGED" -> {
                        val lecture = intent?.getParcelableExtra<Lecture>("extra.LECTURE")
                        if (lecture != null) {
                            // A changed lecture can change the level's totals, so the level is
                            // fetched again while the single row is patched in place.
                            presenter.getQuestLevel(quest.key, questLevel.level)
                            adapter.updateLecture(lecture)
                        }
                    }

                    "action.OPEN_NEW_TASKS" -> {
                        finish()
                    }
                }
            }
        }
        val localBroadcastManager = LocalBroadcastManager.getInstance(this)
        localBroadcastManager.registerReceiver(receiver, intentFilter)
        this.receiver = receiver
    }

    private fun restoreConfirmDialog() {
        // After recreation the FragmentManager restores the dialog but not its confirm lambda, so
        // the lambda is attached again here. The tag must match the one used in
        // showNotEnoughDarkMatter.
        val dialog = supportFragmentManager.findFragmentByTag(ConfirmDialog::class.java.name)
        if (dialog != null) {
            (dialog as ConfirmDialog).setOnConfirm {
                val intent = Intent().apply {
                    action = "action.OPEN_NEW_TASKS"
                }
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
                finish()
            }
        }
    }

    private fun setupFab() {
        binding.openLectureFab.apply {
            setExtended(true)
            setOnClickListener {
                presenter.getRecommendLecture()
            }
        }
    }

    private fun setupLectures() {
        // Stable ids let the adapter's updateLecture and updateQuestLevel refresh rows without
        // rebinding the whole list.
        adapter.setHasStableIds(true)
        adapter.setQuestLevel(questLevel)
        // The presenter decides what a tap does and answers through openLecture,
        // showPreviousLectureLocked or showNotEnoughDarkMatter.
        adapter.setClickListener { lecture ->
            presenter.checkPossibilityOpenLecture(lecture)
        }
        adapter.coverClickListener = {
            trackFirstVisibleItemDelayed()
        }

        with(binding.recyclerView) {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = this@LecturesInLevelActivity.adapter
            addDividerAlt()
            // The callback's first argument is passed on as totalItemsCount and its second as
            // firstVisibleItem, in that crossed order.
            scrollListener = addPagingScrollListener { totalItemsCount, page ->
                onPageScrolled(page, totalItemsCount)
            }
            // Item animations run only until the list first settles, so later inserts from paging
            // appear without animation.
            addOneShotIdleListener {
                this@LecturesInLevelActivity.adapter.disableAnimation()
            }
            // The button is extended while scrolling up and collapsed while scrolling down.
            addScrollDirectionListener { isScrollUp ->
                binding.openLectureFab.setExtended(isScrollUp)
            }
        }
    }

    private fun setupRefresh() {
        binding.swipeRefreshLayout.apply {
            setupRefreshLayout()
            setOnRefreshListener {
                reloadLectures()
            }
        }
    }

    /**
     * The scroll listener is reset and the index set back to 0 before the request, so the fresh
     * first page is not blocked by the old paging state.
     */
    private fun reloadLectures() {
        isAllLoaded = false
        scrollListener.reset()
        page = 0
        presenter.refreshLectures(quest.key, questLevel.level.toString(), page, pageSize)
    }

    private fun trackFirstVisibleItemDelayed() {
        // The 500 ms delay gives the list time to lay out after a cover click before a view holder
        // is looked up.
        binding.recyclerView.postDelayed({ trackFirstVisibleItem() }, 500)
    }

    private fun trackFirstVisibleItem() {
        if (!isDestroyed) {
            // Position 1 is taken as the first lecture after the header row.
            // findViewHolderForAdapterPosition returns null when that row is not laid out, and
            // then no hint is shown.
            binding.recyclerView.findViewHolderForAdapterPosition(1)
                ?.apply {
                    toolTipController.showLecturesInLevelHint(itemView)
                }
        }
    }

    private fun onPageScrolled(
        firstVisibleItem: Int,
        totalItemsCount: Int
    ) {
        // For example, a first callback argument of 3 gives page 2.
        page = totalItemsCount - 1
        // After the last page, paging stays stopped until a pull-to-refresh clears isAllLoaded.
        if (!isAllLoaded) {
            // Posting moves the adapter change out of the scroll callback, because RecyclerView
            // rejects adapter changes made during a scroll callback.
            binding.recyclerView.post { loadNextPage() }
        }
    }

    private fun loadNextPage() {
        adapter.addPlaceholder()
        presenter.pagingLectures(quest.key, questLevel.level.toString(), page, pageSize)
    }

    override fun showLectures(lectures: List<Lecture>) {
        adapter.replaceLecturesWithHeader(lectures)
    }

    override fun showResumeButton() {
        binding.openLectureFab.setFabText(getString(R.string.resume))
    }

    override fun openLecture(lecture: Lecture) {
        val intent = Intent(this, LectureActivity::class.java).apply {
            putExtra("extra.LECTURE", lecture)
        }
        startActivity(intent)
    }

    override fun openRecommendedLecture(lecture: Lecture) {
        val intent = Intent(this, LectureActivity::class.java).apply {
            putExtra("extra.LECTURE", lecture)
        }
        startActivity(intent)
    }

    /**
     * Each presenter answer must call onLoaded or onLoadFailed, or the scroll listener will not
     * request another page.
     */
    override fun appendLectures(lectures: List<Lecture>) {
        scrollListener.onLoaded()
        adapter.appendLectures(lectures)
        binding.recyclerView.invalidateItemDecorations()
    }

    override fun showQuestLevel(questLevel: QuestLevel) {
        adapter.updateQuestLevel(questLevel)
    }

    override fun getSnackbarAnchor(): View? = binding.container

    /**
     * On failure the placeholder is removed and the listener is told the load failed, while
     * isAllLoaded stays false.
     */
    override fun onPrepareError() {
        scrollListener.onLoadFailed()
        adapter.removePlaceholder()
    }

    override fun showPreviousLectureLocked() {
        getSnackbarAnchor()?.let { anchor ->
            anchor.showErrorSnackbar(
                getString(R.string.error_open_lecture)
            )
        }
    }

    /**
     * A fresh start reads the intent extras, and recreation reads the bundle built by
     * saveViewState under the same keys. With no extras, both fields stay unset.
     */
    override fun restoreViewState(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            intent.extras?.let { args ->
                quest = args.getParcelableOrThrow("extra.QUEST")
                questLevel = args.getParcelableOrThrow("extra.QUEST_LEVEL")
            }
        } else {
            restoreConfirmDialog()
            quest = savedInstanceState.getParcelableOrThrow("extra.QUEST")
            questLevel = savedInstanceState.getParcelableOrThrow("extra.QUEST_LEVEL")
        }
    }

    override fun showStartButton() {
        binding.openLectureFab.setFabText(getString(R.string.start))
    }

    /**
     * The keys must match the ones restoreViewState reads.
     */
    override fun saveViewState() = Bundle().apply {
        putParcelable("extra.QUEST", quest)
        putParcelable("extra.QUEST_LEVEL", questLevel)
    }

    /**
     * This is the only place that sets isAllLoaded.
     */
    override fun showEndOfList() {
        isAllLoaded = true
        scrollListener.onLoaded()
        adapter.removePlaceholder()
        binding.recyclerView.invalidateItemDecorations()
    }

    override fun addLecturesWithHeader(lectures: List<Lecture>) {
        scrollListener.onLoaded()
        adapter.addLecturesWithHeader(lectures)
        binding.recyclerView.invalidateItemDecorations()
    }

    /**
     * The fragment tag must match the one restoreConfirmDialog looks up. On confirm, the broadcast
     * closes other listening screens before this one finishes.
     */
    override fun showNotEnoughDarkMatter() {
        ConfirmDialog.create().apply {
            show(supportFragmentManager, ConfirmDialog::class.java.name)
            setOnConfirm {
                val intent = Intent().apply {
                    action = "action.OPEN_NEW_TASKS"
                }
                LocalBroadcastManager.getInstance(this@LecturesInLevelActivity).sendBroadcast(intent)
                finish()
            }
        }
    }
}
