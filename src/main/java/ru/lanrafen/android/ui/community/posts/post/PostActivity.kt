/*
 * Shows one community post and lets the user react to it, bookmark it, share it, rate it, change
 * its text size, join its group and open its comments. The post comes from the launch extras or
 * saved state in restoreViewState. onCreate then binds the header and sets up the reactions bottom
 * sheet and click handlers. On the first resume while the inherited initialized flag is set, the
 * activity asks the presenter for the post, its discussion, the bookmark state and the text size.
 * The presenter answers through the PostView callbacks. Most actions stay inert until
 * showDiscussion has stored the discussion. The toolbar switches between a normal mode and a
 * font-size mode, and that mode survives recreation.
 */
package ru.lanrafen.android.ui.community.posts.post

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import ui.adapters.LikeAdapter
import app.ui.base.BaseActivity
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.hitechrush.codegym.R
import app.binding.PostBinding
import app.dialog.RatingDialog
import app.android.ext.getParcelableOrThrow
import app.android.ext.hide
import app.android.ext.isVisible
import app.android.ext.setupActionBar
import app.android.ext.shareText
import app.android.ext.show
import app.android.ext.showErrorSnackbar
import app.android.ext.showSuccessSnackbar
import app.fontsize.FontSizePicker
import app.avatar.AvatarOptions
import org.koin.android.ext.android.inject
import popup.ContextMenuPopup
import post.presenter.PostPresenter
import post.presenter.PostView
import app.errors2.getReportItems
import ru.lanrafen.android.domain.entity.additional.LikeItem
import ru.lanrafen.android.domain.entity.discussions.Discussion
import ru.lanrafen.android.domain.entity.groups.GroupMember
import ru.lanrafen.android.domain.entity.groups.MeGroup
import ru.lanrafen.android.domain.entity.groups.Post
import ru.lanrafen.android.ui.discussions.DiscussionsActivity
import java.util.Locale

/**
 * Keys shared by the launch intent extras and the bundle built in saveViewState, so
 * restoreViewState reads both sources the same way.
 */
private const val EXTRA_POST = "extra.POST"
private const val EXTRA_SHOW_FONT_SIZE_VIEW = "extra.SHOW_FONT_SIZE_VIEW"

class PostActivity : BaseActivity(), PostView {
  /**
   * Koin resolves the presenter lazily, without synchronization, on first access; onResume sets
   * its view before any request is made.
   */
  private val presenterLazy = inject<PostPresenter>(mode = LazyThreadSafetyMode.NONE)
  private lateinit var binding: PostBinding
  private lateinit var post: Post
  /**
   * Stays null until the presenter calls showDiscussion. While it is null, bookmarking, rating,
   * reacting, removing a reaction and opening comments all do nothing.
   */
  private var discussion: Discussion? = null
  /**
   * Non-null exactly while a picker is attached to the toolbar; handleBack checks it to decide
   * whether back closes the picker.
   */
  private var fontSizePicker: FontSizePicker? = null
  /**
   * Mirrors the toolbar mode and is saved across recreation, so the picker can be reopened once
   * the menu exists.
   */
  private var fontSizeShown = false
  private lateinit var sheetBehavior: BottomSheetBehavior<LinearLayout>

