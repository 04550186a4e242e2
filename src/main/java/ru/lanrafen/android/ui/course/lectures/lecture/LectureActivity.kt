/*
 * Shows one lecture: its HTML content in a web view inside a nested scroll view, with task and
 * quiz lists, like and rating controls, bookmarking, comments and previous/next navigation. The
 * activity acts as the LectureView of a LecturePresenter. User actions call presenter methods, and
 * the presenter answers through the overridden show, notify and clear callbacks, which update
 * views or record analytics. The current lecture, scroll offset and font-size mode survive
 * recreation through saveViewState and restoreViewState, and restored dialogs get their listeners
 * attached again. The presenter is attached in onResume and detached in onDestroy, and a local
 * broadcast receiver registered in onCreate reloads the tasks when another screen reports a task
 * change.
 */
package ru.lanrafen.android.ui.course.lectures.lecture

import ui.adapters.LikeAdapter
import ui.adapters.QuizAdapter
import ui.adapters.TaskAdapter
import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.AssetManager
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseActivity
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.hitechrush.codegym.R
import app.achievements.ui.AchievementsPanel
import app.achievements.ui.removeAchievementsFragment
import app.binding.LectureActivityBinding
import app.android.ext.disableToolbarScroll
import app.android.ext.enableToolbarScroll
import app.android.ext.fromHtmlText
import app.android.ext.navigationBarHeight
import app.android.ext.getParcelableOrThrow
import app.android.ext.hide
import app.android.ext.isPortrait
import app.android.ext.isVisible
import app.android.ext.setOnSafeClickListener
import app.android.ext.setupActionBar
import app.android.ext.shareText
import app.android.ext.show
import app.android.ext.showErrorSnackbar
import app.android.ext.showPriceSnackbar
import app.android.ext.showSuccessSnackbar
import app.android.ext.unregisterLocalReceiver
import app.widget.ext.setupRefreshLayout
import app.fontsize.FontSizePicker
import app.errors2.getTeacherAvatar
import app.errors2.getLikeItems
import app.errors2.launchTask
import app.avatar.AvatarOptions
import course.lecture.presenter.LecturePresenter
import course.lecture.presenter.LectureView
import org.koin.android.ext.android.inject
import popup.ContextMenuPopup
import ru.lanrafen.android.domain.entity.achievements.Achievement
import ru.lanrafen.android.domain.entity.discussions.Discussion
import ru.lanrafen.android.domain.entity.lectures.Lecture
import ru.lanrafen.android.domain.entity.quiz.Quiz
import ru.lanrafen.android.domain.entity.tasks.Task
import app.dialog.LevelUpDialogFragment
import app.dialog.ConfirmDialog
import app.dialog.RatingDialog
import ru.lanrafen.android.ui.discussions.DiscussionsActivity
import ru.lanrafen.android.ui.quizzes.app.quiz.QuizAppActivity
import java.util.Locale
import kotlin.math.abs

/**
 * Lecture and navigation state lives in plain fields that presenter callbacks write and click
 * handlers read, so a handler always acts on whatever the presenter delivered last.
 */
class LectureActivity : BaseActivity(), LectureView {

    private lateinit var binding: LectureActivityBinding

    /**
     * Replaced by showLecture each time the presenter opens a lecture, so later bookmark, share,
     * refresh and analytics calls use the most recently shown one.
     */
    private lateinit var lecture: Lecture
    /**
     * Set by both showPreviousLecture and showNoPreviousLecture; while it is still null the
     * previous button does nothing.
     */
    private var previousLecture: Lecture? = null
    /**
     * Set by both showNextLecture and showNoNextLecture; they differ only in the button image, and
     * while this is null the next button does nothing.
     */
    private var nextLecture: Lecture? = null
    /**
     * Set by showDiscussion. Until then, sending likes, removing likes, opening comments, toggling
     * the bookmark, rating and refreshing the comment count are all skipped, because each is
     * guarded by discussion?.let.
     */
    private var discussion: Discussion? = null
    /**
     * Offset to restore once the page finishes loading. It is read from the saved bundle, and
     * navigation and refresh reset it to 0 so that a newly opened lecture starts at the top.
     */
    private var scrollPosition: Int = 0
    /**
     * Mirrors whether font-size picker mode is on. It is saved in the bundle so that
     * onCreateOptionsMenu can reopen the picker after recreation.
     */
    private var showFontSizeView: Boolean = false
    /**
     * Direction of the last scroll change that actually moved; equal offsets keep the previous
     * value. Starts as true.
     */
    private var scrollingDown = true
    /**
     * Written only by notifyTaskChanged and cleared only by the task receiver.
     */
    private var taskChanged = false

