/*
 * Shows one discussion's comments in three sorted tabs, with a bottom sheet that offers like
 * buttons and owner or non-owner actions for the tapped comment. The injected presenter reports
 * comment counts, like updates, additions and deletions, and the activity passes each result on to
 * the tab fragments. Add, reply and edit happen in child activities, whose returned comment
 * arrives through onActivityResult. The discussion, the selected comment and the current page are
 * written by saveViewState and read back by restoreViewState, and discussion must be assigned
 * before setupViewPager and subscribeToTopics read its id.
 */
package ru.lanrafen.android.ui.discussions

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import app.android.ext.getParcelableOrThrow
import app.android.ext.setupActionBar
import app.android.ext.show
import app.android.ext.showSuccessSnackbar
import app.binding.DiscussionsBinding
import app.errors2.getAnswerItems
import app.errors2.getLikeItems
import app.errors2.ViewAnimationHelper
import app.ui.base.BaseActivity
import app.widget.ext.FragmentAdapter
import app.widget.ext.fragmentAdapter
import app.widget.ext.setOnPageSelected
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.hitechrush.codegym.R
import discussion.DiscussionPresenter
import discussion.DiscussionView
import org.koin.android.ext.android.inject
import ru.lanrafen.android.domain.entity.comments.Comment
import ru.lanrafen.android.domain.entity.discussions.Discussion
import ru.lanrafen.android.domain.entity.likes.Likes
import ru.lanrafen.android.ui.discussions.comments.add.CommentAddActivity
import ru.lanrafen.android.ui.discussions.comments.reply.CommentReplyActivity
import ui.adapters.LikeAdapter
import ui.discussions.comments.CommentsFragment
import ui.discussions.comments.CommentsHost

/**
 * Request codes tell onActivityResult which child activity returned.
 */
private const val REQ_REPLY = 20
private const val REQ_ADD_COMMENT = 30
private const val REQ_EDIT_COMMENT = 40

