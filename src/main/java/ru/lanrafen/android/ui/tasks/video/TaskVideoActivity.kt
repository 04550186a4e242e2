/*
 * Shows one video task: its text, teacher avatar, an embedded YouTube player, and a bottom sheet
 * of like statuses used to rate the task's discussion. The activity acts as TaskVideoView for an
 * injected TaskVideoPresenter, which pushes the task, discussion, likes, bookmark state,
 * achievements and dialogs back through the override methods. The task and video id come from
 * intent extras on first start and from the saved Bundle after recreation, under the same two
 * keys. The YouTube fragment is initialized once the task is shown, and the player reports back
 * through onInitializationSuccess and PlayerListener. The bottom sheet's state drives the toolbar
 * icon and title and how taps, scrolls and back presses behave.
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
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerSupportFragment
import com.hitechrush.codegym.R
import kotlinx.android.synthetic.main.activity_task_video.*
import org.koin.android.ext.android.inject
import ru.lanrafen.android.common.CommonUtils
import ru.lanrafen.android.common.achievements.AchievementsHelper
import ru.lanrafen.android.common.achievements.AchievementsRenderer
import app.android.ext.getParcelableOrThrow
import app.android.ext.getStringOrEmpty
import app.android.ext.hide
import app.android.ext.isVisible
import app.android.ext.setupActionBar
import app.android.ext.shareText
import app.android.ext.show
import app.android.ext.showErrorSnackbar
import app.android.ext.showSuccessSnackbar
import ru.lanrafen.android.common.refresh.RefreshUtils
import ru.lanrafen.android.domain.entity.achievements.Achievement
import ru.lanrafen.android.domain.entity.discussions.Discussion
import ru.lanrafen.android.domain.entity.tasks.Task
import app.ui.base.BaseActivity
import ru.lanrafen.android.ui.adapters.LikesAdapter
import app.dialog.CongratulationsDialog
import app.dialog.RatingDialog
import ru.lanrafen.android.ui.discussions.DiscussionsActivity
import app.avatar.AvatarOptions
import ru.lanrafen.android.widgets.popup.PopupMenuHelper
import java.util.Locale

/**
 * Also acts as the YouTube initialization listener, so initYoutubePlayer passes this activity as
 * the callback target.
 */
class TaskVideoActivity : BaseActivity(), TaskVideoView, YouTubePlayer.OnInitializedListener {

    private val presenter: TaskVideoPresenter by inject()
    /**
     * Stays null until onInitializationSuccess stores the player, so every call on it is
     * null-safe.
     */
    private var youtubePlayer: YouTubePlayer? = null
    /**
     * Holds the bare video id after the link prefixes are removed in showTask, or the value
     * restored from extras or the saved state.
     */
    private var youtubeId: String = ""
    private lateinit var task: Task
    /**
     * Null until the presenter calls setDiscussion; bookmarking, rating, liking and opening the
     * discussion all do nothing while it is null.
     */
    private var discussion: Discussion? = null