  /**
   * Precondition: restoreViewState must already have set post, because bindPostData and the
   * analytics call read the lateinit field.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = PostBinding.inflate(layoutInflater)
    setContentView(binding.root)
    setupActionBar(binding.toolbar)
    bindPostData()
    setupBottomSheet()
    setupLikesAdapter()
    setupClickListeners()
    analyticsTracker.logSelectContent("post", post.id)
  }

  override fun onCreateOptionsMenu(menu: Menu): Boolean {
    menuInflater.inflate(R.menu.menu_post, menu)
    // The picker is reopened here rather than in onCreate because setToolbarMode looks up menu
    // items, and these exist only after inflation.
    if (fontSizeShown) {
      showFontSizePicker()
    }
    return true
  }

  override fun onResume() {
    super.onResume()
    presenterLazy.value.run {
      view = this@PostActivity
      // The full load runs once per set flag. Later resumes, such as returning from the comments
      // screen, only refresh the comments count, and only if the discussion has already arrived.
      if (this@PostActivity.initialized) {
        this@PostActivity.initialized = false
        getPost(post.key)
        getDiscussion(post.id)
        getBookmarkStatus(post.key)
        loadTextSize()
      } else {
        discussion?.let { getCommentsCount(it.id) }
      }
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    presenterLazy.value.cancel()
  }

  /**
   * Saves the latest post, which showPost may have replaced, together with the picker mode, under
   * the same keys restoreViewState reads.
   */
  override fun saveViewState(): Bundle {
    val outState = Bundle()
    outState.putParcelable(EXTRA_POST, post)
    outState.putBoolean(EXTRA_SHOW_FONT_SIZE_VIEW, fontSizeShown)
    return outState
  }

  override fun onBackPressed() {
    handleBack()
  }

  /**
   * Replaces the held post so later actions such as sharing, bookmarking or joining use the fresh
   * data; the join button's style follows originalGroupInfo's membership.
   */
  override fun showPost(post: Post) {
    this.post = post
    binding.webView.loadContent(
      post.content,
      recalculateDimensions = true
    )
    if (post.originalGroupInfo.isGroupMember()) {
      binding.groupMemberStatus.text = getString(R.string.member)
      binding.groupMemberStatus.setBackgroundResource(R.drawable.bg_group_member)
      binding.groupMemberStatus.setTextColor(ContextCompat.getColor(this, R.color.group_member_text))
    } else {
      binding.groupMemberStatus.text = getString(R.string.join)
      binding.groupMemberStatus.setBackgroundResource(R.drawable.bg_group_add)
      binding.groupMemberStatus.setTextColor(ContextCompat.getColor(this, R.color.white))
    }
  }

  override fun showDiscussion(discussion: Discussion) {
    this.discussion = discussion
  }

  override fun logArticleOpened(commentsCount: Int, likesCount: Int) {
    analyticsTracker.logArticlesOpening(post.key, post.title, commentsCount, likesCount)
  }

  /**
   * On first launch post comes only from the extras, so missing extras leave it unset. On
   * recreation the rating listener is reattached, so a dialog still on screen reports ratings to
   * this instance.
   */
  override fun restoreViewState(savedInstanceState: Bundle?) {
    if (savedInstanceState == null) {
      intent.extras?.let {
        post = it.getParcelableOrThrow(EXTRA_POST)
      }
    } else {
      reattachRatingListener()
      post = savedInstanceState.getParcelableOrThrow(EXTRA_POST)
      fontSizeShown = savedInstanceState.getBoolean(EXTRA_SHOW_FONT_SIZE_VIEW)
    }
  }

  override fun getSnackbarAnchor(): View? = binding.coordinator

  override fun showTextSize(textSize: Int) {
    binding.webView.setTextSize(textSize)
  }

