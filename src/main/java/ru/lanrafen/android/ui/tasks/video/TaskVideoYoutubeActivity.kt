/*
 * Shows one video task: it plays the task's YouTube video, fills in the task and quest details,
 * and shows likes, comments, bookmark and rating controls. The presenter comes from Koin and is
 * attached as the view in every onResume; it answers through the TaskVideoView callbacks. showTask
 * is the main entry: it stores the task, works out videoId, binds the details and starts the
 * player. Playback reaching ENDED calls validateTask, and showValidationDone then broadcasts a
 * change. The task and videoId pass through saveViewState and restoreViewState, while discussion
 * stays null until showDiscussion, so every like, comment, rating and bookmark action does nothing
 * before then.
 */
package ru.lanrafen.android.ui.tasks.video

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.achievements.ui.AchievementsPanel
import app.achievements.ui.removeAchievementsFragment
import app.android.ext.getParcelableOrThrow
import app.android.ext.getStringOrEmpty
import app.android.ext.hide
import app.android.ext.isLandscape
import app.android.ext.isVisible
import app.android.ext.setupActionBar
import app.android.ext.show
import app.android.ext.showErrorSnackbar
import app.android.ext.showSuccessSnackbar
import app.android.ext.shareText
import app.avatar.AvatarOptions
import app.binding.TaskYoutubeVideoBinding
import app.dialog.CongratulationsDialog
import app.dialog.RatingDialog
import popup.ContextMenuPopup
import app.ui.base.BaseActivity
import app.errors2.getTaskRatingItemsExtra
import app.errors2.getTeacherAvatar
import app.widget.ext.setupRefreshLayout
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.hitechrush.codegym.R
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerError
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.FullscreenListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions
import org.koin.android.ext.android.getKoin
import ru.lanrafen.android.domain.entity.achievements.Achievement
import ru.lanrafen.android.domain.entity.discussions.Discussion
import ru.lanrafen.android.domain.entity.tasks.Task
import ru.lanrafen.android.ui.discussions.DiscussionsActivity
import ui.adapters.LikeAdapter
import ui.tasks.video.TaskVideoPresenter
import ui.tasks.video.TaskVideoView
import java.util.Locale

class TaskVideoYoutubeActivity : BaseActivity(), TaskVideoView {

    /**
     * Resolved from Koin on first access, without synchronization, and the same instance is reused
     * for the life of the activity.
     */
    private val presenter: TaskVideoPresenter by lazy<TaskVideoPresenter>(LazyThreadSafetyMode.NONE) {
        getKoin().get<TaskVideoPresenter>()
    }
    /**
     * Assigned in onCreate; any access before that throws because the property is lateinit.
     */
    private lateinit var binding: TaskYoutubeVideoBinding

    /**
     * Assigned in setupBottomSheet; the click listeners set up earlier read it only when a click
     * happens, after onCreate has finished.
     */
    private lateinit var sheetBehavior: BottomSheetBehavior<LinearLayout>
    private lateinit var task: Task
    /**
     * Null until the presenter calls showDiscussion; every action that needs a discussion id is
     * guarded by a null check and silently does nothing before then.
     */
    private var discussion: Discussion? = null
    /**
     * Filled from the intent, the saved state or showTask; the player loads whatever value it
     * holds when onReady fires.
     */
    private var videoId = ""
    /**
     * Set only in onReady, so fullscreen toggles and reloads made before the player is ready are
     * skipped through the safe calls.
     */
    private var youTubePlayer: YouTubePlayer? = null
    /**
     * Kept in step by the FullscreenListener callbacks, and read by the orientation and back-press
     * handling to decide whether to toggle.
     */
    private var fullscreen: Boolean = false