class DiscussionsActivity : BaseActivity(),
    DiscussionView, CommentsHost {

    /**
     * Passed only to the newest-first tab.
     */
    private var newCommentId: Int = 0
    private lateinit var discussion: Discussion
    /**
     * Comment last tapped in a list; the target of the like, reply, edit and delete actions, and
     * null until the first tap.
     */
    private var comment: Comment? = null
    /**
     * Page index kept by the pager listener; onAnswerAdded uses it to pick the fragment that
     * scrolls.
     */
    private var currentItem = 0
    private var commentsCount = 0
    /**
     * A value of 1 fills the sheet with answer items, and any other value fills it with like
     * items.
     */
    private var discussionType = 0

    private lateinit var sheetBehavior: BottomSheetBehavior<LinearLayout>
    /**
     * NONE mode skips the lazy lock, so the presenter should only be touched from the main thread.
     */
    private val presenter: DiscussionPresenter by inject(mode = LazyThreadSafetyMode.NONE)

    private lateinit var binding: DiscussionsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DiscussionsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupActionBar(binding.toolbar)
        // The title shows 0 until the presenter reports the real count.
        setToolbarTitle(0)

        setupViewPager()
        initBottomSheet()
        setupLikesAdapter()
        setupAddCommentFab()

        presenter.subscribeToTopics(getTopicMessages())
    }

    /**
     * A fresh start reads only the intent extras, leaving comment and currentItem at null and 0; a
     * restart also restores the selection and the page.
     */
    override fun restoreViewState(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            intent.extras?.let {
                discussion = it.getParcelableOrThrow("extra.DISCUSSION")
                newCommentId = it.getInt("extra.NEW_COMMENT_ID")
                discussionType = it.getInt("extra.DISCUSSION_TYPE")
            }
        } else {
            discussion = savedInstanceState.getParcelableOrThrow("extra.DISCUSSION")
            comment = savedInstanceState.getParcelable("extra.COMMENT")
            currentItem = savedInstanceState.getInt("extra.CURRENT_ITEM")
            newCommentId = savedInstanceState.getInt("extra.NEW_COMMENT_ID")
            discussionType = savedInstanceState.getInt("extra.DISCUSSION_TYPE")
        }
    }

    /**
     * Keys match those read in restoreViewState.
     */
    override fun saveViewState() = Bundle().apply {
        putParcelable("extra.DISCUSSION", discussion)
        putParcelable("extra.COMMENT", comment)
        putInt("extra.CURRENT_ITEM", currentItem)
        putInt("extra.NEW_COMMENT_ID", newCommentId)
        putInt("extra.DISCUSSION_TYPE", discussionType)
    }

    override fun onDestroy() {
        super.onDestroy()

        presenter.cancel()
        presenter.disconnect()
    }

    override fun onResume() {
        super.onResume()

        presenter.attachView(this)

        // The count is loaded only while initialized is true, and clearing the flag keeps later
        // resumes from loading it again.
        if (initialized) {
            initialized = false

            presenter.loadCommentsCount(discussion.id)
        }
    }

    /**
     * Builds the added, updated and deleted topic names, each formatted with the discussion id.
     */
    private fun getTopicMessages() =
        arrayOf(
            getString(R.string.topic_added, discussion.id),
            getString(R.string.topic_updated, discussion.id),
            getString(R.string.topic_deleted, discussion.id)
        ).asList()

    override fun getSnackbarAnchor(): View? = binding.contentLayout

    /**
     * Any change in scroll state collapses the sheet; true slides the add button out and false
     * slides it back in.
     */
    override fun onCommentsScrollStateChanged(isScrolling: Boolean) {
        setAddFabVisible(isScrolling)
        collapseSheet()
    }

    private fun setAddFabVisible(visible: Boolean) {
        if (visible)
            ViewAnimationHelper.slideOut(binding.addCommentFab)
        else
            ViewAnimationHelper.slideIn(binding.addCommentFab)
    }

    private fun setToolbarTitle(commentsCount: Int) {
        binding.toolbarTitle.text = getString(R.string.toolbar_discussion, commentsCount)
    }

    override fun onCommentsCount(commentsCount: Int) {
        this.commentsCount = commentsCount
        setToolbarTitle(commentsCount)
    }

    override fun getCommentCount(): Int = commentsCount

    /**
     * zip pairs fragments and titles by position, so the two arrays must keep the same order. A
     * page limit of 3 keeps the other two pages alive, so all three tabs stay created. The final
     * call always lands on page 1, the newest-first tab, whatever currentItem was restored.
     */
    private fun setupViewPager() {
        binding.viewPager.apply {
            adapter = FragmentAdapter(supportFragmentManager).apply {
                createFragments().zip(getTabTitles()).forEach(::addTab)
            }
            offscreenPageLimit = 3
            setCurrentItem(currentItem)
            setOnPageSelected {
                this@DiscussionsActivity.currentItem = it
            }
        }

        binding.tabLayout.setupWithViewPager(binding.viewPager)

        binding.viewPager.setCurrentItem(1, false)
    }

    /**
     * Tab order is popular, newest first and oldest first; only the middle tab gets newCommentId.
     */
    private fun createFragments() =
        arrayOf(
            CommentsFragment.newInstance(discussion.id, "POPULAR", 2),
            CommentsFragment.newInstance(
                discussion.id,
                "CREATED_TIME_DESC",
                2,
                newCommentId
            ),
            CommentsFragment.newInstance(discussion.id, "CREATED_TIME_ASC", 2)
        )

    /**
     * Owners get edit and delete, everyone else gets reply and complain. The sheet is expanded
     * only from the collapsed state, so other states are left as they are.
     */
    override fun onCommentClicked(comment: Comment) {
        this.comment = comment
        if (presenter.isCurrentUser(comment.owner.id))
            showOwnerButtons()
        else
            showNonOwnerButtons()

        if (sheetBehavior.state == BottomSheetBehavior.STATE_COLLAPSED)
            sheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * Clearing the container first keeps buttons from earlier taps from piling up; the layout is
     * inflated without a parent and then added by hand.
     */
    private fun showOwnerButtons() {
        binding.layoutBottomSheetLikes.actionButtonsContainer.run {
            removeAllViews()
            show()
            layoutInflater.inflate(R.layout.layout_update_delete_buttons, null, false)
                .also {
                    it.findViewById<View>(R.id.editButton).setOnClickListener(::onEditClicked)
                    it.findViewById<View>(R.id.deleteButton).setOnClickListener(::onDeleteClicked)
                }
                .also(binding.layoutBottomSheetLikes.actionButtonsContainer::addView)
        }
    }

    private fun showNonOwnerButtons() {
        binding.layoutBottomSheetLikes.actionButtonsContainer.run {
            removeAllViews()
            show()
            layoutInflater.inflate(R.layout.layout_reply_complain_buttons, null, false)
                .also {
                    it.findViewById<View>(R.id.replyButton).setOnClickListener(::onReplyClicked)
                    it.findViewById<View>(R.id.complainButton).setOnClickListener(::onComplainClicked)
                }
                .also(binding.layoutBottomSheetLikes.actionButtonsContainer::addView)
        }
    }

    /**
     * Taps on a like item do nothing while no comment is selected; otherwise the item's status
     * goes to the presenter and the sheet collapses.
     */
    private fun setupLikesAdapter() {
        LikeAdapter().apply {
            if (discussionType == 1)
                addItems(getAnswerItems())
            else
                addItems(getLikeItems())
            setListener {
                comment?.run {
                    presenter.addLikes(this, discussion.id, it.status)
                    sheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                }
            }
        }.also(binding.layoutBottomSheetLikes.recyclerViewLikes::setAdapter)
    }

    /**
     * Returns whether it collapsed the sheet, so back handling can tell if it consumed the press.
     */
    private fun collapseSheet(): Boolean {
        if (sheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            sheetBehavior.state =
                BottomSheetBehavior.STATE_COLLAPSED
            return true
        }

        return false
    }

    /**
     * Back first closes an expanded sheet, and only a second press leaves the screen.
     */
    override fun onBackPressed() {
        if (!collapseSheet())
            super.onBackPressed()
    }

    /**
     * Every tab gets the new comment, then the count is reloaded for the title.
     */
    override fun onCommentAdded(comment: Comment) {
        fragmentAdapter.getFragments().forEach {
            (it as CommentsFragment).onNewComment(comment)
        }
        presenter.loadCommentsCount(discussion.id)
    }

    /**
     * Only the visible tab, found by currentItem, scrolls to the reply.
     */
    override fun onAnswerAdded(comment: Comment) {
        fragmentAdapter.getItem(currentItem).run {
            this as CommentsFragment
            scrollToComment(comment)
        }
        presenter.loadCommentsCount(discussion.id)
    }

    /**
     * The likes are applied to the selected comment, on the assumption that they belong to it.
     * Every tab is then updated by that comment's id; with no selection nothing changes.
     */
    override fun onLikesUpdated(likes: Likes) {
        comment?.run {
            this.likes = likes
            fragmentAdapter.getFragments().forEach {
                (it as CommentsFragment).updateLikes(id, likes)
            }
            collapseSheet()
        }
    }

    override fun onCommentDeleted(commentId: Int) {
        fragmentAdapter.getFragments().forEach {
            (it as CommentsFragment).removeComment(commentId)
        }
        presenter.loadCommentsCount(discussion.id)
    }

    override fun onCommentChanged(comment: Comment) {
        fragmentAdapter.getFragments().forEach {
            (it as CommentsFragment).updateComment(comment)
        }
    }

    /**
     * Both the sheet's global visible rectangle and the raw event position are in screen
     * coordinates, so they can be compared directly. The touch is still dispatched afterwards, and
     * an IllegalArgumentException from dispatch is swallowed and counted as handled.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // A touch outside the expanded sheet collapses it
        if (ev.action == MotionEvent.ACTION_DOWN) {
            if (sheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                rect.let {
                    binding.layoutBottomSheetLikes.container.getGlobalVisibleRect(it)
                    if (!it.contains(ev.rawX.toInt(), ev.rawY.toInt()))
                        sheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                }
            }
        }

        return try {
            super.dispatchTouchEvent(ev)
        } catch (_: IllegalArgumentException) {
            true
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The extra is read before the result code is checked, but each branch acts only on
        // RESULT_OK and a non-null comment.
        val parcelableExtra = data?.getParcelableExtra<Comment>("extra.COMMENT")

        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQ_REPLY -> parcelableExtra?.let(::onAnswerAdded)
                REQ_ADD_COMMENT -> parcelableExtra?.let {
                    onCommentAdded(it)
                    // Only a new top-level comment triggers the type-specific analytics event.
                    showTypeSpecificActions()
                }
                REQ_EDIT_COMMENT -> parcelableExtra?.let(::onCommentChanged)
            }
        }
    }

    private fun initBottomSheet() {
        sheetBehavior = BottomSheetBehavior.from(binding.layoutBottomSheetLikes.container)
    }

    private fun setupAddCommentFab() {
        binding.addCommentFab.setOnClickListener(::onAddCommentClicked)
    }

    /**
     * With only the discussion id, the add screen creates a comment; onEditClicked opens the same
     * screen with the comment attached and its own request code.
     */
    private fun onAddCommentClicked(view: View) {
        Intent(this, CommentAddActivity::class.java).apply {
            putExtra("extra.DISCUSSION_ID", discussion.id)
        }.also { startActivityForResult(it, REQ_ADD_COMMENT, null) }
    }

    /**
     * Collapses the sheet and shows a success snackbar over the content layout.
     */
    private fun onComplainClicked(view: View) {
        collapseSheet()

        getSnackbarAnchor()?.showSuccessSnackbar(getString(R.string.sent_complain))
    }

    /**
     * Starts the reply screen with the selected comment, then collapses the sheet.
     */
    private fun onReplyClicked(view: View) {
        Intent(this, CommentReplyActivity::class.java).apply {
            putExtra("extra.COMMENT", comment)
            putExtra("extra.DISCUSSION_ID", discussion.id)
        }.also { startActivityForResult(it, REQ_REPLY, null) }

        collapseSheet()
    }

    private fun onEditClicked(view: View) {
        Intent(this, CommentAddActivity::class.java).apply {
            putExtra("extra.COMMENT", comment)
            putExtra("extra.DISCUSSION_ID", discussion.id)
        }.also { startActivityForResult(it, REQ_EDIT_COMMENT, null) }

        collapseSheet()
    }

    /**
     * Does nothing when no comment is selected.
     */
    private fun onDeleteClicked(view: View) {
        comment?.run {
            presenter.deleteComment(discussion.id, this.id)
            collapseSheet()
        }
    }

    private fun getTabTitles() =
        arrayOf(
            getString(R.string.tab_comments_popular),
            getString(R.string.tab_comments_new),
            getString(R.string.tab_comments_old)
        )

    /**
     * Types other than POST and QUESTION log nothing.
     */
    private fun showTypeSpecificActions() {
        when (discussion.type) {
            "POST" -> analyticsTracker.logCurrentPost()
            "QUESTION" -> analyticsTracker.logCurrentQuestion()
        }
    }

    /**
     * One rectangle reused on every touch instead of a new one per event.
     */
    private val rect = Rect()
    /**
     * A getter, so each access reads the pager's current adapter.
     */
    private val fragmentAdapter get() = binding.viewPager.fragmentAdapter
}