  /**
   * LIKE, HOT and OSCAR set the thumbs-up icon and the other known statuses set thumbs-down. Every
   * known status except LIKE and DISLIKE also sets a badge; those two clear it with 0. For
   * example, FAKE gives ic_dislike plus ic_fake. An unknown status hides the badge and leaves the
   * icon as it was.
   */
  override fun showLikesStatus(status: String) {
    binding.postLikeStatus.show()
    when (status) {
      "DISLIKE" -> {
        binding.postLikeIcon.setBackgroundResource(R.drawable.ic_dislike)
        binding.postLikeStatus.setBackgroundResource(0)
      }
      "HOT" -> {
        binding.postLikeIcon.setBackgroundResource(R.drawable.ic_like)
        binding.postLikeStatus.setBackgroundResource(R.drawable.ic_hot)
      }
      "FAKE" -> {
        binding.postLikeIcon.setBackgroundResource(R.drawable.ic_dislike)
        binding.postLikeStatus.setBackgroundResource(R.drawable.ic_fake)
      }
      "FOUL" -> {
        binding.postLikeIcon.setBackgroundResource(R.drawable.ic_dislike)
        binding.postLikeStatus.setBackgroundResource(R.drawable.ic_foul)
      }
      "LIKE" -> {
        binding.postLikeIcon.setBackgroundResource(R.drawable.ic_like)
        binding.postLikeStatus.setBackgroundResource(0)
      }
      "SPAM" -> {
        binding.postLikeIcon.setBackgroundResource(R.drawable.ic_dislike)
        binding.postLikeStatus.setBackgroundResource(R.drawable.ic_spam)
      }
      "OFFTOPIC" -> {
        binding.postLikeIcon.setBackgroundResource(R.drawable.ic_dislike)
        binding.postLikeStatus.setBackgroundResource(R.drawable.ic_offtopic)
      }
      "ABUSE" -> {
        binding.postLikeIcon.setBackgroundResource(R.drawable.ic_dislike)
        binding.postLikeStatus.setBackgroundResource(R.drawable.ic_abuse)
      }
      "DIRTY" -> {
        binding.postLikeIcon.setBackgroundResource(R.drawable.ic_dislike)
        binding.postLikeStatus.setBackgroundResource(R.drawable.ic_dirty)
      }
      "OSCAR" -> {
        binding.postLikeIcon.setBackgroundResource(R.drawable.ic_like)
        binding.postLikeStatus.setBackgroundResource(R.drawable.ic_oscar)
      }
      "OUTDATED" -> {
        binding.postLikeIcon.setBackgroundResource(R.drawable.ic_dislike)
        binding.postLikeStatus.setBackgroundResource(R.drawable.ic_outdated)
      }
      else -> binding.postLikeStatus.hide()
    }
  }

  override fun showNoLikes() {
    binding.postLikeStatus.hide()
    binding.postLikeIcon.setBackgroundResource(R.drawable.ic_like_white)
  }

  /**
   * Showing postLikeStatus matters because the likes button reads its visibility to choose between
   * removing a reaction and opening the sheet.
   */
  override fun showLikesCount(count: Int) {
    binding.postLikeStatus.show()
    binding.postLikesCount.text = count.toString()
  }

  override fun showCommentsCount(count: Int) {
    binding.postCommentsIcon.setBackgroundResource(R.drawable.ic_comment_white)
    binding.postCommentsCount.text = count.toString()
  }

  override fun showNotBookmarked() {
    // Relies on the toolbar menu already being inflated, because findItem returns null for an item
    // that is not there.
    binding.toolbar.menu.findItem(R.id.addBookmark)
      .icon = ContextCompat.getDrawable(this, R.drawable.ic_bookmark)
  }

  override fun showBookmarked() {
    binding.toolbar.menu.findItem(R.id.addBookmark)
      .icon = ContextCompat.getDrawable(this, R.drawable.ic_bookmark_added)
  }

  override fun showBookmarkAdded() {
    getSnackbarAnchor()?.let {
      it.showSuccessSnackbar(getString(R.string.bookmark_post_added))
    }
  }

  override fun showBookmarkRemoved() {
    getSnackbarAnchor()?.let {
      it.showErrorSnackbar(getString(R.string.bookmark_post_removed))
    }
  }

  /**
   * Filling meGroupInfo locally makes joinGroup skip further join requests, and the broadcast then
   * lets other screens learn about the change.
   */
  override fun showMember(groupMember: GroupMember) {
    binding.groupMemberStatus.text = getString(R.string.member)
    binding.groupMemberStatus.setBackgroundResource(R.drawable.bg_group_member)
    binding.groupMemberStatus.setTextColor(ContextCompat.getColor(this, R.color.group_member_text))
    post.originalGroupInfo.meGroupInfo = MeGroup(groupMember.id, groupMember.status)
    broadcastGroupMemberStatus()
  }