    private val presenter: LecturePresenter by inject()
    private lateinit var receiver: BroadcastReceiver
    private lateinit var sheetBehavior: BottomSheetBehavior<LinearLayout>
    /**
     * Non-null exactly while a picker created by showFontSizePicker is in the toolbar; handleBack
     * checks it to decide whether Back closes the picker.
     */
    private var fontSizePicker: FontSizePicker? = null
    private val taskAdapter = TaskAdapter(true)
    private val quizAdapter = QuizAdapter(true)

    /**
     * The lateinit fields sheetBehavior and receiver are assigned here, so Back handling,
     * scrolling, like taps and onDestroy all depend on this method having run to the end.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LectureActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupActionBar(binding.toolbar)
        setupRefresh()
        setupWebView()
        setupNavigationButtons()
        setupBottomSheet()
        setupScrollListener()
        setupLikesAdapter()
        setupTasks()
        setupQuizzes()

        registerTaskReceiver()
        // lecture must already have been assigned by restoreViewState at this point; reading an
        // unassigned lateinit property throws.
        analyticsTracker.logSelectContent("lecture", lecture.id)
    }

    /**
     * The picker is reopened only after inflation, because picker mode hides and shows menu items
     * that exist only once the menu has been inflated.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_lecture, menu)
        if (showFontSizeView) {
            showFontSizePicker()
        }
        return true
    }

    /**
     * Returns true for every id, unknown ones included, so the selection is always reported as
     * handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> handleBack()
            R.id.addBookmark -> toggleBookmark()
            R.id.share -> shareLecture()
            R.id.more -> showMoreMenu()
            R.id.applyFontSize -> applyFontSizeChanges()
        }
        return true
    }

    /**
     * The view is attached again on every resume. The inherited initialized flag gates a one-time
     * full load of the lecture, its bookmark state and the font size. The flag is cleared first,
     * so later resumes, for example after returning from the discussion screen, only refresh the
     * comment count.
     */
    override fun onResume() {
        super.onResume()
        presenter.setView(this)
        if (initialized) {
            initialized = false
            presenter.openLecture(lecture)
            presenter.getBookmarkStatus(lecture.key)
            presenter.loadFontSize()
        } else {
            discussion?.let { discussion ->
                presenter.getCommentsCount(discussion.id)
            }
        }
    }

    override fun onBackPressed() = handleBack()

    override fun onDestroy() {
        super.onDestroy()
        presenter.setView(null)
        unregisterLocalReceiver(receiver)
    }

