/*
 * Shows a single forum question and lets the user react to it, bookmark it, share it, change its
 * font size, and edit or delete it. The activity is the view for `ForumQuestionPresenter`: it
 * sends requests to the presenter, and the presenter answers through the `show*` callbacks.
 * `restoreViewState` first sets the question id. `onResume` then attaches the view and asks for
 * the question, and `showForumQuestion` binds the result and starts the author and bookmark
 * checks. The `Discussion` delivered by `showDiscussion` is stored because the like, bookmark and
 * comment actions need its id. Back presses close the reaction bottom sheet first, then font-size
 * mode, and otherwise finish with a local broadcast of the question.
 */
package ru.lanrafen.android.ui.forum.question

import ui.adapters.LikeAdapter
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.ui.base.BaseActivity
import app.errors2.getComplaintItems
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.hitechrush.codegym.R
import app.binding.ForumQuestionBinding
import app.dialog.RatingDialog
import app.android.ext.disableToolbarScroll
import app.android.ext.enableToolbarScroll
import app.android.ext.hide
import app.android.ext.isVisible
import app.android.ext.setupActionBar
import app.android.ext.shareText
import app.android.ext.show
import app.android.ext.showErrorSnackbar
import app.android.ext.showSuccessSnackbar
import app.fontsize.FontSizePicker
import app.avatar.AvatarOptions
import java.util.Locale
import popup.ContextMenuPopup
import org.koin.android.ext.android.inject
import forum.question.ForumQuestionPresenter
import forum.question.ForumQuestionView
import ru.lanrafen.android.domain.entity.additional.LikeItem
import ru.lanrafen.android.domain.entity.discussions.Discussion
import ru.lanrafen.android.domain.entity.forum.ForumQuestion
import ru.lanrafen.android.ui.discussions.DiscussionsActivity
import ru.lanrafen.android.ui.forum.question.add.ForumQuestionAddEditActivity
import app.widget.ext.setupRefreshLayout

/**
 * Implements `ForumQuestionView` so the presenter can drive the UI, and overrides the state hooks
 * and snackbar anchor declared by `BaseActivity`.
 */
class ForumQuestionActivity : BaseActivity(), ForumQuestionView {

    /**
     * With `LazyThreadSafetyMode.NONE` the lazy initializer is not synchronized, so the presenter
     * must be first touched from one thread only.
     */
    private val presenter: ForumQuestionPresenter by inject(mode = LazyThreadSafetyMode.NONE)

    /**
     * Stays 0 until `restoreViewState` reads it. It is then used for the initial load,
     * pull-to-refresh and the shared link.
     */
    private var forumQuestionId = 0
    /**
     * A nonzero value asks `showDiscussion` to open the comments at that comment once. The value
     * is reset to 0 after that jump.
     */
    private var newCommentId = 0

    /**
     * Survives menu recreation, so `onCreateOptionsMenu` can re-enter font-size mode when it is
     * true.
     */
    private var fontSizeMenuVisible = false
    /**
     * Non-null only while font-size mode is active, and `handleBack` uses it to detect that mode.
     */
    private var fontSizePicker: FontSizePicker? = null

    /**
     * Set only by `showAuthorControls`. It decides whether Delete and Edit are visible the next
     * time the More popup is built.
     */
    private var canEdit = false

    /**
     * Must be assigned by `showForumQuestion` or `showDeletedQuestion` before it is read.
     * `finishWithResult` is the one reader that checks `isInitialized`.
     */
    private lateinit var forumQuestion: ForumQuestion
    /**
     * Null until the presenter delivers it. While it is null, the reaction, bookmark, rating and
     * comments actions do nothing.
     */
    private var discussion: Discussion? = null

    private lateinit var binding: ForumQuestionBinding

    override fun getSnackbarAnchor(): View? = binding.coordinatorLayout