  /**
   * Back is handled in order: an expanded sheet collapses first, then an open picker closes
   * without applying its size, and otherwise the normal back runs.
   */
  private fun handleBack() {
    when {
      sheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED -> sheetBehavior.state =
        BottomSheetBehavior.STATE_COLLAPSED
      fontSizePicker != null -> hideFontSizePicker()
      else -> super.onBackPressed()
    }
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    when (item.itemId) {
      android.R.id.home -> handleBack()
      R.id.addBookmark -> toggleBookmark()
      R.id.share -> sharePost()
      R.id.more -> showMoreMenu()
      // The applyFontSize item is visible only in picker mode, so selecting it always has a picker
      // to apply.
      R.id.applyFontSize -> toggleFontSize()
    }
    return true
  }

  private fun sharePost() {
    analyticsTracker.logShare(post.id, "post", "unknown")
    shareText("https://community.example/groups/posts/${post.key}")
  }

  /**
   * The two modes are exclusive: picker mode shows only the apply item, and normal mode shows
   * bookmark, share and more.
   */
  private fun setToolbarMode(showFontSize: Boolean) {
    fontSizeShown = showFontSize
    binding.toolbar?.apply {
      menu.findItem(R.id.applyFontSize).isVisible = showFontSize
      menu.findItem(R.id.addBookmark).isVisible = !showFontSize
      menu.findItem(R.id.share).isVisible = !showFontSize
      menu.findItem(R.id.more).isVisible = !showFontSize
    }
  }

  /**
   * The popup is anchored to the toolbar's more item view, and nothing appears if that view is not
   * found. Item ids 1 and 2 are local and must match the click handler below.
   */
  private fun showMoreMenu() {
    val anchor = findViewById<View>(R.id.more)
    if (anchor != null) {
      val popupMenu = ContextMenuPopup(binding.root.context, anchor)
      with(popupMenu.menu) {
        add(0, 1, 0, getString(R.string.context_menu_font_size))
        add(0, 2, 0, getString(R.string.context_menu_rate_post))
      }
      popupMenu.show()
      popupMenu.setOnItemClickListener { item: MenuItem ->
        when {
          item.itemId == 1 -> showFontSizePicker()
          item.itemId == 2 -> showRatingDialog()
        }
      }
    }
  }

  /**
   * A new picker is built on each call and its size changes preview live through showTextSize.
   * Keeping it in fontSizePicker lets back or apply remove it later.
   */
  private fun showFontSizePicker() {
    val toolbar = binding.toolbar
    setToolbarMode(true)
    FontSizePicker(this).apply {
      showIn(toolbar)
      setOnFontChangeListener { newSize: Int ->
        showTextSize(newSize)
      }
      getFontSize()
    }.also {
      fontSizePicker = it
    }
  }

  private fun showRatingDialog() {
    RatingDialog.newInstance(
      getString(R.string.dialog_rating_post_title),
      getString(R.string.dialog_rating_post_message)
    ).apply {
      setOnRated { rating: Int -> rateDiscussion(rating) }
      show(supportFragmentManager, RatingDialog::class.java.name)
    }
  }

  private fun toggleBookmark() {
    discussion?.let { disc ->
      presenterLazy.value.updateBookmarkStatus(post.key, disc.id)
    }
  }

  /**
   * The chosen size is applied before hiding; closing through back only hides the picker and skips
   * this step.
   */
  private fun toggleFontSize() {
    fontSizePicker?.applyFontSize()
    hideFontSizePicker()
  }

  private fun hideFontSizePicker() {
    fontSizePicker?.hideFrom(binding.toolbar)
    fontSizePicker = null
    setToolbarMode(false)
  }

  private fun openDiscussions() {
    discussion?.let { disc ->
      analyticsTracker.setCurrentPost(post)
      val intent = Intent(this, DiscussionsActivity::class.java)
      intent.putExtra("extra.DISCUSSION", disc)
      startActivity(intent, null)
    }
  }