    /**
     * On API 23 and above, returns the AssetManager of the activity's Resources object instead of
     * the superclass implementation.
     */
    override fun getAssets(): AssetManager {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            resources.assets
        } else super.getAssets()
    }

    /**
     * With no saved bundle, the lecture comes from the launching intent; if the intent has no
     * extras, nothing is assigned here. With a bundle, the lecture, picker mode and scroll offset
     * are read back under the same keys that saveViewState writes.
     */
    override fun restoreViewState(bundle: Bundle?) {
        if (bundle == null) {
            intent.extras?.let { extras ->
                lecture = extras.getParcelableOrThrow("extra.LECTURE")
            }
        } else {
            removeAchievementsFragment()
            // Dialog fragments come back after recreation without their lambda listeners, so the
            // same listeners are attached again here. Keep them in step with showLevelUp,
            // showRatingDialog and showNotEnoughDarkMatter.
            restoreCongratsDialog()
            restoreRatingDialog()
            restoreNoDarkMatterDialog()
            lecture = bundle.getParcelableOrThrow("extra.LECTURE")
            showFontSizeView = bundle.getBoolean("extra.SHOW_FONT_SIZE_VIEW")
            scrollPosition = bundle.getInt("extra.SCROLL_Y")
        }
    }

    /**
     * Stores the live scrollY rather than scrollPosition, so the offset the user actually reached
     * survives recreation. The keys must match the ones read in restoreViewState.
     */
    override fun saveViewState(): Bundle {
        val bundle = Bundle()
        bundle.putParcelable("extra.LECTURE", lecture)
        bundle.putBoolean("extra.SHOW_FONT_SIZE_VIEW", showFontSizeView)
        bundle.putInt("extra.SCROLL_Y", binding.scrollView.scrollY)
        return bundle
    }

    override fun getSnackbarAnchor(): View? = binding.rootContainer

    // ─── Setup ────────────────────────────────────────────────────────────

    private fun setupRefresh() {
        val refreshLayout = binding.swipeRefreshLayout
        refreshLayout.setupRefreshLayout()
        refreshLayout.setOnRefreshListener { onRefresh() }
    }

    private fun setupWebView() {
        val webView = binding.webView

        // Besides load progress, this client handles fullscreen custom views, such as fullscreen
        // video from the page, by adding them straight to the window's decor view on top of the
        // whole layout.
        binding.webView.setWebChromeClient(object : WebChromeClient() {

            // State of the single custom view that can be shown at a time.
            // originalSystemUiVisibility holds the flags to restore when that view is hidden.
            private var customView: View? = null
            private var customViewCallback: CustomViewCallback? = null
            private var originalSystemUiVisibility = 0
            private val decorView = window.decorView as ViewGroup

            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // Lists are hidden while progress is below 100 and shown again only at exactly
                // 100. For example, progress 40 hides them, if the extension reports the bar as
                // not visible, and progress 100 shows them.
                if (newProgress < 100 && binding.progressBar.isVisible.not()) {
                    binding.tasksRecyclerView.hide()
                    binding.quizzesRecyclerView.hide()
                }
                binding.progressBar.progress = newProgress
                if (newProgress == 100) {
                    binding.tasksRecyclerView.show()
                    binding.quizzesRecyclerView.show()
                }
            }

            // Reverses onShowCustomView and notifies the WebView through the saved callback. It
            // then clears both references so that a later show request is accepted.
            override fun onHideCustomView() {
                decorView.removeView(customView)
                decorView.systemUiVisibility = originalSystemUiVisibility
                customView = null
                customViewCallback!!.onCustomViewHidden()
                customViewCallback = null
            }

            override fun onShowCustomView(view: View, callback: CustomViewCallback) {
                // A show request that arrives while a custom view is already displayed closes the
                // current view and does not show the new one.
                if (customView != null) {
                    onHideCustomView()
                    return
                }
                customView = view
                customView?.setBackgroundColor(ContextCompat.getColor(this@LectureActivity, android.R.color.black))
                val params = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
                // In portrait, the bottom margin keeps the custom view clear of the navigation
                // bar.
                if (isPortrait) {
                    params.bottomMargin = navigationBarHeight
                }
                decorView.addView(customView, params)
                customViewCallback = callback
                // The flags are saved before switching to low-profile mode so that
                // onHideCustomView can put them back.
                originalSystemUiVisibility = decorView.systemUiVisibility
                decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE
            }
        })
        // Vertical drags go to the parent scroll view, horizontal drags stay in the web view
        var oldX = 0f
        // These drag origins are captured by the listener below and updated on each ACTION_DOWN.
        var oldY = 0f

        webView.setOnTouchListener { view, motionEvent ->
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> {
                    oldX = motionEvent.x
                    oldY = motionEvent.y
                }

                MotionEvent.ACTION_MOVE -> {
                    val x2 = motionEvent.x
                    val y2 = motionEvent.y
                    val valueX = oldX - x2
                    val valueY = oldY - y2
                    // Example: a press at (100, 200) that moves to (110, 240) gives valueX = -10
                    // and valueY = -40. Since 40 > 10, the parent may intercept and scroll
                    // vertically. Equal magnitudes fall to the else branch and keep the gesture in
                    // the web view.
                    if (abs(valueY) > abs(valueX)) {
                        view.parent.requestDisallowInterceptTouchEvent(false)
                    } else {
                        view.parent.requestDisallowInterceptTouchEvent(true)
                    }
                }
            }
            // The event is passed to the web view explicitly, and returning true marks it
            // consumed, so the web view handles it once, through this call.
            view.onTouchEvent(motionEvent)
            true
        }
    }

    /**
     * Both buttons first collapse the likes sheet, then open the neighbouring lecture with
     * scrollPosition 0, so that showLecture scrolls the new page to the top. Bookmark status is
     * queried again because it belongs to the new lecture's key.
     */
    private fun setupNavigationButtons() {
        binding.likesButton.setOnClickListener { onLikeStatusClicked() }
        binding.commentsButton.setOnClickListener { openDiscussion() }
        binding.previousLectureButton.setOnSafeClickListener {
            collapseSheetIfExpanded()
            previousLecture?.let { previousLecture ->
                scrollPosition = 0
                presenter.openLecture(previousLecture)
                presenter.getBookmarkStatus(previousLecture.key)
            }
        }
        binding.nextLectureButton.setOnSafeClickListener {
            collapseSheetIfExpanded()
            nextLecture?.let { nextLecture ->
                scrollPosition = 0
                presenter.openLecture(nextLecture)
                presenter.getBookmarkStatus(nextLecture.key)
            }
        }
    }

    private fun setupBottomSheet() {
        sheetBehavior = BottomSheetBehavior.from(binding.likesBottomSheet.container)
        sheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
            @SuppressLint("SwitchIntDef")
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Only the expanded and collapsed states change the toolbar; dragging, settling or
                // hidden leave the icon and title as they were.
                when (newState) {
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close)
                        binding.toolbarTitle.text = getString(R.string.toolbar_likes)
                    }

                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_back)
                        binding.toolbarTitle.text = ""
                    }
                }
            }
        })
    }

    private fun setupScrollListener() {
        binding.scrollView.setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { v, _, scrollY, _, oldScrollY ->
                onScrollChanged(v, scrollY, oldScrollY)
            }
        )
    }

    /**
     * A tapped status is sent, and the sheet collapsed, only when a discussion is known. Without
     * one, the tap does nothing and the sheet stays open.
     */
    private fun setupLikesAdapter() {
        val adapter = LikeAdapter()
        adapter.addItems(getLikeItems())
        adapter.setListener { item ->
            discussion?.let { discussion ->
                sendLikeStatus(discussion.id, item.status)
                sheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            }
        }
        binding.likesBottomSheet.recyclerViewLikes.adapter = adapter
    }

    private fun setupTasks() {
        taskAdapter.loadingAdded = true
        taskAdapter.setListener { task ->
            launchTask(task)
        }
        binding.tasksRecyclerView.run {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = taskAdapter
        }
    }

    /**
     * Each tapped quiz opens QuizAppActivity, with the quiz passed under extra.QUIZ.
     */
    private fun setupQuizzes() {
        quizAdapter.showProgress = true
        quizAdapter.setListener { quiz ->
            val intent = Intent(this, QuizAppActivity::class.java)
            intent.putExtra("extra.QUIZ", quiz)
            startActivity(intent, null)
        }
        binding.quizzesRecyclerView.run {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = quizAdapter
        }
    }

    private fun registerTaskReceiver() {
        val intentFilter = IntentFilter().apply {
            addAction("action.TASK_CHANGED")
        }
        val taskReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent?) {
                when (intent?.action) {
                    "action.TASK_CHANGED" -> {
                        // This activity receives its own TASK_CHANGED broadcast too.
                        // notifyTaskChanged sets taskChanged before sending, so that one echo
                        // is skipped and the flag reset; only broadcasts from elsewhere reload the
                        // tasks.
                        if (!taskChanged) {
                            presenter.getLectureTasks(lecture)
                        } else {
                            taskChanged = false
                        }
                    }
                }
            }
        }
        // Registered with the in-process local broadcast manager. The reference is kept in
        // receiver so that onDestroy can unregister the same instance.
        LocalBroadcastManager.getInstance(this).registerReceiver(taskReceiver, intentFilter)
        receiver = taskReceiver
    }

    // ─── LectureView presenter callbacks ──────────────────────────────────

    override fun showTasks(tasks: List<Task>) {
        taskAdapter.replaceTasks(tasks)
    }

    /**
     * Finishes with extra.IS_BACK_TO_QUESTS set to true; the only other finishWithResult call,
     * from handleBack, sends false.
     */
    override fun showAnswers() {
        finishWithResult(true)
    }

    override fun showPriceSpent(price: Int) {
        getSnackbarAnchor()?.showPriceSnackbar(price)
    }

    override fun clearTasks() {
        taskAdapter.clearTasks()
    }

    /**
     * The listeners are lambdas, so restoreCongratsDialog attaches the same two again after
     * recreation. Closing the dialog asks the presenter for achievements.
     */
    override fun showLevelUp(level: Int) {
        LevelUpDialogFragment.newInstance(level, presenter.getCurrentUserId()).apply {
            setShareListener { logLectureAction("congrats", it) }
            setCloseListener { presenter.getAchievements() }
        }.show(supportFragmentManager, LevelUpDialogFragment::class.java.name)
    }

    override fun notifyTaskChanged() {
        taskChanged = true
        val intent = Intent().apply {
            action = "action.TASK_CHANGED"
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    override fun showPoints(points: Int) {
        analyticsTracker.logSpendVirtualCurrency(points)
    }

    /**
     * Confirming sends action.OPEN_NEW_TASKS to local receivers and closes this screen through
     * finish, not finishWithResult. restoreNoDarkMatterDialog repeats this listener.
     */
    override fun showNotEnoughDarkMatter() {
        val dialog = ConfirmDialog.create()
        val tag = ConfirmDialog::class.java.name
        dialog.show(supportFragmentManager, tag)
        dialog.setOnConfirm {
            val intent = Intent().apply {
                action = "action.OPEN_NEW_TASKS"
            }
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
            finish()
        }
    }

    override fun showMessage(key: String) {
        analyticsTracker.logLectureFirstOpening(key)
    }

    /**
     * The lecture goes out under extra.LECTURE, the same key used for the launching intent and the
     * saved state.
     */
    override fun notifyLectureChanged(lecture: Lecture) {
        val intent = Intent().apply {
            action = "action.LECTURE_CHANGED"
            putExtra("extra.LECTURE", lecture)
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    override fun showDiscussion(discussion: Discussion) {
        this.discussion = discussion
    }

    /**
     * Called both by the presenter and live by the picker's change listener, so the page text size
     * follows the picker before the new size is applied.
     */
    override fun showFontSize(fontSize: Int) {
        binding.webView.setTextSize(fontSize)
    }

    /**
     * Both bookmark icon callbacks look up addBookmark in the toolbar menu, so they rely on that
     * menu having been inflated.
     */
    override fun showNotBookmarked() {
        binding.toolbar.menu.findItem(R.id.addBookmark).icon =
            ContextCompat.getDrawable(this, R.drawable.ic_bookmark)
    }

    override fun showBookmarked() {
        binding.toolbar.menu.findItem(R.id.addBookmark).icon =
            ContextCompat.getDrawable(this, R.drawable.ic_bookmark_added)
    }

    override fun showBookmarkAdded() {
        getSnackbarAnchor()?.showSuccessSnackbar(getString(R.string.bookmark_lecture_added))
    }

    override fun showCommentsCount(count: Int) {
        binding.lectureCommentsIcon.setBackgroundResource(R.drawable.ic_comment_white)
        binding.lectureCommentsCount.text = count.toString()
    }

    override fun showNoPreviousLecture(lecture: Lecture) {
        // Both this and showPreviousLecture set the previous lecture; they differ only in the button
        // image.
        previousLecture = lecture
        binding.previousLectureImage.setBackgroundResource(R.drawable.ic_lecture_previous_transparent)
    }

    override fun showPreviousLecture(lecture: Lecture) {
        previousLecture = lecture
        binding.previousLectureImage.setBackgroundResource(R.drawable.ic_button_previous_white)
    }

    override fun showBookmarkRemoved() {
        getSnackbarAnchor()?.showErrorSnackbar(getString(R.string.bookmark_lecture_removed))
    }

    /**
     * Also makes the status badge visible. While the badge is visible, a tap on the likes button
     * removes the user's likes instead of opening the sheet.
     */
    override fun showLikes(likes: Int) {
        binding.lectureLikeStatus.show()
        binding.lectureLikesCount.text = likes.toString()
    }

    override fun showQuizzes(quizzes: List<Quiz>) {
        quizAdapter.replaceQuizzes(quizzes)
    }

    override fun clearQuizzes() {
        quizAdapter.clearQuizzes()
    }

    override fun hideProgress() {
        analyticsTracker.logAchievedSecondLevel()
    }

    /**
     * Hiding the badge switches the likes button back to opening the status sheet.
     */
    override fun showNoLikeStatus() {
        binding.lectureLikeStatus.hide()
        binding.lectureLikeIcon.setBackgroundResource(R.drawable.ic_like_white)
    }

    override fun showTimer(time: Int) {
        analyticsTracker.logLevelStart(time)
    }

    /**
     * HOT and LIKE use the like icon and every other known status uses the dislike icon. DISLIKE
     * and LIKE clear the badge image but leave the badge visible. A string with no branch, such as
     * AWFUL, hides the badge.
     */
    override fun showLikeStatus(status: String) {
        binding.lectureLikeStatus.show()
        when (status) {
            "HOT" -> {
                binding.lectureLikeIcon.setBackgroundResource(R.drawable.ic_like)
                binding.lectureLikeStatus.setBackgroundResource(R.drawable.ic_hot)
            }

            "EASY" -> {
                binding.lectureLikeIcon.setBackgroundResource(R.drawable.ic_dislike)
                binding.lectureLikeStatus.setBackgroundResource(R.drawable.ic_easy)
            }

            "HARD" -> {
                binding.lectureLikeIcon.setBackgroundResource(R.drawable.ic_dislike)
                binding.lectureLikeStatus.setBackgroundResource(R.drawable.ic_hard)
            }

            "UNCLEAR" -> {
                binding.lectureLikeIcon.setBackgroundResource(R.drawable.ic_dislike)
                binding.lectureLikeStatus.setBackgroundResource(R.drawable.ic_unclear)
            }

            "OUTDATED" -> {
                binding.lectureLikeIcon.setBackgroundResource(R.drawable.ic_dislike)
                binding.lectureLikeStatus.setBackgroundResource(R.drawable.ic_outdated)
            }

            "BORING" -> {
                binding.lectureLikeIcon.setBackgroundResource(R.drawable.ic_dislike)
                binding.lectureLikeStatus.setBackgroundResource(R.drawable.ic_boring)
            }

            "DISLIKE" -> {
                binding.lectureLikeIcon.setBackgroundResource(R.drawable.ic_dislike)
                binding.lectureLikeStatus.setBackgroundResource(0)
            }

            "LIKE" -> {
                binding.lectureLikeIcon.setBackgroundResource(R.drawable.ic_like)
                binding.lectureLikeStatus.setBackgroundResource(0)
            }

            else -> binding.lectureLikeStatus.hide()
        }
    }

    override fun showNoNextLecture(lecture: Lecture) {
        nextLecture = lecture
        binding.nextLectureImage.setBackgroundResource(R.drawable.ic_lecture_next_transparent)
    }

    override fun showNextLecture(lecture: Lecture) {
        nextLecture = lecture
        binding.nextLectureImage.setBackgroundResource(R.drawable.ic_button_next_white)
    }

    override fun showStep(step: Int) {
        analyticsTracker.logLevelEnd(step)
    }

    /**
     * The value the panel passes to its callback is handed to presenter.setAchievementReported.
     */
    override fun showAchievements(achievements: List<Achievement>, profileId: Int) {
        AchievementsPanel(this, binding.achievementContainer, profileId) {
            presenter.setAchievementReported(it)
        }.showAchievements(achievements)
    }

    /**
     * lecture is updated before the content loads, so handlers that run from here on act on the
     * new lecture. The page-finished listener is set before loadContent. With a positive
     * scrollPosition, it restores that offset 500 ms later; otherwise it expands the app bar,
     * clears any translation and scrolls to the top.
     */
    override fun showLecture(lecture: Lecture) {
        this.lecture = lecture
        binding.lectureTitle.text = binding.lectureTitle.fromHtmlText(lecture.title)
        binding.questTitle.text = lecture.quest.title
        // For quest level 3 and lesson 7, this gives "3", a space, the level string, ", 7", a
        // space and the lesson string, with the numbers formatted for the default locale.
        binding.questLevelLecture.text = String.format(
            Locale.getDefault(),
            "%d %s, %d %s",
            lecture.quest.level,
            getString(R.string.level),
            lecture.quest.lesson,
            getString(R.string.lesson)
        )
        binding.webView.setOnPageFinishedListener {
            if (scrollPosition > 0) {
                binding.scrollView.postDelayed(
                    { binding.scrollView.scrollY = scrollPosition },
                    500L
                )
            } else {
                binding.appBarLayout.setExpanded(true, false)
                binding.scrollView.translationY = 0f
                binding.scrollView.smoothScrollTo(0, 0)
            }
        }
        binding.webView.loadContent(lecture.content)
        Glide.with(this)
            .load(getTeacherAvatar(lecture.teacher, false))
            .apply(AvatarOptions.avatarPlaceholderAndError())
            .into(binding.teacherPicture)
    }

    /**
     * The rating listener here must stay identical to the one attached again in
     * restoreRatingDialog.
     */
    private fun showRatingDialog() {
        val title = getString(R.string.dialog_rating_lecture_title)
        val text = getString(R.string.dialog_rating_lecture_message)
        val dialog = RatingDialog.newInstance(title, text)
        dialog.setOnRated { sendRatingReaction(it) }
        dialog.show(supportFragmentManager, RatingDialog::class.java.name)
    }

    /**
     * Picker mode is turned on first so that the menu swaps to the apply item. The picker is then
     * stored in the field so that Back and apply can find it and remove it.
     */
    private fun showFontSizePicker() {
        val toolbar = binding.toolbar
        setFontSizeMode(true)
        val fontSizePicker =
            FontSizePicker(this).apply {
                showIn(toolbar)
                setOnFontChangeListener { fontSize -> showFontSize(fontSize) }
                getFontSize()
            }
        fontSizePicker.let { this.fontSizePicker = it }
    }

    private fun restoreRatingDialog() {
        val tag = RatingDialog::class.java.name
        // The cast to a nullable type turns a missing fragment into null, in which case nothing is
        // attached.
        val fragment = supportFragmentManager.findFragmentByTag(tag)
        (fragment as RatingDialog?)?.apply {
            setOnRated { sendRatingReaction(it) }
        }
    }

    private fun restoreCongratsDialog() {
        val tag = LevelUpDialogFragment::class.java.name
        val fragment = supportFragmentManager.findFragmentByTag(tag)
        (fragment as LevelUpDialogFragment?)?.apply {
            setShareListener { logLectureAction("congrats", it) }
            setCloseListener { presenter.getAchievements() }
        }
    }

    private fun restoreNoDarkMatterDialog() {
        val tag = ConfirmDialog::class.java.name
        val fragment = supportFragmentManager.findFragmentByTag(tag)
        (fragment as ConfirmDialog?)?.apply {
            setOnConfirm {
                val intent = Intent().apply {
                    action = "action.OPEN_NEW_TASKS"
                }
                LocalBroadcastManager.getInstance(this@LectureActivity)
                    .sendBroadcast(intent)
                finish()
            }
        }
    }

    /**
     * Back unwinds one layer at a time. An expanded likes sheet collapses first, then an open
     * font-size picker closes without applyFontSize, and only after that does the screen finish
     * with a false result.
     */
    private fun handleBack() {
        if (sheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            sheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        } else if (fontSizePicker != null) {
            hideFontSizePicker()
        } else {
            finishWithResult()
        }
    }

    private fun collapseSheetIfExpanded() {
        if (sheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            sheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }

    /**
     * Always sets RESULT_OK; the boolean goes out under extra.IS_BACK_TO_QUESTS.
     */
    private fun finishWithResult(isBackFromDark: Boolean = false) {
        val intent = Intent().apply {
            putExtra("extra.IS_BACK_TO_QUESTS", isBackFromDark)
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Does nothing until showDiscussion has supplied a discussion, and the comments event is
     * logged only when the screen actually opens.
     */
    private fun openDiscussion() {
        discussion?.let { discussion ->
            analyticsTracker.logLectureComments(lecture.key)
            Intent(this, DiscussionsActivity::class.java).apply {
                putExtra("extra.DISCUSSION", discussion)
            }.also { startActivity(it, null) }
        }
    }

    /**
     * The expand branch acts only on a collapsed sheet, so taps while the sheet is dragging or
     * settling are ignored.
     */
    private fun onLikeStatusClicked() {
        if (binding.lectureLikeStatus.isVisible) {
            discussion?.let { discussion ->
                presenter.removeDiscussionLikes(discussion.id)
            }
        } else {
            if (sheetBehavior.state == BottomSheetBehavior.STATE_COLLAPSED) {
                sheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }

    /**
     * Any scroll collapses an expanded likes sheet before the direction is updated.
     */
    private fun onScrollChanged(v: NestedScrollView, scrollY: Int, oldScrollY: Int) {
        if (sheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            sheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }

        if (scrollY > oldScrollY) {
            scrollingDown = true
        }

        if (scrollY < oldScrollY) {
            scrollingDown = false
        }

        // The bottom is reached when scrollY equals the child height minus the viewport height;
        // for example, 3000 - 1200 gives 1800. Only a downward arrival at exactly that offset
        // posts the hint, 500 ms later.
        if (scrollY == (v.getChildAt(0).measuredHeight - v.measuredHeight) && scrollingDown) {
            binding.nextLectureButton.postDelayed({ showNextLectureHint() }, 500L)
        }
    }

    /**
     * The first task row is passed as the scroll target if it has been laid out; otherwise null is
     * passed.
     */
    private fun showNextLectureHint() {
        val anchor = binding.nextLectureButton
        val scrollTarget = binding.tasksRecyclerView
            .findViewHolderForAdapterPosition(0)?.itemView
        toolTipController.showLectureNextHint(anchor, scrollTarget)
    }

    /**
     * scrollPosition is reset so that the refreshed page returns to the top instead of a saved
     * offset.
     */
    private fun onRefresh() {
        scrollPosition = 0
        presenter.refreshLecture(lecture.key)
    }

    /**
     * The size is applied through the picker before hiding it, because hideFontSizePicker drops
     * the picker reference.
     */
    private fun applyFontSizeChanges() {
        fontSizePicker?.applyFontSize()
        hideFontSizePicker()
    }

    private fun hideFontSizePicker() {
        fontSizePicker?.hideFrom(binding.toolbar)
        fontSizePicker = null
        setFontSizeMode(false)
    }

    /**
     * Needs both the lecture key and the discussion id, so it does nothing before showDiscussion.
     */
    private fun toggleBookmark() {
        discussion?.let { discussion ->
            presenter.updateBookmarkStatus(lecture.key, discussion.id)
        }
    }

    /**
     * The shared text is the share_lectures_link string resource with the lecture key inserted.
     */
    private fun shareLecture() {
        logLectureAction("lecture", "UNKNOWN")
        val link = getString(R.string.share_lectures_link, lecture.key)
        shareText(link)
    }

    /**
     * If no view with the more id is found, no popup is shown. The numeric ids 1, 2 and 3 added
     * here are the ones matched in the click listener, so keep the two in step.
     */
    private fun showMoreMenu() {
        val moreItemView = findViewById<View?>(R.id.more) ?: return
        ContextMenuPopup(binding.root.context, moreItemView).apply {
            menu.apply {
                add(0, 1, 0, getString(R.string.context_menu_rate_lecture))
                add(0, 2, 0, getString(R.string.context_menu_lecture_discussion))
                add(0, 3, 0, getString(R.string.context_menu_font_size))
            }
            show()
            setOnItemClickListener { item ->
                when (item.itemId) {
                    1 -> showRatingDialog()
                    2 -> openDiscussion()
                    3 -> showFontSizePicker()
                }
            }
        }
    }

    /**
     * A rating of 3, or any value outside 1 to 5, sends no status; nothing is sent at all without
     * a discussion.
     */
    private fun sendRatingReaction(rating: Int) {
        discussion?.let { discussion ->
            when (rating) {
                1 -> sendLikeStatus(discussion.id, "AWFUL")
                2 -> sendLikeStatus(discussion.id, "DISLIKE")
                4 -> sendLikeStatus(discussion.id, "LIKE")
                5 -> sendLikeStatus(discussion.id, "HOT")
            }
        }
    }

    /**
     * Both the likes sheet and the rating dialog go through here, so every valuation is logged
     * before it reaches the presenter.
     */
    private fun sendLikeStatus(discussionId: Int, status: String) {
        analyticsTracker.logLectureValuation(lecture.key, status)
        presenter.addDiscussionLikes(discussionId, status)
    }

    /**
     * Swaps the toolbar between the normal actions and the single apply action, and locks toolbar
     * scrolling while the picker is shown. It then requests a new layout of the app bar.
     */
    private fun setFontSizeMode(show: Boolean) {
        showFontSizeView = show
        binding.toolbar?.run {
            menu.findItem(R.id.addBookmark).isVisible = !show
            menu.findItem(R.id.share).isVisible = !show
            menu.findItem(R.id.more).isVisible = !show
            menu.findItem(R.id.applyFontSize).isVisible = show
            if (show) {
                disableToolbarScroll()
            } else {
                enableToolbarScroll()
            }
        }
        binding.appBarLayout?.requestLayout()
    }

    /**
     * Shares are logged against the lecture id, with the category and method passed through
     * unchanged.
     */
    private fun logLectureAction(category: String, method: String) {
        analyticsTracker.logShare(lecture.id, category, method)
    }
}