    private fun setupClickListeners() {
        // The like-status view is shown only once a rating exists, so a click on an already rated
        // task removes the rating, and otherwise it opens the rating sheet.
        binding.likesButton.setOnClickListener {
            if (binding.taskLikeStatus.isVisible) {
                this.discussion?.run { presenter.removeDiscussionLikes(id) }
            } else {
                if (sheetBehavior.state == BottomSheetBehavior.STATE_COLLAPSED) {
                    sheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
        }
        binding.commentsButton.setOnClickListener { openDiscussion() }
    }

    private fun openDiscussion() {
        discussion?.run {
            val intent = Intent(this@TaskVideoYoutubeActivity, DiscussionsActivity::class.java)
            intent.putExtra("extra.DISCUSSION", this)
            startActivity(intent, null)
        }
    }

    private fun handleBackPress() {
        // An open likes sheet takes the first back press; otherwise the superclass handling runs.
        if (sheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            sheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        } else {
            super.onBackPressed()
        }
    }

    private fun setupSwipeRefresh() {
        binding.swipeRefreshLayout.setupRefreshLayout()
        binding.swipeRefreshLayout.setOnRefreshListener {
            presenter.refreshTaskInfo(task.key)
        }
    }

    private fun setupScrollListener() {
        // Any scroll of the content closes an open likes sheet.
        binding.scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, _, _, _ ->
            if (sheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                sheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            }
        })
    }

    private fun setupLikesList() {
        // The sheet lists the rating choices supplied by getTaskRatingItemsExtra.
        val likesAdapter = LikeAdapter().apply {
            addItems(getTaskRatingItemsExtra())
        }

        // Choosing a rating sends its status for the current discussion and closes the sheet; with
        // no discussion loaded the choice is ignored and the sheet stays open.
        likesAdapter.setListener {
            discussion?.run {
                presenter.addDiscussionLikes(id, it.status)
                sheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            }
        }

        binding.layoutBottomSheetLikes.recyclerViewLikes.adapter = likesAdapter
    }

    private fun setupBottomSheet() {
        sheetBehavior = BottomSheetBehavior.from(binding.layoutBottomSheetLikes.container)
        // Switches the toolbar between a close icon with the likes title and a back arrow with an
        // empty title. Other sheet states such as dragging or settling leave the toolbar
        // unchanged.
        sheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            @SuppressLint("SwitchIntDef")
            override fun onStateChanged(bottomSheet: View, newState: Int) {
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

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Added before the layout is built; the callback is created with the activity itself, so
        // it already exists at this point.
        onBackPressedDispatcher.addCallback(backPressCallback)
        binding = TaskYoutubeVideoBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupActionBar(binding.toolbar)
        binding.toolbarTitle.text = getString(R.string.toolbar_task)

        setupClickListeners()
        setupBottomSheet()
        setupScrollListener()
        setupLikesList()
        setupSwipeRefresh()

        // Reads task.id, so task must already hold a value here; an unassigned lateinit throws
        // UninitializedPropertyAccessException.
        analyticsTracker.logSelectContent(
            type = "task_video",
            count = task.id
        )
    }

    override fun onResume() {
        super.onResume()
        // The view is attached on every resume, even when the reload below is skipped.
        presenter.setView(this@TaskVideoYoutubeActivity)

        // Reload bookmark state and task info only when the base activity requests it
        if (!initialized) {
            return
        }

        // The flag is cleared first, so later resumes skip the reload until it is set again.
        initialized = false
        presenter.checkBookmarkStatus(task.key)
        presenter.fetchTaskInfo(task)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is cancelled and the player released so neither keeps running after the
        // activity is gone.
        presenter.cancel()
        binding.youtubePlayerView.release()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_task_video, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Goes through the overridden onBackPressed, so Up also collapses an open likes sheet
            // first.
            android.R.id.home -> onBackPressed()
            R.id.addBookmark -> {
                discussion?.let { presenter.updateBookmarkStatus(task.key, it.id) }
            }
            R.id.more -> showMoreMenu()
            R.id.share -> {
                sendShareAnalytics()
                shareText(getString(R.string.share_tasks_link, task.key))
            }
        }
        // Every item counts as handled, including ids not listed above.
        return true
    }

    override fun showDarkMatterReward(points: Int) {
        val message = getString(R.string.congratulations_title_video)
        val dialog = CongratulationsDialog.newInstance(
            yourAttempts = -1,
            averageAttempts = -1.0,
            rewardDarkMatter = points,
            title = message
        )

        dialog.show(supportFragmentManager, CongratulationsDialog::class.java.name)
        // Closing the dialog triggers loading of achievements; restoreCongratulationsDialog
        // attaches the same listener again after the activity is recreated.
        dialog.setDismissListener {
            presenter.loadAchievements()
        }
    }