  /**
   * Maps a star rating to a reaction status: 1 becomes AWFUL, 2 DISLIKE, 4 LIKE and 5 HOT. For
   * example, a rating of 4 calls addDiscussionLikes(id, "LIKE"), while 3 or any other value sends
   * nothing.
   */
  private fun rateDiscussion(rate: Int) {
    val discussion = discussion ?: return
    when (rate) {
      1 -> presenterLazy.value.addDiscussionLikes(discussion.id, "AWFUL")
      2 -> presenterLazy.value.addDiscussionLikes(discussion.id, "DISLIKE")
      4 -> presenterLazy.value.addDiscussionLikes(discussion.id, "LIKE")
      5 -> presenterLazy.value.addDiscussionLikes(discussion.id, "HOT")
    }
  }

  /**
   * The local broadcast carries the group key so that screens listening for this action can update
   * their own membership state.
   */
  private fun broadcastGroupMemberStatus() {
    val group = post.originalGroupInfo
    val intent = Intent()
    intent.action = "action.GROUP_MEMBER_STATUS_CHANGED"
    intent.putExtra("extra.GROUP_KID", group.key)
    LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
  }

  /**
   * Only asks to join when no membership is recorded, so tapping the button as a member does
   * nothing.
   */
  private fun joinGroup() {
    val groupInfo = post.originalGroupInfo
    if (groupInfo.meGroupInfo == null) {
      presenterLazy.value.addMemberToGroup(groupInfo.key)
    }
  }

  /**
   * The lookup tag matches the one passed to show in showRatingDialog.
   */
  private fun reattachRatingListener() {
    val fragment = supportFragmentManager.findFragmentByTag(RatingDialog::class.java.name)
    if (fragment != null) {
      (fragment as RatingDialog).setOnRated { rating: Int -> rateDiscussion(rating) }
    }
  }

