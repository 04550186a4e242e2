/*
 * Runs a video task screen: it plays the task's video with ExoPlayer, shows the task's text and
 * teacher avatar, and reflects the likes, bookmark and comment count that the presenter pushes
 * through the TaskVideoView callbacks. The task and video link come from intent extras on first
 * launch, or from the saved bundle after recreation, together with the player window and position
 * captured in onPause. onResume attaches the view to the presenter and, while the inherited
 * initialized flag is set, asks it for bookmark status and task info; showTask then binds the
 * views and builds the player. A bottom sheet of rating options opens from the likes button and
 * collapses on back press, scroll or a choice. The companion helpers take the activity as a
 * parameter and forward to its private members.
 */
package ru.lanrafen.android.ui.tasks.video

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.hitechrush.codegym.R
import org.koin.android.ext.android.getKoin
import app.achievements.ui.AchievementsPanel
import app.achievements.ui.removeAchievementsFragment
import app.android.ext.getParcelableOrThrow
import app.android.ext.getStringOrEmpty
import app.android.ext.hide
import app.android.ext.isLandscape
import app.android.ext.isVisible
import app.android.ext.setupActionBar
import app.android.ext.shareText
import app.android.ext.show
import app.android.ext.showErrorSnackbar
import app.android.ext.showSuccessSnackbar
import app.avatar.AvatarOptions
import app.binding.TaskExoPlayerVideoBinding
import app.dialog.CongratulationsDialog
import app.dialog.RatingDialog
import app.errors2.getTaskRatingItemsExtra
import app.errors2.getTeacherAvatar
import ui.tasks.video.TaskVideoPresenter
import ui.tasks.video.TaskVideoView
import app.ui.base.BaseActivity
import popup.ContextMenuPopup
import app.widget.ext.setupRefreshLayout
import ru.lanrafen.android.domain.entity.achievements.Achievement
import ru.lanrafen.android.domain.entity.discussions.Discussion
import ru.lanrafen.android.domain.entity.tasks.Task
import ui.adapters.LikeAdapter
import ru.lanrafen.android.ui.discussions.DiscussionsActivity
import java.util.Locale

class TaskVideoExoPlayerActivity : BaseActivity(), TaskVideoView {

    /**
     * Set in restoreViewState and replaced by showTask and showValidatedTask; being lateinit, any
     * read before one of these has run throws.
     */
    private lateinit var task: Task

    /**
     * Resolved from Koin on first use, with no locking around the lazy initialization.
     */
    private val presenter by lazy(LazyThreadSafetyMode.NONE) { getKoin().get<TaskVideoPresenter>() }

    private lateinit var binding: TaskExoPlayerVideoBinding
    /**
     * Null until initPlayer runs; onPause, onResume and onDestroy skip the player while it is
     * null.
     */
    private var player: SimpleExoPlayer? = null

    /**
     * Stays empty until extras, the bundle or showTask fill it; onConfigurationChanged reuses it
     * to rebuild the player when moving the video view fails.
     */
    private var videoLink = ""
    /**
     * Null until the presenter calls showDiscussion; rating, like removal, bookmark toggling and
     * opening discussions do nothing while it is null.
     */
    private var discussion: Discussion? = null
    /**
     * Captured in onPause, saved and restored through the bundle, and applied by
     * restorePlayerPosition; for example, pausing at 42000 ms in window 0 makes the recreated
     * player seek to window 0, 42000 ms.
     */
    private var resumeWindow = 0
    private var resumePosition = 0L

    /**
     * Assigned in setupBottomSheet during onCreate; the back, scroll and like handlers all read
     * it, so they must not run before that.
     */
    private lateinit var sheetBehavior: BottomSheetBehavior<LinearLayout>

    private fun bindTaskViews() {
        with(binding) {
            taskTitle.text = task.title
            taskCondition.text = task.condition

            questTitle.text = task.quest.title
            // With level 3 and lesson 5 this gives "3 <level>, 5 <lesson>", where the words come
            // from localized string resources.
            questLevelLecture.text = String.format(
                Locale.getDefault(),
                "%d %s, %d %s",
                task.quest.level, getString(R.string.level),
                task.quest.lesson, getString(R.string.lesson)
            )

            Glide.with(this@TaskVideoExoPlayerActivity)
                .load(getTeacherAvatar(task.teacher, false))
                .apply(AvatarOptions.defaultDiskCache())
                .into(teacherPicture)
        }
    }