    private fun restoreRatingDialog() {
        // Looked up by the tag given in showRatingDialog. The rating callback is set in code and
        // is not part of the recreated fragment, so it is attached again here.
        val dialog = supportFragmentManager.findFragmentByTag(RatingDialog::class.java.name)
        if (dialog != null) {
            (dialog as RatingDialog).setOnRated { rate: Int ->
                sendRating(rate)
            }
        }
    }

    private fun restoreCongratulationsDialog() {
        val dialog = supportFragmentManager.findFragmentByTag(CongratulationsDialog::class.java.name)
        if (dialog != null) {
            (dialog as CongratulationsDialog).setDismissListener {
                presenter.loadAchievements()
            }
        }
    }

    private fun showMoreMenu() {
        // The toolbar view for the More item; while it is not in the layout the lookup returns
        // null and no menu appears.
        val anchor = findViewById<View>(R.id.more)

        if (anchor != null) {
            val popup = ContextMenuPopup(binding.root.context, anchor)
            val menu = popup.menu
            // Item ids 1 and 2 must match the branches in setOnItemClickListener below.
            menu.add(0, 1, 0, getString(R.string.context_menu_rate_task))
            menu.add(0, 2, 0, getString(R.string.context_menu_task_discussion))
            popup.show()
            popup.setOnItemClickListener {
                when (it.itemId) {
                    1 -> showRatingDialog()
                    2 -> openDiscussion()
                }
            }
        }
    }

    private fun showRatingDialog() {
        val dialog = RatingDialog.newInstance(
            title = getString(R.string.dialog_rating_task_title),
            message = getString(R.string.dialog_rating_task_message)
        )
        dialog.setOnRated { rate: Int ->
            sendRating(rate)
        }
        dialog.show(supportFragmentManager, RatingDialog::class.java.name)
    }

    /**
     * Maps the star value to a status: for example, 5 sends HOT and 1 sends AWFUL. A 3 or any
     * value outside 1, 2, 4 and 5 sends nothing.
     */
    private fun sendRating(rate: Int) {
        discussion?.run {
            when (rate) {
                1 -> presenter.addDiscussionLikes(discussionId = id, status = "AWFUL")
                2 -> presenter.addDiscussionLikes(discussionId = id, status = "DISLIKE")
                4 -> presenter.addDiscussionLikes(discussionId = id, status = "LIKE")
                5 -> presenter.addDiscussionLikes(discussionId = id, status = "HOT")
            }
        }
    }

    private fun sendShareAnalytics() {
        analyticsTracker.logShare(
            type = "task_video",
            count = task.id,
            method = "unknown"
        )
    }

    /**
     * Job : configurations
     */

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Makes the fullscreen state follow the orientation: landscape enters fullscreen if it is
        // not already on, and portrait leaves it.
        super.onConfigurationChanged(newConfig)