  private fun setupBottomSheet() {
    sheetBehavior = BottomSheetBehavior.from(binding.layoutBottomSheetLikes.container)
    // Expanded swaps in a close icon and the likes title. Collapsed or hidden restores the back
    // arrow, clears the title and brings back the bottom bar that the likes button hid.
    // Intermediate states change nothing.
    sheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
      override fun onStateChanged(bottomSheet: View, newState: Int) {
        when {
          newState == BottomSheetBehavior.STATE_EXPANDED -> {
            supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close)
            binding.toolbarTitle.text = getString(R.string.toolbar_likes)
          }
          newState == BottomSheetBehavior.STATE_COLLAPSED || newState == BottomSheetBehavior.STATE_HIDDEN -> {
            supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_back)
            binding.toolbarTitle.text = ""
            binding.postBottomView.show()
          }
        }
      }

      override fun onSlide(bottomSheet: View, slideOffset: Float) {}
    })
  }

  /**
   * When a reaction badge is visible, a tap removes the user's reaction. Otherwise the tap opens
   * the reaction sheet and hides the bottom bar, but only from the collapsed or hidden state.
   */
  private fun setupClickListeners() {
    binding.likesButton.setOnClickListener {
      if (binding.postLikeStatus.isVisible) {
        discussion?.let { presenterLazy.value.removeDiscussionLikes(it.id) }
      } else {
        when (sheetBehavior.state) {
          BottomSheetBehavior.STATE_COLLAPSED, BottomSheetBehavior.STATE_HIDDEN -> {
            sheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            binding.postBottomView.hide()
          }
        }
      }
    }
    binding.commentsButton.setOnClickListener {
      openDiscussions()
    }
  }

  /**
   * Picking a reaction sends its status and collapses the sheet, but only once the discussion is
   * known.
   */
  private fun setupLikesAdapter() {
    val likeAdapter = LikeAdapter()
    likeAdapter.addItems(getReportItems())
    likeAdapter.setListener { item: LikeItem ->
      discussion?.let {
        presenterLazy.value.addDiscussionLikes(it.id, item.status)
        sheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
      }
    }
    binding.layoutBottomSheetLikes.recyclerViewLikes.adapter = likeAdapter
  }

  /**
   * With level 3 and city Tula the line reads "3 level, Tula", where "level" stands for
   * R.string.level; with an empty city it reads "3 level".
   */
  private fun bindPostData() {
    binding.postTitle.text = post.title
    binding.postDisplayName.text = post.authorInfo.displayName
    if (post.authorInfo.city.isNotEmpty()) {
      binding.postCityLevel.text = String.format(
        Locale.getDefault(),
        "%d %s, %s",
        post.authorInfo.level,
        getString(R.string.level),
        post.authorInfo.city
      )
    } else {
      binding.postCityLevel.text = String.format(
        Locale.getDefault(),
        "%d %s",
        post.authorInfo.level,
        getString(R.string.level)
      )
    }
    binding.groupTitle.text = String.format(
      Locale.getDefault(),
      "%s %s",
      getString(R.string.post_from_group),
      post.originalGroupInfo.title
    )
    binding.groupUsersCount.text = String.format(
      Locale.getDefault(),
      "%d %s",
      post.originalGroupInfo.usersCount,
      getString(R.string.group_users)
    )
    showPost(post)
    // On every global layout the web view's top is pinned to the app bar's bottom, including the
    // bar's current translation.
    binding.webView.viewTreeObserver.addOnGlobalLayoutListener {
      binding.webView.setTop(binding.appBarLayout.height + binding.appBarLayout.translationY.toInt())
    }
    // Any scroll collapses an expanded sheet. Past the app bar height the offset goes to the
    // CoordinatorLayout behavior as a pre-scroll; for example, with a 168 px bar a scroll to 200
    // is forwarded. While the view's top is not 0, any nonzero scroll is reset to 0.
    binding.webView.setOnScrollChangedCallback { t: Int ->
      if (this@PostActivity.sheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
        sheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
      }
      if (t > binding.appBarLayout.height) {
        val scrollView = binding.webView
        val layoutParams = scrollView.layoutParams as CoordinatorLayout.LayoutParams
        val behavior = layoutParams.behavior
        if (behavior != null) {
          val parent = scrollView.parent as CoordinatorLayout
          behavior.onNestedPreScroll(
            parent,
            scrollView,
            scrollView,
            0,
            t,
            IntArray(0),
            ViewCompat.TYPE_TOUCH
          )
        }
      }
      if (t != 0 && binding.webView.top != 0) {
        binding.webView.scrollTo(0, 0)
      }
    }
    // Forwards vertical drags on the coordinator to the web view's nested scrolling.
    val touchListener: View.OnTouchListener = object : View.OnTouchListener {
      private var lastY = 0
      private val mScrollOffset = IntArray(2)
      private val mScrollConsumed = IntArray(2)
      override fun onTouch(v: View, event: MotionEvent): Boolean {
        val vtev = MotionEvent.obtain(event)
        vtev?.recycle()
        val action = vtev.action
        val y = vtev.y.toInt()
        when (action) {
          MotionEvent.ACTION_DOWN -> {
            lastY = y
            binding.webView.startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL)
          }
          MotionEvent.ACTION_MOVE -> {
            // Positive when the finger moves up: lastY 500 and y 460 give dy 40.
            val dy = lastY - y
            binding.webView.dispatchNestedPreScroll(0, dy, mScrollConsumed, mScrollOffset)
            lastY = y
          }
          MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> binding.webView.stopNestedScroll()
        }
        // Consuming every event keeps the coordinator receiving MOVE and UP after DOWN, so nested
        // scrolling can start, continue and stop.
        return true
      }
    }
    binding.coordinator.setOnTouchListener(touchListener)
    binding.webView.setSpecificScroll(true)
    binding.webView.setOnPageStartedListener { showLoadingOverlay() }
    binding.webView.setOnPageFinishedListener { hideLoadingOverlay() }
    binding.groupMemberStatus.setOnClickListener { joinGroup() }
    // The avatar loads only for a non-empty URL; otherwise the view keeps its layout default.
    if (post.authorInfo.pictureUrl.isNotEmpty()) {
      Glide.with(this)
        .load(post.authorInfo.pictureUrl)
        .apply(AvatarOptions.avatarPlaceholderAndError())
        .into(binding.authorPicture)
    }
  }
}