    /**
     * Assigned in setupBottomSheet; click, scroll and back handlers read it only when they run
     * later, so calling setupClickListeners first is harmless.
     */
    private lateinit var sheetBehavior: BottomSheetBehavior<LinearLayout>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_task_video)
        setupActionBar(toolbar)
        toolbarTitle.text = getString(R.string.toolbar_task)
        setupClickListeners()
        setupBottomSheet()
        setupScrollListener()
        setupLikesList()
        setupRefresh()
        // The lateinit task must already be assigned at this point, or reading task.id throws.
        toolTipController.trackScreen("task_video", task.id)
    }

    override fun onResume() {
        super.onResume()
        // The view is attached before any load so that presenter results reach this activity.
        presenter.setView(this)
        if (needsRefresh()) {
            setRefreshing(false)
            presenter.loadDiscussion(task.key)
            presenter.loadLikes(task)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        try {
            // If this player call throws IllegalStateException, the catch starts the player over
            // through the fragment.
            youtubePlayer?.b(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
        } catch (e: IllegalStateException) {
            initYoutubePlayer()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_task_video, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()

            // Bookmarking needs the discussion id, so the item does nothing until a discussion has
            // been set.
            R.id.addBookmark -> discussion?.let { presenter.addBookmark(task.key, it.id) }

            R.id.more -> showMoreMenu()

            R.id.share -> {
                logShare()
                val textAttributes = getString(R.string.share_tasks_link, task.key)
                shareText(textAttributes)
            }
        }
        // Returns true for every item, including ones no branch handles.
        return true
    }

    override fun onBackPressed() {
        handleBackPress()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the activity from the presenter before the player is dealt with.
        presenter.setView(null)
        youtubePlayer?.a()
    }

    //
    // YouTubePlayer.OnInitializedListener
    //

    override fun onInitializationSuccess(provider: YouTubePlayer.Provider, player: YouTubePlayer, wasRestored: Boolean) {
        // The player is stored and given a state listener before the video id is handed over.
        player.e(5)
        youtubePlayer = player
        player.setPlayerStateChangeListener(PlayerListener())
        // A restored player keeps its own video, so the id is passed only on a fresh start.
        if (!wasRestored) {
            player.d(youtubeId)
        }
    }

    override fun onInitializationFailure(provider: YouTubePlayer.Provider, error: YouTubeInitializationResult) {
        val anchor = getSnackbarAnchor() ?: return
        // A disabled YouTube service gets its own message; any other failure shows the generic
        // init error.
        anchor.showErrorSnackbar(if (error == YouTubeInitializationResult.SERVICE_DISABLED) {
            getString(R.string.error_disabled_player_youtube)
        } else {
            getString(R.string.error_player_youtube_init)
        })
    }

    //
    // Context menu (options)
    //

    private fun showMoreMenu() {
        // If the toolbar has no view with this id, no popup is shown.
        val view = findViewById<View>(R.id.more) ?: return
        val popupMenu = PopupMenuHelper(view.context, view)
        val menu = popupMenu.menu
        // item ids: 1 - rate the task, 2 - open the discussion
        menu.add(0, 1, 0, getString(R.string.context_menu_rate_task))
        menu.add(0, 2, 0, getString(R.string.context_menu_task_discussion))
        popupMenu.show()

        popupMenu.setOnMenuItemClickListener { item ->
            when (item.itemId) {

                2 -> openDiscussionsActivity()

                1 -> showRatingDialog()
            }
        }
    }

    //
    // Achievements
    //

    override fun showAchievements(achievements: List<Achievement>, profileId: Int) {
        // The renderer draws the list into achievementContainer, and each click passes the
        // achievement id to the presenter.
        AchievementsRenderer(this, achievementContainer, profileId) { id ->
            presenter.onAchievementClick(id)
        }.render(achievements)
    }

    //
    // Rating
    //

    private fun restoreRatingDialog() {
        // After recreation the dialog fragment comes back without its callback, so the rating
        // listener is attached again here.
        val dialogFragment = supportFragmentManager.findFragmentByTag(RatingDialog::class.java.name)
        dialogFragment?.let {
            (it as RatingDialog).setOnRated { rating -> sendRating(rating) }
        }
    }

    private fun showRatingDialog() {
        RatingDialog.newInstance(
                getString(R.string.dialog_rating_task_title),
                getString(R.string.dialog_rating_task_message)
        ).apply {
            setOnRated { rating -> sendRating(rating) }
            // The class name serves as the fragment tag, which is how restoreRatingDialog finds
            // the dialog later.
            A3(supportFragmentManager, RatingDialog::class.java.name)
        }
    }

    private fun sendRating(rating: Int) {
        val d = discussion ?: return
        // Maps star ratings to statuses: 1 to AWFUL, 2 to DISLIKE, 4 to LIKE, 5 to HOT. A rating
        // of 3 or any other value sends nothing, and nothing is sent while the discussion is null.
        when (rating) {
            1 -> presenter.rateDiscussion(d.id, "AWFUL")
            2 -> presenter.rateDiscussion(d.id, "DISLIKE")
            4 -> presenter.rateDiscussion(d.id, "LIKE")
            5 -> presenter.rateDiscussion(d.id, "HOT")
        }
    }

    override fun showLikeStatus(status: String) {
        taskLikeStatus.show()
        // LIKE and HOT get the like background and the rest get the dislike one. LIKE and DISLIKE
        // clear the overlay icon with resource 0, and every other known status sets its own icon.
        when (status) {
            "DISLIKE" -> {
                likeBackground.setBackgroundResource(R.drawable.ic_dislike)
                taskLikeStatus.setBackgroundResource(0)
            }
            "HOT" -> {
                likeBackground.setBackgroundResource(R.drawable.ic_like)
                taskLikeStatus.setBackgroundResource(R.drawable.ic_hot)
            }
            "EASY" -> {
                likeBackground.setBackgroundResource(R.drawable.ic_dislike)
                taskLikeStatus.setBackgroundResource(R.drawable.ic_easy)
            }
            "HARD" -> {
                likeBackground.setBackgroundResource(R.drawable.ic_dislike)
                taskLikeStatus.setBackgroundResource(R.drawable.ic_hard)
            }
            "LIKE" -> {
                likeBackground.setBackgroundResource(R.drawable.ic_like)
                taskLikeStatus.setBackgroundResource(0)
            }
            "AWFUL" -> {
                likeBackground.setBackgroundResource(R.drawable.ic_dislike)
                taskLikeStatus.setBackgroundResource(R.drawable.ic_awful)
            }
            "UNCLEAR" -> {
                likeBackground.setBackgroundResource(R.drawable.ic_dislike)
                taskLikeStatus.setBackgroundResource(R.drawable.ic_unclear)
            }
            "BORING" -> {
                likeBackground.setBackgroundResource(R.drawable.ic_dislike)
                taskLikeStatus.setBackgroundResource(R.drawable.ic_boring)
            }
            // an unknown status hides the icon again
            else -> taskLikeStatus.hide()
        }
    }

    //
    // Bookmark
    //

    override fun setBookmarkIconAdded() {
        // Replaces only the icon of the bookmark item in the toolbar menu; the state itself is
        // tracked by the presenter.
        toolbar.menu.findItem(R.id.addBookmark).icon = ContextCompat.getDrawable(this, R.drawable.ic_bookmark_added)
    }

    override fun setBookmarkIconRemoved() {
        toolbar.menu.findItem(R.id.addBookmark).icon = ContextCompat.getDrawable(this, R.drawable.ic_bookmark)
    }

    override fun showBookmarkAdded() {
        val anchor = getSnackbarAnchor() ?: return
        anchor.showSuccessSnackbar(getString(R.string.bookmark_task_added))
    }

    override fun showBookmarkRemoved() {
        val anchor = getSnackbarAnchor() ?: return
        // Removal is shown with the error-styled snackbar, while adding uses the success style.
        anchor.showErrorSnackbar(getString(R.string.bookmark_task_removed))
    }


    //
    // Discussions
    //

    override fun showTask(task: Task) {
        this@TaskVideoActivity.task = task
        youtubeId = task.videoLink
                .removePrefix("https://youtu.be/")
                .removePrefix("https://www.youtube.com/watch?v=")
        bindTask()
        // The player starts only after youtubeId is set, because onInitializationSuccess reads it.
        initYoutubePlayer()
    }

    override fun setTask(task: Task) {
        // Unlike showTask, this only replaces the task and neither rebinds the views nor restarts
        // the player.
        this.task = task
    }

    override fun setDiscussion(discussion: Discussion) {
        this.discussion = discussion
    }

    private fun openDiscussionsActivity() {
        discussion?.let { d ->
            val intent = Intent(this, DiscussionsActivity::class.java)
            // The key "extra.DISCUSSION" has to match what DiscussionsActivity reads.
            intent.putExtra("extra.DISCUSSION", d)
            startActivity(intent, null)
        }
    }

    override fun showCommentsCount(commentsCount: Int) {
        taskCommentsCount.text = commentsCount.toString()
    }

    override fun showLikesCount(likesCount: Int) {
        // A likes count makes the status view visible, which switches the openBottomSheet tap from
        // opening the sheet to sending a like.
        taskLikeStatus.show()
        taskLikesCount.text = likesCount.toString()
    }

    override fun resetLikeStatus() {
        // Hiding the status view sends the next openBottomSheet tap back to opening the sheet.
        taskLikeStatus.hide()
        likeBackground.setBackgroundResource(R.drawable.ic_like_white)
    }


    //
    // Congratulations
    //

    private fun restoreCongratulationsDialog() {
        val dialogFragment = supportFragmentManager.findFragmentByTag(CongratulationsDialog::class.java.name)
        // As with the rating dialog, the dismiss listener is lost on recreation and is attached
        // again here.
        dialogFragment?.let {
            (it as CongratulationsDialog).setDismissListener { presenter.onDialogDismissed() }
        }
    }

    override fun showCongratulations(rewardDarkMatter: Int) {
        CongratulationsDialog.newInstance(-1, -1.0, rewardDarkMatter,
                getString(R.string.congratulations_title_video)).apply {
            A3(supportFragmentManager, CongratulationsDialog::class.java.name)
            // The presenter learns of the dismissal through this listener, both for a newly
            // created dialog and for a restored one.
            setDismissListener { presenter.onDialogDismissed() }
        }
    }

    //
    // Utils
    //

    override fun notifyTaskChanged() {
        val intent = Intent()
        // Other screens listening for "action.TASK_CHANGED" through LocalBroadcastManager can
        // reload the task.
        intent.action = "action.TASK_CHANGED"
        LocalBroadcastManager.getInstance(this).d(intent)
    }

    override fun getSnackbarAnchor(): View? = rootView

    /**
     * The keys "extra.TASK" and "extra.YOUTUBE_ID" must match the ones restoreViewState reads from
     * both the intent and the saved state.
     */
    override fun saveViewState() = Bundle().apply {
        putParcelable("extra.TASK", task)
        putString("extra.YOUTUBE_ID", youtubeId)
    }

    private fun setupBottomSheet() {
        sheetBehavior = BottomSheetBehavior.from(bottomSheetLikes)
        sheetBehavior.M(object : BottomSheetBehavior.BottomSheetCallback() {

            @SuppressLint("SwitchIntDef")
            override fun onStateChanged(bottomSheet: View, @BottomSheetBehavior.State newState: Int) {
                // Only the expanded and collapsed states change the toolbar; dragging and settling
                // states leave it as it is.
                when (newState) {

                    BottomSheetBehavior.STATE_EXPANDED -> {
                        // показываем крестик для закрытия
                        supportActionBar?.v(R.drawable.ic_close)
                        // меняем название у toolbar'a
                        toolbarTitle.text = getString(R.string.toolbar_likes)
                    }

                    // Collapsing clears the title instead of restoring the R.string.toolbar_task
                    // text set in onCreate.
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        // устанавливаем дефолтную пиктограмму "back"
                        supportActionBar?.v(R.drawable.ic_arrow_back)
                        // удаляем название у toolbar'a
                        toolbarTitle.text = ""
                    }
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })
    }

    private fun setupClickListeners() = with(openBottomSheet) {

        setOnClickListener {
            // While a like status is visible, a tap likes the discussion, or does nothing if there
            // is no discussion yet. Otherwise a tap expands the sheet, but only from the collapsed
            // state.
            if (taskLikeStatus.isVisible) {
                discussion?.let { d -> presenter.onLikeClick(d.id) }
            } else {
                if (sheetBehavior.X() == BottomSheetBehavior.STATE_COLLAPSED) {
                    sheetBehavior.m0(BottomSheetBehavior.STATE_EXPANDED)
                }

            }
        }

        // onDiscussionClick resolves to the activity's view even inside with(openBottomSheet),
        // since openBottomSheet does not provide it.
        onDiscussionClick.setOnClickListener {
            openDiscussionsActivity()
        }
    }

    private fun setupRefresh() = refreshContainer.run {
        RefreshUtils.setupColors(this)
        // A pull to refresh reloads by task key, so it depends on the task already being assigned.
        setOnRefreshListener { presenter.refreshTask(task.key) }
    }

    private fun setupLikesList() = recycler.run {
        val likesAdapter = LikesAdapter()
        likesAdapter.setItems(CommonUtils.getLikeItems())
        // Picking a status rates the discussion with that item's status and collapses the sheet;
        // with no discussion, the tap is ignored and the sheet stays open.
        likesAdapter.setOnItemClick { likeItem ->
            discussion?.let { d ->
                presenter.rateDiscussion(d.id, likeItem.status)
                sheetBehavior.m0(BottomSheetBehavior.STATE_COLLAPSED)
            }
        }
        adapter = likesAdapter
    }

    /**
     * Any scroll of the content collapses an expanded sheet; other sheet states are left
     * unchanged.
     */
    private fun setupScrollListener() = scroller.setOnScrollChangeListener { _: NestedScrollView?, _: Int, _: Int, _: Int, _: Int ->
        if (sheetBehavior.X() == BottomSheetBehavior.STATE_EXPANDED) {
            sheetBehavior.m0(BottomSheetBehavior.STATE_COLLAPSED)
        }
    }

    private fun bindTask() {
        taskTitle.text = task.title
        taskCondition.text = task.condition
        questTitle.text = task.quest.title
        // With level 3 and lesson 7, the format gives "3 <level text>, 7 <lesson text>" in the
        // device locale.
        questLevelLecture.text = String.format(Locale.getDefault(), "%d %s, %d %s",
                task.quest.level, getString(R.string.level), task.quest.lesson, getString(R.string.lesson))
        // The placeholder and error options from AvatarOptions cover the time while the image
        // loads and the case where it fails.
        Glide.with(this)
                .load(CommonUtils.avatarUrl(task.teacher, false))
                .apply(AvatarOptions.avatarPlaceholderAndError())
                .into(authorAvatar)
    }

    override fun restoreViewState(savedInstanceState: Bundle?) {
        // A first start reads both values from the intent extras; if the intent has no extras,
        // task stays unassigned. After recreation, the dialog callbacks are re-attached first and
        // then both values are read from the saved Bundle.
        if (savedInstanceState == null) {
            intent.extras?.let { extras ->
                task = extras.getParcelableOrThrow("extra.TASK")
                youtubeId = extras.getStringOrEmpty("extra.YOUTUBE_ID")
            }
        } else {
            AchievementsHelper.init(this)
            restoreRatingDialog()
            restoreCongratulationsDialog()
            task = savedInstanceState.getParcelableOrThrow("extra.TASK")
            youtubeId = savedInstanceState.getStringOrEmpty("extra.YOUTUBE_ID")
        }
    }

    /**
     * An IllegalStateException from the lookup or initialize is only printed, so the player stays
     * uninitialized and youtubePlayer stays null.
     */
    private fun initYoutubePlayer() {
        try {
            val fragment = supportFragmentManager.findFragmentById(R.id.youtubeFragment)
            (fragment as YouTubePlayerSupportFragment).initialize(getString(R.string.youtube_api_key), this)
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    /**
     * Inner class so its callbacks can reach the presenter, the current task and the snackbar
     * anchor.
     */
    private inner class PlayerListener : YouTubePlayer.PlayerStateChangeListener {

        override fun b() {}

        override fun onLoaded(s: String) {}

        override fun c() {}

        override fun f() {}

        /**
         * Forwards the current task to the presenter's onVideoEnded.
         */
        override fun a() = presenter.onVideoEnded(task)

        override fun onError(errorReason: YouTubePlayer.ErrorReason) {
            // Player errors always show the same generic message, whatever the ErrorReason.
            val anchor = getSnackbarAnchor() ?: return
            anchor.showErrorSnackbar(getString(R.string.error_player_youtube))
        }
    }

    private fun logShare() {
        toolTipController.trackEvent(task.id, "task_video", "unknown")
    }

    /**
     * While the sheet is expanded, Back collapses it instead of closing the screen.
     */
    private fun handleBackPress() = if (sheetBehavior.X() != BottomSheetBehavior.STATE_EXPANDED) {
        super.onBackPressed()
    } else {
        sheetBehavior.m0(BottomSheetBehavior.STATE_COLLAPSED)
    }
}