        try {
            if (isLandscape) {
                if (!fullscreen) {
                    youTubePlayer?.toggleFullscreen()
                }
            } else {
                if (fullscreen) {
                    youTubePlayer?.toggleFullscreen()
                }
            }
        } catch (e: IllegalStateException) {
            // An IllegalStateException from the reset reloads the current video in the existing
            // player, which is already initialized.
            youTubePlayer?.loadVideo(videoId, 0f)
        }
    }

    /**
     * Enabled from construction. In fullscreen a back press only leaves fullscreen, otherwise it
     * finishes the activity directly.
     */
    private val backPressCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (fullscreen) {
                youTubePlayer?.toggleFullscreen()
            } else {
                finish()
            }
        }
    }

    /*
     * Job : youtube player
     */

    private fun setupYoutubePlayer() {
        // IFrame parameters: controls(1) shows the player controls and rel(1) allows related
        // videos at the end.
        val playerOptions = IFramePlayerOptions.Builder()
            .controls(1)
            .rel(1)
            .build()

        // Automatic initialization is turned off because initialize is called by hand below with
        // custom options; the library does not allow both.
        binding.youtubePlayerView.enableAutomaticInitialization = false

        binding.youtubePlayerView.addFullscreenListener(object : FullscreenListener {
            // Hides the inline player and moves the library's fullscreen view into the full-screen
            // container.
            override fun onEnterFullscreen(fullscreenView: View, exitFullscreen: () -> Unit) {
                fullscreen = true
                binding.youtubePlayerView.visibility = View.GONE
                binding.fullScreenViewContainer.visibility = View.VISIBLE
                val params = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
                )
                // -1 is RelativeLayout.TRUE, so the rule centres the view in its parent.
                params.addRule(RelativeLayout.CENTER_IN_PARENT, -1)
                binding.fullScreenViewContainer.addView(fullscreenView, params)
                binding.fullScreenViewContainer.postInvalidate()
            }

            override fun onExitFullscreen() {
                fullscreen = false
                binding.youtubePlayerView.visibility = View.VISIBLE
                binding.fullScreenViewContainer.visibility = View.GONE
                // The fullscreen view is removed on exit, so the next entry adds it to an empty
                // container.
                binding.fullScreenViewContainer.removeAllViews()
            }
        })

        binding.youtubePlayerView.initialize(object : AbstractYouTubePlayerListener() {
            override fun onReady(youTubePlayer: YouTubePlayer) {
                this@TaskVideoYoutubeActivity.youTubePlayer = youTubePlayer
                // Loads videoId starting at 0 seconds.
                youTubePlayer.loadVideo(videoId, 0f)
            }

            override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerState) {
                super.onStateChange(youTubePlayer, state)

                if (state == PlayerState.ENDED) {
                    // Watching the video to the end is what asks the presenter to validate the
                    // task.
                    presenter.validateTask(task)
                }
            }

            override fun onError(youTubePlayer: YouTubePlayer, error: PlayerError) {
                super.onError(youTubePlayer, error)
                // A player error is shown as a snackbar on the bottom view; playback is not
                // retried.
                this@TaskVideoYoutubeActivity.getSnackbarAnchor()?.let {
                    it.showErrorSnackbar(getString(R.string.error_player_youtube))
                }
            }
        }, playerOptions)

        // The player view observes the activity lifecycle.
        lifecycle.addObserver(binding.youtubePlayerView)
    }

    private fun bindTaskDetails() {
        binding.taskTitle.text = task.title
        binding.taskCondition.text = task.condition
        binding.questTitle.text = task.quest.title
        // The quest position is built from two numbers and two labels; for example, level 3 and
        // lesson 7 give "3 <level label>, 7 <lesson label>".
        binding.questLevelLecture.text = String.format(
            Locale.getDefault(), "%d %s, %d %s",
            task.quest.level, getString(R.string.level),
            task.quest.lesson, getString(R.string.lesson)
        )
        Glide.with(this)
            .load(getTeacherAvatar(task.teacher, false))
            .apply(AvatarOptions.defaultDiskCache())
            .into(binding.teacherPicture)
    }

    /*
     * Job : TaskVideoView
     */

    override fun showTask(task: Task) {
        this.task = task
        // Strip the known YouTube link prefixes to keep only the video id
        videoId = task.videoLink
            .removePrefix("https://youtu.be/")
            .removePrefix("https://www.youtube.com/watch?v=")
        // The details are bound first, and then the player is set up, which loads videoId once it
        // is ready.
        bindTaskDetails()
        setupYoutubePlayer()
    }

    override fun showValidatedTask(task: Task) {
        // Only the stored task is replaced; the screen and the player are left as they are.
        this.task = task
    }

    override fun showAchievements(achievements: List<Achievement>, dm: Int) {
        // Marks each achievement as reported through the presenter callback.
        AchievementsPanel(this, binding.achievementContainer, dm) {
            presenter.markAchievementReported(it)
        }.showAchievements(achievements)
    }

    override fun showDiscussion(discussion: Discussion) {
        this.discussion = discussion
    }

    override fun showCommentsCount(count: Int) {
        binding.taskCommentsCount.text = count.toString()
    }

    override fun showLikesCount(count: Int) {
        // Showing the status view also switches the likes button to its remove-rating behaviour.
        binding.taskLikeStatus.show()
        binding.taskLikesCount.text = count.toString()
    }

    override fun showLikeStatus(status: String) {
        binding.taskLikeStatus.show()

        // LIKE and HOT use the like icon and the other known statuses use the dislike icon; each
        // status except LIKE and DISLIKE also gets a badge, while 0 clears it. An unknown status
        // hides the view.
        when (status) {
            "LIKE" -> {
                binding.taskLikeIcon.setBackgroundResource(R.drawable.ic_like)
                binding.taskLikeStatus.setBackgroundResource(0)
            }
            "DISLIKE" -> {
                binding.taskLikeIcon.setBackgroundResource(R.drawable.ic_dislike)
                binding.taskLikeStatus.setBackgroundResource(0)
            }
            "BORING" -> {
                binding.taskLikeIcon.setBackgroundResource(R.drawable.ic_dislike)
                binding.taskLikeStatus.setBackgroundResource(R.drawable.ic_boring)
            }
            "AWFUL" -> {
                binding.taskLikeIcon.setBackgroundResource(R.drawable.ic_dislike)
                binding.taskLikeStatus.setBackgroundResource(R.drawable.ic_awful)
            }
            "EASY" -> {
                binding.taskLikeIcon.setBackgroundResource(R.drawable.ic_dislike)
                binding.taskLikeStatus.setBackgroundResource(R.drawable.ic_easy)
            }
            "HARD" -> {
                binding.taskLikeIcon.setBackgroundResource(R.drawable.ic_dislike)
                binding.taskLikeStatus.setBackgroundResource(R.drawable.ic_hard)
            }
            "UNCLEAR" -> {
                binding.taskLikeIcon.setBackgroundResource(R.drawable.ic_dislike)
                binding.taskLikeStatus.setBackgroundResource(R.drawable.ic_unclear)
            }
            "HOT" -> {
                binding.taskLikeIcon.setBackgroundResource(R.drawable.ic_like)
                binding.taskLikeStatus.setBackgroundResource(R.drawable.ic_hot)
            }
            else -> binding.taskLikeStatus.hide()
        }
    }

    override fun showNoLikeStatus() {
        // Hiding the status view makes the likes button open the rating sheet again.
        binding.taskLikeStatus.hide()
        binding.taskLikeIcon.setBackgroundResource(R.drawable.ic_like_white)
    }

    override fun showValidationDone() {
        // A local broadcast with this action, so that receivers in the app registered for it can
        // react to the completed task.
        val intent = Intent().apply { action = "action.TASK_CHANGED" }
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    override fun getSnackbarAnchor(): View? {
        return binding.taskBottomView
    }

    /*
     * Job : bookmark
     */

    override fun showBookmarkAdded() {
        getSnackbarAnchor()?.let {
            it.showSuccessSnackbar(getString(R.string.bookmark_task_added))
        }
    }

    override fun showBookmarkRemoved() {
        getSnackbarAnchor()?.let {
            it.showErrorSnackbar(getString(R.string.bookmark_task_removed))
        }
    }

    override fun showBookmarked() {
        // Only the icon of the bookmark menu item changes here; the toggle itself goes through
        // updateBookmarkStatus.
        val icon = binding.toolbar.menu.findItem(R.id.addBookmark)
        icon.setIcon(ContextCompat.getDrawable(this@TaskVideoYoutubeActivity, R.drawable.ic_bookmark_added))
    }

    override fun showNotBookmarked() {
        val icon = binding.toolbar.menu.findItem(R.id.addBookmark)
        icon.setIcon(ContextCompat.getDrawable(this@TaskVideoYoutubeActivity, R.drawable.ic_bookmark))
    }

    override fun restoreViewState(savedInstanceState: Bundle?) {
        // On a first launch, task and videoId come from the intent; if the intent has no extras,
        // both keep their defaults. After recreation they come from the saved bundle, and the
        // dialog listeners are attached again.
        if (savedInstanceState == null) {
            intent.extras?.let {
                task = it.getParcelableOrThrow("extra.TASK")
                videoId = it.getStringOrEmpty("extra.VIDEO_ID")
            }
        } else {
            removeAchievementsFragment()
            restoreRatingDialog()
            restoreCongratulationsDialog()
            task = savedInstanceState.getParcelableOrThrow("extra.TASK")
            videoId = savedInstanceState.getStringOrEmpty("extra.VIDEO_ID")
        }
    }

    override fun saveViewState(): Bundle {
        val viewState = Bundle()
        // The keys match the ones read back in restoreViewState.
        viewState.putParcelable("extra.TASK", task)
        viewState.putString("extra.VIDEO_ID", videoId)
        return viewState
    }
    /*
     * Job : back
     */

    override fun onBackPressed() {
        // Routes the back press to handleBackPress, so the likes sheet is collapsed before the
        // activity is left.
        handleBackPress()
    }
}