    /**
     * `setupBottomSheet` assigns `sheetBehavior`, but the listeners set up before it read it only
     * when clicked, so the order is safe. Data loading is deferred to `onResume`.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ForumQuestionBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupActionBar(binding.toolbar)

        setupRefresh()
        setupLikeButtons()
        setupBottomSheet()
        setupScrollListener()

        setupComments()
    }

    /**
     * Requires `forumQuestion` to be set. With the default locale, a level of 12 becomes "12"
     * followed by a space and the localized level word. Glide ties the avatar request to this
     * activity's lifecycle.
     */
    private fun bindQuestion() {
        binding.forumQuestionTitle.text = forumQuestion.title
        binding.webView.loadContent(forumQuestion.content, recalculateDimensions = true)
        binding.city.text = forumQuestion.userInfo.city
        binding.questLevel.text = String.format(Locale.getDefault(), "%d %s", forumQuestion.userInfo.level, getString(R.string.level))
        showCommentsCount(forumQuestion.commentsCount)

        Glide.with(this).load(forumQuestion.userInfo.pictureUrl)
            .apply(AvatarOptions.avatarPlaceholderAndError())
            .into(binding.teacherPicture)
    }

    /**
     * Fills the bottom sheet with the complaint/reaction items. Picking one sends its status for
     * the current discussion and collapses the sheet. If no discussion is known yet, nothing is
     * sent and the sheet stays open.
     */
    private fun setupComments() {
        val adapter = LikeAdapter().apply {
            addItems(getComplaintItems())
            setListener { likeItem: LikeItem ->
                discussion?.let {
                    presenter.addDiscussionLikes(it.id, likeItem.status)
                    sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED)
                }
            }
        }
        binding.layoutBottomSheetLikes.recyclerViewLikes.adapter = adapter
    }

    /**
     * Any scroll of the content while the reaction sheet is expanded collapses it.
     */
    private fun setupScrollListener() {
        binding.scrollView.setOnScrollChangeListener{
                _: NestedScrollView,
                _: Int,  // Position X.
                _: Int,  // Position Y.
                _: Int,  // Old Position X.
                _: Int -> // Old position y.
            if (sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED)
        }
    }

    /**
     * Pull-to-refresh reloads the question through the presenter using the stored id.
     */
    private fun setupRefresh() {
        binding.swipeRefreshLayout.apply {
            setupRefreshLayout()
            setOnRefreshListener {
                presenter.refreshForumQuestion(forumQuestionId)
            }
        }
    }

    private fun shareQuestion() {
        this.shareText("https://learning-site.example/forum/$forumQuestionId")
    }

    /**
     * Entering font-size mode shows only the apply item and hides bookmark, share and more;
     * leaving reverses this. Toolbar scrolling is disabled while the picker sits in it, and
     * `requestLayout` makes the app bar remeasure.
     */
    private fun updateToolbarMenu(enable: Boolean) {
        fontSizeMenuVisible = enable
        binding.toolbar?.apply {
            menu.findItem(R.id.applyFontSize).isVisible = enable
            menu.findItem(R.id.addBookmark).isVisible = !enable
            menu.findItem(R.id.share).isVisible = !enable
            menu.findItem(R.id.more).isVisible = !enable
            if (enable) disableToolbarScroll() else enableToolbarScroll()
        }
        binding.appBarLayout?.requestLayout()
    }

    /**
     * The popup is anchored to the toolbar's More item view. If no view with that id is found,
     * nothing is shown. Delete and Edit are always added but are visible only when `canEdit` is
     * true.
     */
    private fun showMoreMenu() {
        val menuItem = findViewById<View>(R.id.more)
        if (menuItem != null) {
            val popup = ContextMenuPopup(binding.root.context, menuItem)
            popup.menu.apply {
                add(0, MENU_FONT_SIZE, 0, getString(R.string.context_menu_font_size))
                add(0, MENU_RATE_POST, 0, getString(R.string.context_menu_rate_post))
                add(0, MENU_DELETE, 0, getString(R.string.context_menu_delete)).isVisible = canEdit
                add(0, MENU_EDIT, 0, getString(R.string.context_menu_edit)).isVisible = canEdit
            }
            popup.show()
            popup.setOnItemClickListener { item: MenuItem ->
                when (item.itemId) {
                    MENU_FONT_SIZE -> enableFontSizeMode()
                    MENU_RATE_POST -> showRatingDialog()
                    // The presenter reports the result through `showDeletedQuestion`, which closes
                    // the screen.
                    MENU_DELETE -> presenter.deleteForumQuestion(forumQuestion.id)
                    MENU_EDIT -> openEditForm()
                }
            }
        }
    }

    /**
     * Creates a new picker inside the toolbar each time. Every font change is applied live to the
     * web view through `showFontSize`. Also called from `onCreateOptionsMenu` when the menu is
     * rebuilt in this mode.
     */
    private fun enableFontSizeMode() {
        val toolbar = binding.toolbar
        updateToolbarMenu(true)
        FontSizePicker(this).apply {
            showIn(toolbar)
            setOnFontChangeListener {
                showFontSize(it)
            }
            getFontSize()
        }.let {
            fontSizePicker = it
        }
    }

    /**
     * Confirming keeps the chosen size through `applyFontSize` before tearing the picker down. The
     * back path calls `dismissFontSizeMenu` directly and skips that step.
     */
    private fun closeFontSizeMode() {
        fontSizePicker?.applyFontSize()
        dismissFontSizeMenu()
    }

    /**
     * Clears `fontSizePicker` so `handleBack` no longer treats the screen as being in font-size
     * mode, then restores the normal toolbar items.
     */
    private fun dismissFontSizeMenu() {
        fontSizePicker?.hideFrom(binding.toolbar)
        fontSizePicker = null
        updateToolbarMenu(false)
    }

    /**
     * The dialog is tagged with its class name so `restoreRatingDialog` can find it after
     * recreation and point its callback at the new activity.
     */
    private fun showRatingDialog() {
        val dialog = RatingDialog.newInstance(getString(R.string.dialog_rating_post_title), getString(R.string.dialog_rating_post_message))
        dialog.setOnRated {
            sendLikeStatus(it)
        }
        dialog.show(supportFragmentManager, RatingDialog::class.java.name)
    }

    /**
     * Needs both the question key and the discussion id. The outcome comes back through the
     * bookmark callbacks, which swap the icon and show a snackbar.
     */
    private fun toggleBookmark() {
        discussion?.let {
            presenter.updateBookmarkStatus(forumQuestion.key, it.id)
        }
    }

    /**
     * The field is stored before `bindQuestion`, which reads it. The author check may call
     * `showAuthorControls`, and the bookmark lookup leads to `showBookmarked` or
     * `showNotBookmarked`.
     */
    override fun showForumQuestion(forumQuestion: ForumQuestion) {
        this.forumQuestion = forumQuestion
        presenter.checkAuthorOfQuestion(forumQuestion)
        presenter.getBookmarkStatus(forumQuestion.key)

        bindQuestion()
    }

    /**
     * On a fresh launch the ids come from the intent extras, and a missing key yields 0. After
     * recreation they come from the bundle written by `saveViewState`, and the rating dialog
     * callback is reattached.
     */
    override fun restoreViewState(inState: Bundle?) {
        if (inState == null) {
            intent.extras?.apply {
                forumQuestionId = getInt(EXTRA_FORUM_QUESTION_ID)
                newCommentId = getInt(EXTRA_NEW_COMMENT_ID)
            }
        } else {
            restoreRatingDialog()
            forumQuestionId = inState.getInt(EXTRA_FORUM_QUESTION_ID)
            newCommentId = inState.getInt(EXTRA_NEW_COMMENT_ID)
        }
    }

    /**
     * Uses the same keys as the intent extras, so both restore paths read the values identically.
     */
    override fun saveViewState(): Bundle {
        return Bundle().apply {
            putInt(EXTRA_FORUM_QUESTION_ID, forumQuestionId)
            putInt(EXTRA_NEW_COMMENT_ID, newCommentId)
        }
    }

    override fun showNotBookmarked() {
        binding.toolbar.menu.findItem(R.id.addBookmark).icon = ContextCompat.getDrawable(this, R.drawable.ic_bookmark)
    }

    /**
     * For example, when launched with `newCommentId` 57, the first delivery opens
     * `DiscussionsActivity` with the discussion and 57, then resets the id to 0. Later deliveries
     * only update the stored discussion.
     */
    override fun showDiscussion(discussion: Discussion) {
        this.discussion = discussion
        if (newCommentId != 0) {
            val intent = Intent(this, DiscussionsActivity::class.java)
            intent.putExtra(EXTRA_DISCUSSION, discussion)
            intent.putExtra(EXTRA_NEW_COMMENT_ID, newCommentId)
            startActivity(intent)
            newCommentId = 0
        }
    }

    override fun showBookmarkAdded() {
        getSnackbarAnchor()?.let {
            val message = getString(R.string.bookmark_post_added)
            it.showSuccessSnackbar(message)
        }
    }

    override fun showBookmarked() {
        binding.toolbar.menu.findItem(R.id.addBookmark).icon = ContextCompat.getDrawable(this, R.drawable.ic_bookmark_added)
    }

    override fun showCommentsCount(size: Int) {
        binding.commentsCount.text = size.toString()
    }

    override fun showBookmarkRemoved() {
        getSnackbarAnchor()?.let {
            val message = getString(R.string.bookmark_post_removed)
            it.showErrorSnackbar(message)
        }
    }

    /**
     * Priority order: collapse an expanded sheet, else leave font-size mode without applying the
     * size, else finish with the broadcast.
     */
    private fun handleBack() {
        when {
            sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED -> sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED)
            fontSizePicker != null -> dismissFontSizeMenu()
            else -> finishWithResult()
        }
    }

    override fun onBackPressed() {
        handleBack()
    }

    /**
     * The menu can be rebuilt while in font-size mode. Re-entering the mode brings item visibility
     * back in line with `fontSizeMenuVisible`.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_forum_question, menu)
        if (fontSizeMenuVisible) enableFontSizeMode()
        return true
    }

    /**
     * Returns true for every item, including ids not listed here.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> handleBack()
            R.id.addBookmark -> toggleBookmark()
            R.id.applyFontSize -> closeFontSizeMode()
            R.id.more -> showMoreMenu()
            R.id.share -> shareQuestion()
        }
        return true
    }

    /**
     * Does nothing until the presenter has delivered the discussion.
     */
    private fun openDiscussions() {
        discussion?.let {
            val intent = Intent(this, DiscussionsActivity::class.java)
            intent.putExtra(EXTRA_DISCUSSION, it)
            startActivity(intent)
        }
    }

    /**
     * This screen finishes after starting the editor, so closing the editor does not return here.
     */
    private fun openEditForm() {
        val intent = Intent(this, ForumQuestionAddEditActivity::class.java)
        intent.putExtra(EXTRA_FORUM_QUESTION, forumQuestion)
        startActivity(intent)
        finish()
    }

    /**
     * If the question was never loaded, the activity just finishes without a broadcast. Otherwise
     * receivers registered with the local broadcast manager get the current question, which may be
     * the deleted one passed to `showDeletedQuestion`.
     */
    private fun finishWithResult() {
        if (!::forumQuestion.isInitialized) return finish()
        val intent = Intent().apply {
            action = ACTION_FORUM_QUESTION_CHANGED
            putExtra(EXTRA_FORUM_QUESTION, forumQuestion)
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
        finish()
    }

    /**
     * Maps star ratings to statuses: 1 to AWFUL, 2 to DISLIKE, 4 to LIKE and 5 to HOT. A rating of
     * 3 or any other value sends nothing.
     */
    private fun sendLikeStatus(status: Int) {
        discussion?.let {
            when (status) {
                1 -> presenter.addDiscussionLikes(it.id, AWFUL)
                2 -> presenter.addDiscussionLikes(it.id, DISLIKE)
                4 -> presenter.addDiscussionLikes(it.id, LIKE)
                5 -> presenter.addDiscussionLikes(it.id, HOT)
            }
        }
    }

    /**
     * Only a dialog already restored by the fragment manager is found here. Its callback is
     * replaced so ratings reach this instance.
     */
    private fun restoreRatingDialog() {
        supportFragmentManager.findFragmentByTag(RatingDialog::class.java.name)?.let { fragment ->
            (fragment as RatingDialog).setOnRated {
                sendLikeStatus(it)
            }
        }
    }

    /**
     * Assigned in `setupBottomSheet` during `onCreate`, and every reader runs after that.
     */
    private lateinit var sheetBehavior: BottomSheetBehavior<LinearLayout>

    /**
     * An expanded sheet turns the home icon into a close icon and titles the toolbar for likes.
     * Collapsed or hidden restores the back arrow, clears the title and re-shows the bottom bar
     * that the likes button hid. Dragging and settling states are ignored, which is why the
     * exhaustive-switch lint is suppressed.
     */
    private fun setupBottomSheet() {
        sheetBehavior = BottomSheetBehavior.from(binding.layoutBottomSheetLikes.container)
        sheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            @SuppressLint("SwitchIntDef")
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close)
                        binding.toolbarTitle.text = getString(R.string.toolbar_likes)
                    }
                    BottomSheetBehavior.STATE_HIDDEN, BottomSheetBehavior.STATE_COLLAPSED -> {
                        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_back)
                        binding.toolbarTitle.text = ""
                        binding.bottomView.show()
                    }
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })
    }

    /**
     * If a reaction status is showing, the user has already reacted and a tap removes the
     * reaction. Otherwise the tap opens the sheet and hides the bottom bar.
     */
    private fun setupLikeButtons() {
        binding.likesButton.setOnClickListener {
            if (binding.likeStatus.isVisible) {
                discussion?.let { presenter.removeDiscussionLikes(it.id) }
            } else {
                if (sheetBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN || sheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                    sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED)
                    binding.bottomView.hide()
                }
            }
        } 

        binding.commentsButton.setOnClickListener {
            openDiscussions()
        }
    }

    override fun showLikesCount(count: Int) {
        binding.likeStatus.show()
        binding.likesCount.text = count.toString()
    }

    /**
     * Hides the status badge so the next likes-button tap opens the sheet instead of removing a
     * reaction.
     */
    override fun showLikesCleared() {
        binding.likeStatus.hide()
        binding.likeIcon.setBackgroundResource(R.drawable.ic_like_white)
    }

    /**
     * LIKE, HOT and FOLLOW use the thumbs-up icon; the other known statuses use thumbs-down. A
     * badge background of 0 clears the badge for plain LIKE and DISLIKE. An unknown string hides
     * the status view, so the likes button opens the sheet again.
     */
    override fun showLikesStatus(status: String) {
        binding.likeStatus.show()
        when (status) {
            LIKE -> {
                binding.likeIcon.setBackgroundResource(R.drawable.ic_like)
                binding.likeStatus.setBackgroundResource(0)
            }
            DISLIKE -> {
                binding.likeIcon.setBackgroundResource(R.drawable.ic_dislike)
                binding.likeStatus.setBackgroundResource(0)
            }
            HOT -> {
                binding.likeIcon.setBackgroundResource(R.drawable.ic_like)
                binding.likeStatus.setBackgroundResource(R.drawable.ic_hot)
            }
            DUPLICATE -> {
                binding.likeIcon.setBackgroundResource(R.drawable.ic_dislike)
                binding.likeStatus.setBackgroundResource(R.drawable.ic_dominoes)
            }
            ABUSE -> {
                binding.likeIcon.setBackgroundResource(R.drawable.ic_dislike)
                binding.likeStatus.setBackgroundResource(R.drawable.ic_abuse)
            }
            FOLLOW -> {
                binding.likeIcon.setBackgroundResource(R.drawable.ic_like)
                binding.likeStatus.setBackgroundResource(R.drawable.ic_follow)
            }
            OUTDATED -> {
                binding.likeIcon.setBackgroundResource(R.drawable.ic_dislike)
                binding.likeStatus.setBackgroundResource(R.drawable.ic_outdated)
            }
            FOUL -> {
                binding.likeIcon.setBackgroundResource(R.drawable.ic_dislike)
                binding.likeStatus.setBackgroundResource(R.drawable.ic_foul)
            }
            SPAM -> {
                binding.likeIcon.setBackgroundResource(R.drawable.ic_dislike)
                binding.likeStatus.setBackgroundResource(R.drawable.ic_spam)
            }
            AWFUL -> {
                binding.likeIcon.setBackgroundResource(R.drawable.ic_dislike)
                binding.likeStatus.setBackgroundResource(R.drawable.ic_awful)
            }
            DIRTY -> {
                binding.likeIcon.setBackgroundResource(R.drawable.ic_dislike)
                binding.likeStatus.setBackgroundResource(R.drawable.ic_dirty)
            }
            else -> binding.likeStatus.hide()
        }
    }

    /**
     * Only sets the flag, which is read the next time the More popup is built.
     */
    override fun showAuthorControls() {
        canEdit = true
    }

    /**
     * Stores the returned question so the broadcast in `finishWithResult` carries it.
     */
    override fun showDeletedQuestion(forumQuestion: ForumQuestion) {
        this.forumQuestion = forumQuestion
        finishWithResult()
    }

    override fun showFontSize(fontSize: Int) {
        binding.webView.setTextSize(fontSize)
    }

    /**
     * The view is reattached on every resume. The first time `initialized` is true, the question
     * and font size are loaded and the flag is cleared. Later resumes, such as after returning
     * from `DiscussionsActivity`, refresh the comment count when the discussion is known.
     */
    override fun onResume() {
        super.onResume()
        presenter.attachView(this)
        if (initialized) {
            presenter.getForumQuestion(forumQuestionId)
            presenter.loadFontSize()
            initialized = false
        } else {
            discussion?.let { it ->
                presenter.getCommentsCount(it.id)
            }
        }
    }

    /**
     * Cancels the presenter's pending work when the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.cancel()
    }

    /**
     * The public keys and action are shared with callers and broadcast receivers. The status
     * strings are both sent to the presenter and matched in `showLikesStatus`.
     */
    companion object {
        const val EXTRA_FORUM_QUESTION = "extra.FORUM_QUESTION"
        const val EXTRA_FORUM_QUESTION_ID = "extra.FORUM_QUESTION_ID"
        const val EXTRA_NEW_COMMENT_ID = "extra.NEW_COMMENT_ID"

        const val ACTION_FORUM_QUESTION_CHANGED = "action.FORUM_QUESTION_CHANGED"

        private const val EXTRA_DISCUSSION = "extra.DISCUSSION"

        /**
         * These ids only need to be distinct within the More popup.
         */
        private const val MENU_FONT_SIZE = 1
        private const val MENU_RATE_POST = 2
        private const val MENU_DELETE = 3
        private const val MENU_EDIT = 4

        private const val LIKE = "LIKE"
        private const val DISLIKE = "DISLIKE"
        private const val HOT = "HOT"
        private const val DUPLICATE = "DUPLICATE"
        private const val ABUSE = "ABUSE"
        private const val FOLLOW = "FOLLOW"
        private const val OUTDATED = "OUTDATED"
        private const val FOUL = "FOUL"
        private const val SPAM = "SPAM"
        private const val AWFUL = "AWFUL"
        private const val DIRTY = "DIRTY"
    }
}