    /**
     * Anchors the popup on the toolbar view with id more and does nothing if that view is not
     * found; item ids 1 and 2 added here are the ones matched in the click listener.
     */
    private fun showMoreMenu() {
        findViewById<View>(R.id.more)?.let { v ->
            val popup = ContextMenuPopup(binding.root.context, v)
            val menu = popup.menu
            menu.add(0, 1, 0, getString(R.string.context_menu_rate_task))
            menu.add(0, 2, 0, getString(R.string.context_menu_task_discussion))
            popup.show()
            popup.setOnItemClickListener {
                when (it.itemId) {
                    1 -> showRatingDialogFrom(this)
                    2 -> openDiscussion(this)
                }
            }
        }
    }

    /**
     * Shown under its class name as tag so restoreRatingCallback can find it after recreation and
     * attach the rating listener again.
     */
    private fun showRatingDialog() {
        val dialog = RatingDialog.newInstance(
            getString(R.string.dialog_rating_task_title),
            getString(R.string.dialog_rating_task_message)
        ).also {
            it.setOnRated { rating ->
                rateDiscussion(this, rating)
            }
        }
        dialog.show(supportFragmentManager, RatingDialog::class.java.name)
    }

    private fun trackShareClick() {
        analyticsTracker.logShare(task.id, "task_video", "unknown")
    }

    /**
     * An expanded likes sheet is collapsed first; only when it is not expanded does back fall
     * through to the default handling.
     */
    private fun handleBackPress() {
        if (sheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            sheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Each call builds a fresh player and binds it to the view. The media item is set and prepared
     * before restoring the saved position, and playback then starts on its own. When playback
     * ends, the current task goes to the presenter for validation.
     */
    private fun initPlayer(url: String) {
        val player = SimpleExoPlayer.Builder(this).build()
        this.player = player
        binding.videoView.player = player

        player.setMediaItem(MediaItem.fromUri(url))
        player.prepare()
        restorePlayerPosition(player)
        player.playWhenReady = true
        player.addListener(object : Player.Listener {
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                when (playbackState) {
                    Player.STATE_READY -> binding.progressBar.hide()
                    Player.STATE_ENDED -> presenter.validateTask(task)
                }
            }

            override fun onPlayerError(error: ExoPlaybackException) {
                getSnackbarAnchor()?.let { it.showErrorSnackbar(getString(R.string.exoplayer_error)) }
            }
        })
    }

    /**
     * Passes the current discussion to DiscussionsActivity under the extra.DISCUSSION key.
     */
    private fun openDiscussionScreen() {
        discussion?.let { d ->
            startActivity(
                Intent(this, DiscussionsActivity::class.java).putExtra("extra.DISCUSSION", d),
                null
            )
        }
    }

    /**
     * Maps the dialog's star value to a like status: 1 AWFUL, 2 DISLIKE, 4 LIKE, 5 HOT; a rating
     * of 3 or any other value sends nothing.
     */
    private fun sendRating(rating: Int) {
        discussion?.let { d ->
            when (rating) {
                1 -> presenter.addDiscussionLikes(d.id, "AWFUL")
                2 -> presenter.addDiscussionLikes(d.id, "DISLIKE")
                4 -> presenter.addDiscussionLikes(d.id, "LIKE")
                5 -> presenter.addDiscussionLikes(d.id, "HOT")
            }
        }
    }

    /**
     * Seeks only when a real window and a positive position were saved; on first launch the
     * position is 0, so playback starts from the beginning.
     */
    private fun restorePlayerPosition(player: SimpleExoPlayer) {
        if (resumeWindow != -1 && resumePosition > 0) {
            player.seekTo(resumeWindow, resumePosition)
        }
    }

    /**
     * A recreated CongratulationsDialog needs its dismiss listener set again, so that dismissing
     * it still loads achievements.
     */
    private fun restoreCongratulationsCallback() {
        supportFragmentManager.findFragmentByTag(CongratulationsDialog::class.java.name)?.let {
            (it as CongratulationsDialog).setDismissListener {
                presenter.loadAchievements()
            }
        }
    }

    private fun restoreRatingCallback() {
        supportFragmentManager.findFragmentByTag(RatingDialog::class.java.name)?.let {
            (it as RatingDialog).setOnRated { rating -> rateDiscussion(this, rating) }
        }
    }

    /**
     * When collapsed, the toolbar shows a back arrow and an empty title; when expanded, it shows a
     * close icon and the likes title. Dragging, settling and hidden states leave the toolbar
     * unchanged.
     */
    private fun setupBottomSheet() {
        sheetBehavior = BottomSheetBehavior.from(binding.layoutBottomSheetLikes.container)
        sheetBehavior.addBottomSheetCallback(object: BottomSheetBehavior.BottomSheetCallback() {
            @SuppressLint("SwitchIntDef")
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_back)
                        binding.toolbarTitle.text = ""
                    }
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close)
                        binding.toolbarTitle.text = getString(R.string.toolbar_likes)
                    }
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })
    }

    private fun setupClickListeners() {
        with(binding) {
            likesButton.setOnClickListener { onLikeClicked(this@TaskVideoExoPlayerActivity, it) }
            commentsButton.setOnClickListener { onDiscussionClicked(this@TaskVideoExoPlayerActivity, it) }
        }
    }

    /**
     * Tapping a rating item sends that item's status for the current discussion and collapses the
     * sheet; with no discussion the tap is ignored and the sheet stays open.
     */
    private fun setupLikesList() {
        val adapter = LikeAdapter()
        adapter.addItems(getTaskRatingItemsExtra())
        adapter.setListener {
            discussion?.apply {
                presenter.addDiscussionLikes(id, it.status)
                sheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            }
        }
        binding.layoutBottomSheetLikes.recyclerViewLikes.adapter = adapter
    }

    private fun setupScrollListener() {
        binding.scrollView.setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { scrollView, _, _, _, _ ->
                onContentScrolled(this@TaskVideoExoPlayerActivity, scrollView)
            }
        )
    }

    /**
     * Pull-to-refresh asks the presenter to reload the task by its key.
     */
    private fun setupRefresh() {
        val refreshLayout = binding.swipeRefreshLayout
        refreshLayout.setupRefreshLayout()
        refreshLayout.setOnRefreshListener {
            refreshTask(this@TaskVideoExoPlayerActivity)
        }
    }

    /**
     * Uses the class name as tag so restoreCongratulationsCallback can find the dialog after
     * recreation; dismissing it loads achievements.
     */
    override fun showDarkMatterReward(darkMatter: Int) {
        val title = getString(R.string.congratulations_title_video)
        val dialog = CongratulationsDialog.newInstance(-1, -1.0, darkMatter, title)
        dialog.show(supportFragmentManager, CongratulationsDialog::class.java.name)
        dialog.setDismissListener { presenter.loadAchievements() }
    }

    override fun getSnackbarAnchor(): View? = binding.taskBottomView

    /**
     * Stores the task and its link, binds the text and avatar, then starts a new player on that
     * link.
     */
    override fun showTask(task: Task) {
        this.task = task
        videoLink = task.videoLink
        bindTaskViews()
        initPlayer(videoLink)
    }

    /**
     * Only replaces the stored task; no views are rebound and the player is untouched.
     */
    override fun showValidatedTask(task: Task) {
        this.task = task
    }

    /**
     * On first launch, the task (throwing if absent) and link come from the intent extras and the
     * resume fields keep their defaults. On recreation, the achievements fragment is removed,
     * dialog callbacks are reattached, and all four values are read from the bundle.
     */
    override fun restoreViewState(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            intent.extras?.apply {
                task = getParcelableOrThrow(KEY_TASK)
                videoLink = getStringOrEmpty(KEY_VIDEO_LINK)
            }
        } else {
            removeAchievementsFragment()

            restoreRatingCallback()
            restoreCongratulationsCallback()

            with(savedInstanceState) {
                task = getParcelableOrThrow(KEY_TASK)
                videoLink = getStringOrEmpty(KEY_VIDEO_LINK)
                resumeWindow = getInt(KEY_RESUME_WINDOW_INDEX)
                resumePosition = getLong(KEY_RESUME_POSITION)
            }
        }
    }

    /**
     * Writes the same four keys that restoreViewState reads back.
     */
    override fun saveViewState(): Bundle {
        return Bundle().apply {
            putParcelable(KEY_TASK, task)
            putString(KEY_VIDEO_LINK, videoLink)
            putInt(KEY_RESUME_WINDOW_INDEX, resumeWindow)
            putLong(KEY_RESUME_POSITION, resumePosition)
        }
    }

    /**
     * showNotBookmarked and showBookmarked only swap the addBookmark menu icon, which needs the
     * menu to have been inflated.
     */
    override fun showNotBookmarked() {
        binding.toolbar.menu.findItem(R.id.addBookmark)
            .icon = ContextCompat.getDrawable(this, R.drawable.ic_bookmark)
    }

    override fun showDiscussion(discussion: Discussion) {
        this.discussion = discussion
    }

    override fun showBookmarkAdded() {
        getSnackbarAnchor()?.let { it.showSuccessSnackbar(getString(R.string.bookmark_task_added)) }
    }

    override fun showBookmarked() {
        binding.toolbar.menu.findItem(R.id.addBookmark)
            .icon = ContextCompat.getDrawable(this, R.drawable.ic_bookmark_added)
    }

    override fun showCommentsCount(count: Int) {
        binding.taskCommentsCount.text = count.toString()
    }

    override fun showBookmarkRemoved() {
        getSnackbarAnchor()?.let { it.showErrorSnackbar(getString(R.string.bookmark_task_removed)) }
    }

    /**
     * Hides the status badge, which also makes the next likes tap open the sheet instead of
     * removing the like.
     */
    override fun showNoLikeStatus() {
        binding.taskLikeStatus.hide()
        binding.taskLikeIcon.setBackgroundResource(R.drawable.ic_like_white)
    }

    override fun showLikesCount(count: Int) {
        binding.taskLikeStatus.show()
        binding.taskLikesCount.text = count.toString()
    }

    /**
     * HOT and LIKE use the like icon and every other known status uses the dislike icon. LIKE and
     * DISLIKE clear the badge background but leave it visible, and any unknown string hides the
     * badge.
     */
    override fun showLikeStatus(status: String) {
        binding.taskLikeStatus.show()
        when (status) {
            "HOT" -> {
                binding.taskLikeIcon.setBackgroundResource(R.drawable.ic_like)
                binding.taskLikeStatus.setBackgroundResource(R.drawable.ic_hot)
            }
            "LIKE" -> {
                binding.taskLikeIcon.setBackgroundResource(R.drawable.ic_like)
                binding.taskLikeStatus.setBackgroundResource(0)
            }
            "DISLIKE" -> {
                binding.taskLikeIcon.setBackgroundResource(R.drawable.ic_dislike)
                binding.taskLikeStatus.setBackgroundResource(0)
            }
            "EASY" -> {
                binding.taskLikeIcon.setBackgroundResource(R.drawable.ic_dislike)
                binding.taskLikeStatus.setBackgroundResource(R.drawable.ic_easy)
            }
            "HARD" -> {
                binding.taskLikeIcon.setBackgroundResource(R.drawable.ic_dislike)
                binding.taskLikeStatus.setBackgroundResource(R.drawable.ic_hard)
            }
            "AWFUL" -> {
                binding.taskLikeIcon.setBackgroundResource(R.drawable.ic_dislike)
                binding.taskLikeStatus.setBackgroundResource(R.drawable.ic_awful)
            }
            "UNCLEAR" -> {
                binding.taskLikeIcon.setBackgroundResource(R.drawable.ic_dislike)
                binding.taskLikeStatus.setBackgroundResource(R.drawable.ic_unclear)
            }
            "BORING" -> {
                binding.taskLikeIcon.setBackgroundResource(R.drawable.ic_dislike)
                binding.taskLikeStatus.setBackgroundResource(R.drawable.ic_boring)
            }
            else -> binding.taskLikeStatus.hide()
        }
    }

    /**
     * The panel reports each achievement it shows back to the presenter, which marks it as
     * reported.
     */
    override fun showAchievements(achievements: List<Achievement>, questLevel: Int) {
        val panel = AchievementsPanel(this, binding.achievementContainer, questLevel) {
            presenter.markAchievementReported(it)
        }
        panel.showAchievements(achievements)
    }

    /**
     * Sends a local, in-process broadcast with action.TASK_CHANGED so receivers registered with
     * LocalBroadcastManager can react to the validated task.
     */
    override fun showValidationDone() {
        val intent = Intent().apply { action = "action.TASK_CHANGED" }
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    override fun onBackPressed() {
        handleBackPress()
    }

    /**
     * Android calls this only for changes the activity declares it handles itself. The video view
     * moves to rootFrame in landscape, with the shutter shown, or back to the inner container in
     * portrait. Both use -1, MATCH_PARENT, for width and height. If detaching or attaching throws
     * IllegalStateException, a new player is built from videoLink instead.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        try {
            // detach view from current parent
            val parent = binding.videoView.parent as ViewGroup
            parent.removeView(binding.videoView)

            // attach view to new parent considering device orientation
            if (isLandscape) {
                binding.rootFrame.addView(binding.videoView, ViewGroup.LayoutParams(-1, -1))
                binding.exoShutter.show()
            } else {
                binding.videoContainerInner.addView(binding.videoView, ViewGroup.LayoutParams(-1, -1))
                binding.exoShutter.hide()
            }
        } catch (e: IllegalStateException) {
            initPlayer(videoLink)
        }
    }

    /**
     * The binding must be inflated and set before the setup helpers run, because they all read it;
     * setupBottomSheet assigns sheetBehavior before any handler can use it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TaskExoPlayerVideoBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupActionBar(binding.toolbar)
        binding.toolbarTitle.text = getString(R.string.toolbar_task)

        setupClickListeners()
        setupBottomSheet()
        setupScrollListener()
        setupLikesList()
        setupRefresh()

        // task must already be set here; otherwise this lateinit read throws.
        analyticsTracker.logSelectContent("task_video", task.id)

        // Both containers are given a 16:9 ratio, about 1.78 width to height, so the video keeps
        // its shape in either parent.
        binding.rootFrame.setAspectRatio(16f/9)
        binding.videoContainerInner.setAspectRatio(16f/9)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_task_video, menu)
        return true
    }

    /**
     * Cancels presenter work and releases the player, but the player field is not cleared.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.cancel()
        player?.release()
    }

    /**
     * Returns true for every item, including ones not matched here. Home goes through
     * onBackPressed, so the toolbar close icon collapses the sheet first. Bookmarking needs a
     * loaded discussion, and sharing logs the click before sending a link built from the task key.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
            R.id.addBookmark -> {
                discussion?.let { presenter.updateBookmarkStatus(task.key, it.id) }
            }
            R.id.more -> {
                showMoreMenu()
            }
            R.id.share -> {
                trackShareClick()
                shareText(getString(R.string.share_tasks_link, task.key))
            }
        }
        return true
    }

    /**
     * Position is clamped at 0, so a negative reading is never saved; restorePlayerPosition
     * ignores 0 anyway.
     */
    override fun onPause() {
        super.onPause()
        player?.let {
            resumeWindow = it.currentWindowIndex
            resumePosition = Math.max(0L, it.currentPosition)
            it.pause()
        }
    }

    /**
     * The view is attached on every resume, but the fetches run once, because the flag is cleared
     * before them; an existing player resumes playback.
     */
    override fun onResume() {
        super.onResume()
        presenter.setView(this)
        if (initialized) {
            initialized = false
            presenter.checkBookmarkStatus(task.key)
            presenter.fetchTaskInfo(task)
        }
        player?.play()
    }

    /**
     * These keys are shared by the intent extras and the saved-state bundle, so both paths restore
     * the same fields.
     */
    private companion object {
        const val KEY_TASK = "extra.TASK"
        const val KEY_VIDEO_LINK = "extra.VIDEO_ID"
        const val KEY_RESUME_WINDOW_INDEX = "extra.RESUME_WINDOW"
        const val KEY_RESUME_POSITION = "extra.RESUME_POSITION"

        /**
         * A visible status badge means the user already rated, so a tap removes the like;
         * otherwise the tap expands the sheet, but only from the collapsed state.
         */
        private fun onLikeClicked(activity: TaskVideoExoPlayerActivity, view: View) {
            if (activity.binding.taskLikeStatus.isVisible) {
                activity.discussion?.also { activity.presenter.removeDiscussionLikes(it.id) }
            } else {
                if (activity.sheetBehavior.state == BottomSheetBehavior.STATE_COLLAPSED) {
                    activity.sheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
        }

        private fun onDiscussionClicked(activity: TaskVideoExoPlayerActivity, view: View) {
            activity.openDiscussionScreen()
        }

        /**
         * Any scroll of the content collapses an expanded likes sheet.
         */
        private fun onContentScrolled(
            activity: TaskVideoExoPlayerActivity,
            scrollView: NestedScrollView
        ) {
            if (activity.sheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                activity.sheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            }
        }

        private fun refreshTask(activity: TaskVideoExoPlayerActivity) {
            activity.presenter.refreshTaskInfo(activity.task.key)
        }

        private fun showRatingDialogFrom(activity: TaskVideoExoPlayerActivity) {
            activity.showRatingDialog()
        }

        private fun rateDiscussion(activity: TaskVideoExoPlayerActivity, rating: Int) {
            activity.sendRating(rating)
        }

        private fun openDiscussion(activity: TaskVideoExoPlayerActivity) {
            activity.openDiscussionScreen()
        }
    }
}
