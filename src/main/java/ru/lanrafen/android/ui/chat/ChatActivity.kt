/*
 * Runs a group chat screen that shows a discussion's comments in three sorted tabs, a comment
 * composer with HTML tag buttons, and a bottom sheet with like and action buttons for the tapped
 * comment. The injected presenter does the data work: onResume attaches the view and loads the
 * discussion for the group, and showDiscussion builds the tabs and subscribes to the discussion's
 * topics. Presenter callbacks such as onCommentAdded, removeComment and showLikes are passed to
 * every CommentsFragment in the pager, and the comment count is then fetched again. group and
 * currentTab go through saveViewState and restoreViewState. The discussion must arrive before any
 * handler reads discussion.id.
 */
package ru.lanrafen.android.ui.chat

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import app.android.ext.getFileExtension
import app.android.ext.navigationBarHeight
import app.android.ext.getParcelableOrThrow
import app.android.ext.statusBarHeight
import app.android.ext.hide
import app.android.ext.hideKeyboard
import app.android.ext.isPortrait
import app.android.ext.pxToDp
import app.android.ext.setupActionBar
import app.android.ext.show
import app.android.ext.showErrorSnackbar
import app.android.ext.showSuccessSnackbar
import app.avatar.AvatarOptions
import app.binding.ChatActivityBinding
import app.errors2.getLikeItems
import app.ui.base.BaseActivity
import app.widget.ext.fragmentAdapter
import app.widget.ext.setOnPageSelected
import app.dialog.DoubleInputDialogFragment
import app.dialog.InputDialogFragment
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.hitechrush.codegym.R
import com.theartofdev.edmodo.cropper.CropImage
import chat.ChatPresenter
import chat.ChatView
import ui.adapters.LikeAdapter
import ui.discussions.comments.CommentsFragment
import ui.discussions.comments.CommentsHost
import app.widget.ext.FragmentAdapter
import org.koin.android.ext.android.inject
import ru.lanrafen.android.domain.entity.comments.Comment
import ru.lanrafen.android.domain.entity.discussions.Discussion
import ru.lanrafen.android.domain.entity.groups.Group
import ru.lanrafen.android.domain.entity.likes.Likes
import ru.lanrafen.android.ui.discussions.comments.add.CommentAddActivity
import ru.lanrafen.android.ui.discussions.comments.reply.CommentReplyActivity
import java.io.ByteArrayOutputStream
import java.util.Locale

class ChatActivity : BaseActivity(), ChatView, CommentsHost {
   private lateinit var discussion: Discussion
   private lateinit var group: Group
   /**
    * Latest count from showCommentsCount, exposed to fragments through getCommentCount; stays 0
    * until the presenter reports one.
    */
   private var commentCount: Int = 0
   override fun getCommentCount() = commentCount
   /**
    * Set by onCommentClicked and read by the sheet buttons, the likes listener and showLikes; it
    * is never cleared, so it keeps the last tapped comment.
    */
   private var selectedComment: Comment? = null
   /**
    * Index of the visible pager page, kept in step by setOnPageSelected and saved across
    * recreation.
    */
   private var currentTab: Int = 0
   /**
    * Tracks whether the tag panel was shown, so the panel is hidden only when the keyboard
    * actually closes.
    */
   private var keyboardVisible: Boolean = false
   private lateinit var sheetBehavior: BottomSheetBehavior<LinearLayout>
   /**
    * Lazy without synchronization; every access shown here comes from lifecycle methods and UI
    * callbacks.
    */
   private val presenter: ChatPresenter by inject(mode = LazyThreadSafetyMode.NONE)
   private lateinit var binding: ChatActivityBinding
   override fun getSnackbarAnchor(): View? = binding.rootLayout

   protected override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      binding = ChatActivityBinding.inflate(layoutInflater)
      val view = binding.root
      this.setContentView(view)
      val toolbar = binding.toolbar
      this.setupActionBar(toolbar)
      // The sheet behavior must exist before any click or back press calls hideBottomSheet.
      initBottomSheet()
      setupLikesAdapter()
      setupFormatButtons()
      // group is lateinit, so restoreViewState must have assigned it by now, or this read throws.
      bindGroup(group)
   }

   protected override fun onResume() {
      super.onResume()
      presenter.setView(this)
      // The flag is cleared before loading, so the discussion is requested once per set flag,
      // while setView runs on every resume.
      if (initialized) {
         initialized = false
         presenter.loadChatDiscussion(group.id)
      }
   }

   protected override fun onDestroy() {
      super.onDestroy()
      presenter.cancel()
      presenter.disconnect()
   }

   public override fun onBackPressed() {
      if (!hideBottomSheet()) {
         super.onBackPressed()
      }
   }

   public override fun onSupportNavigateUp(): Boolean {
      this.onBackPressed()
      return true
   }

   override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
      super.onActivityResult(requestCode, resultCode, data)
      // Cancelled results are ignored. The request codes match launchImagePicker (42), the reply
      // button (20) and the edit button (40).
      if (resultCode == RESULT_OK) {
         when (requestCode) {
            42 -> {
               val uri = CropImage.getPickImageResultUri(this, data)
               // The `!!` throws if the picker returned no URI; a URI without a known extension
               // uploads nothing.
               val extension = getFileExtension(uri!!)
               if (extension != null) {
                  val bitmap = MediaStore.Images.Media.getBitmap(contentResolver, uri)
                  val stream = ByteArrayOutputStream()
                  // The image is always re-encoded as JPEG at quality 100, but the picked file's
                  // own extension is what gets sent with the bytes.
                  bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                  presenter.uploadImage(stream.toByteArray(), extension)
               }
            }
            else -> {
               // Reply and edit screens both return the comment under the same key used when they
               // were launched.
               val comment = data?.getParcelableExtra<Comment>("extra.COMMENT")
               when (requestCode) {
                  20 -> if (comment != null) addAnswer(comment)
                  40 -> if (comment != null) updateComment(comment)
               }
            }
         }
      }
   }

   private fun launchImagePicker() {
      try {
         startActivityForResult(CropImage.getPickImageChooserIntent(this, "", false, true), 42)
      } catch (exception: ActivityNotFoundException) {
         // With no app able to pick an image, only the stack trace is printed and the user sees
         // nothing.
         exception.printStackTrace()
      }
   }

   private fun hideBottomSheet(): Boolean {
      // Returns true only when an expanded sheet was collapsed, so Back closes the sheet before it
      // leaves the screen.
      if (sheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
         sheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
         return true
      }
      return false
   }

   private fun initBottomSheet() {
      sheetBehavior = BottomSheetBehavior.from(binding.layoutBottomSheetLikes.container)
   }

   private fun setupFormatButtons() {
      // Bar heights are read once here and reused on every layout pass.
      val statusBarH = statusBarHeight
      val navBarH = navigationBarHeight
      // Shows the HTML tag panel while the soft keyboard is open
      val listener = ViewTreeObserver.OnGlobalLayoutListener {
         val rootView = binding.layoutKeyboard.contentRoot.rootView
         // Example: a root of 2000 px, content of 1100 px and a 60 px status bar give 840 px; in
         // portrait a 120 px navigation bar leaves 720 px, which pxToDp converts before the 120 dp
         // test.
         val heightDiff = rootView.height - binding.layoutKeyboard.contentRoot.height - statusBarH
         val heightDiffInPx = if (isPortrait) {
            heightDiff - navBarH
         } else {
            heightDiff
         }
         if (pxToDp(heightDiffInPx.toFloat()) > 120f) {
            keyboardVisible = true
            binding.layoutKeyboard.htmlTagsPanel.show()
         } else if (keyboardVisible) {
            keyboardVisible = false
            binding.layoutKeyboard.htmlTagsPanel.hide()
         }
      }
      binding.layoutKeyboard.contentRoot.viewTreeObserver.addOnGlobalLayoutListener(listener)
      binding.layoutKeyboard.boldButton.setOnClickListener {
         insertText(getString(R.string.tag_bold))
      }
      binding.layoutKeyboard.italicButton.setOnClickListener {
         insertText(getString(R.string.tag_italic))
      }
      binding.layoutKeyboard.underlinedButton.setOnClickListener {
         insertText(getString(R.string.tag_underlined))
      }
      binding.layoutKeyboard.strikethroughButton.setOnClickListener {
         insertText(getString(R.string.tag_strikethrough))
      }
      binding.layoutKeyboard.linkButton.setOnClickListener {
         showUrlDialog()
      }
      binding.layoutKeyboard.pictureButton.setOnClickListener {
         showPictureDialog()
      }
      binding.layoutKeyboard.codeButton.setOnClickListener {
         insertText(getString(R.string.tag_code))
      }
      binding.layoutKeyboard.sendButton.setOnClickListener { view ->
         presenter.sendNewComment(discussion.id, binding.layoutKeyboard.addCommentText.text.toString())
         view.hideKeyboard()
         binding.layoutKeyboard.addCommentText.setText("")
      }
   }

   /**
    * After recreation the fragment manager restores the dialog but not its lambdas, so the submit
    * handler is attached again by looking it up under the tag used in showUrlDialog.
    */
   private fun attachUrlDialogListener() {
      val tag = DoubleInputDialogFragment::class.java.name
      // No dialog open under that tag means there is nothing to rebind.
      val fragment = supportFragmentManager.findFragmentByTag(tag) as DoubleInputDialogFragment? ?: return
      fragment.setOnSubmit { link, name ->
         insertText(getString(R.string.tag_url, link, name))
      }
   }

   /**
    * Rebinds both handlers of a restored picture dialog, matching what showPictureDialog sets up.
    */
   private fun attachPictureDialogListener() {
      val tag = InputDialogFragment::class.java.name
      val fragment = supportFragmentManager.findFragmentByTag(tag) as InputDialogFragment? ?: return
      fragment.setOnConfirm {
         // Confirm starts the gallery or camera picker, whose result returns with request code 42.
         launchImagePicker()
      }
      fragment.setOnSubmit { link ->
         insertText(fragment.getString(R.string.tag_image_url, link, link))
      }
   }

   private fun showUrlDialog() {
      val dialog = DoubleInputDialogFragment.create().also {
         it.setOnSubmit { link, name ->
            insertText(it.getString(R.string.tag_url, link, name))
         }
      }
      // The class name is the tag that attachUrlDialogListener searches for.
      dialog.show(supportFragmentManager, DoubleInputDialogFragment::class.java.name)
   }

   private fun showPictureDialog() {
      val dialog = InputDialogFragment.create().also {
         it.setOnConfirm {
            launchImagePicker()
         }
         it.setOnSubmit { link ->
            insertText(it.getString(R.string.tag_image_url, link, link))
         }
      }
      dialog.show(supportFragmentManager, InputDialogFragment::class.java.name)
   }

   /**
    * Inserts at the cursor start without replacing any selected text.
    */
   private fun insertText(text: String) {
      val editText = binding.layoutKeyboard.addCommentText.text
      editText?.insert(binding.layoutKeyboard.addCommentText.selectionStart, text)
   }

   /**
    * Keys match those read in restoreViewState and those passed by the launching intent.
    */
   override fun saveViewState(): Bundle {
      return Bundle().apply {
         putParcelable("extra.GROUP", group)
         putInt("extra.CURRENT_ITEM", currentTab)
      }
   }

   override fun restoreViewState(bundle: Bundle?) {
      // A null bundle means a fresh start, so the values come from the intent extras; if there are
      // no extras, group stays unassigned.
      if (bundle == null) {
         val restoreData = intent.extras
         if (restoreData != null) {
            group = restoreData.getParcelableOrThrow<Group>("extra.GROUP")
            currentTab = restoreData.getInt("extra.CURRENT_ITEM")
         }
      } else {
         // Restored dialogs get their handlers back before the state fields are read.
         attachPictureDialogListener()
         attachUrlDialogListener()
         group = bundle.getParcelableOrThrow<Group>("extra.GROUP")
         currentTab = bundle.getInt("extra.CURRENT_ITEM")
      }
   }

   override fun onCommentsScrollStateChanged(isScrolling: Boolean) {
      // Any scroll change, starting or stopping, collapses an open sheet.
      hideBottomSheet()
   }

   private fun showReplyComplainButtons() {
      // Clearing first keeps exactly one button set in the container when comments are tapped
      // again.
      binding.layoutBottomSheetLikes.actionButtonsContainer.removeAllViews()
      binding.layoutBottomSheetLikes.actionButtonsContainer.show()
      val childView = layoutInflater.inflate(R.layout.layout_reply_complain_buttons, null, false)
      childView.findViewById<View>(R.id.replyButton).setOnClickListener {
         // The reply screen's result returns as request code 20 and goes to addAnswer.
         startActivityForResult(Intent(this@ChatActivity, CommentReplyActivity::class.java).apply {
            putExtra("extra.COMMENT", selectedComment)
            putExtra("extra.DISCUSSION_ID", discussion.id)
         }, 20)
         hideBottomSheet()
      }
      childView.findViewById<View>(R.id.complainButton).setOnClickListener {
         hideBottomSheet()
         getSnackbarAnchor()?.showSuccessSnackbar(getString(R.string.sent_complain))
      }
      binding.layoutBottomSheetLikes.actionButtonsContainer.addView(childView)
   }

   private fun showEditDeleteButtons() {
      binding.layoutBottomSheetLikes.actionButtonsContainer.removeAllViews()
      binding.layoutBottomSheetLikes.actionButtonsContainer.show()
      val childView = layoutInflater.inflate(R.layout.layout_update_delete_buttons, null, false)
      childView.findViewById<View>(R.id.editButton).setOnClickListener {
         // The edit screen's result returns as request code 40 and goes to updateComment.
         startActivityForResult(Intent(this@ChatActivity, CommentAddActivity::class.java).apply {
            putExtra("extra.COMMENT", selectedComment)
            putExtra("extra.DISCUSSION_ID", discussion.id)
         }, 40)
         hideBottomSheet()
      }
      childView.findViewById<View>(R.id.deleteButton).setOnClickListener {
         val comment = selectedComment
         if (comment != null) {
            // The removal shows up through the presenter's removeComment callback, which also
            // refreshes the count.
            presenter.deleteComment(discussion.id, comment.id)
            hideBottomSheet()
         }
      }
      binding.layoutBottomSheetLikes.actionButtonsContainer.addView(childView)
   }

   private fun setupLikesAdapter() {
      val likesAdapter = LikeAdapter()
      likesAdapter.addItems(getLikeItems())
      likesAdapter.setListener {
         // A like tapped before any comment was selected does nothing.
         selectedComment?.let { comment ->
            presenter.addDiscussionLikes(discussion.id, comment.id, it.status)
            sheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
         }
      }
      binding.layoutBottomSheetLikes.recyclerViewLikes.adapter = likesAdapter
   }

   override fun showDiscussion(discussion: Discussion) {
      // Must be assigned before setupTabs and topicMessages, which both read the discussion.
      this.discussion = discussion
      setupTabs(discussion)
      presenter.subscribe(topicMessages)
   }

   override fun onCommentClicked(comment: Comment) {
      selectedComment = comment
      // The tapped comment's owner decides which button set is shown: edit and delete for the
      // current user, reply and complain for anyone else.
      if (presenter.isCurrentUser(comment.owner.id)) {
         showEditDeleteButtons()
      } else {
         showReplyComplainButtons()
      }
      // Only a collapsed sheet is expanded; other states such as dragging or settling are left
      // alone.
      if (sheetBehavior.state == BottomSheetBehavior.STATE_COLLAPSED) {
         sheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
      }
   }

   override fun onCommentAdded(comment: Comment) {
      // Every page is cast to CommentsFragment, which holds because setupTabs fills the pager only
      // with CommentsFragments.
      binding.viewPager.fragmentAdapter.getFragments().forEach {
         (it as CommentsFragment).onNewComment(comment)
      }
      presenter.getCommentsCount(discussion.id)
   }

   override fun showLikes(likes: Likes) {
      // The new likes are stored on the selected comment and pushed to every tab; with no
      // selection the update is dropped.
      selectedComment?.let { comment ->
         comment.likes = likes
         binding.viewPager.fragmentAdapter.getFragments().forEach {
            (it as CommentsFragment).updateLikes(comment.id, likes)
         }
         hideBottomSheet()
      }
   }

   override fun insertImage(imageKey: String, imageExtension: String) {
      // The format string takes the key, the extension and then the key twice more.
      val key = getString(R.string.tag_image_comment, imageKey, imageExtension, imageKey, imageKey)
      insertText(key)
   }

   override fun updateComment(comment: Comment) {
      binding.viewPager.fragmentAdapter.getFragments().forEach {
         (it as CommentsFragment).updateComment(comment)
      }
   }

   override fun removeComment(commentId: Int) {
      binding.viewPager.fragmentAdapter.getFragments().forEach {
         (it as CommentsFragment).removeComment(commentId)
      }
      presenter.getCommentsCount(discussion.id)
   }

   override fun addAnswer(comment: Comment) {
      // Only the visible tab scrolls to the new answer; the other tabs are not told about it.
      val fragment = binding.viewPager.fragmentAdapter.getItem(currentTab)
      (fragment as CommentsFragment).scrollToComment(comment)
      presenter.getCommentsCount(discussion.id)
   }

   override fun showEmptyTextError() {
      getSnackbarAnchor()?.showErrorSnackbar(getString(R.string.empty_reply_message))
   }

   override fun showRequestLimitError() {
      getSnackbarAnchor()?.showErrorSnackbar(getString(R.string.error_request_limit_image))
   }

   override fun showCommentsCount(count: Int) {
      commentCount = count
      // Example: a count of 5 shows "5" followed by a space and the chat title string.
      binding.chatCommentsCount.text = String.format(
         Locale.getDefault(),
         "%d %s",
         count,
         getString(R.string.chat_toolbar_title)
      )
   }

   private fun setupTabs(discussion: Discussion) {
      binding.tabsContainer.show()
      // The three pages share a discussion and a starting page of 1 and differ only in sort order.
      val fragments = arrayOf<Fragment>(
         CommentsFragment.newInstance(discussion.id, "POPULAR", 1),
         CommentsFragment.newInstance(discussion.id, "CREATED_TIME_DESC", 1),
         CommentsFragment.newInstance(discussion.id, "CREATED_TIME_ASC", 1)
      )
      binding.viewPager.apply {
         val pagerAdapter = FragmentAdapter(supportFragmentManager).apply {
            // Titles are matched to fragments by index, so tabTitles and fragments must both have
            // three entries.
            tabTitles.forEachIndexed { index, title ->
               addTab(fragments[index] to title)
            }
         }
         // Keeping all three pages alive lets the fan-out methods reach every fragment.
         setOffscreenPageLimit(3)
         this.setOnPageSelected {
            currentTab = it
         }
         adapter = pagerAdapter
         // The pager opens on the newest-first tab, and currentTab is set to match it directly.
         currentTab = 1
         setCurrentItem(1)
      }
      binding.tabLayout.setupWithViewPager(binding.viewPager)
   }

   private fun bindGroup(group: Group) {
      binding.toolbarTitle.text = group.title
      // Loads the group avatar into the toolbar using the shared disk-cache options.
      Glide.with(this)
         .load(group.avatarUrl)
         .apply(AvatarOptions.defaultDiskCache())
         .into(binding.toolbarGroupImage)
   }

   private val tabTitles: Array<String>
      get() = arrayOf(
         getString(R.string.tab_comments_popular),
         getString(R.string.tab_comments_new),
         getString(R.string.tab_comments_old)
      )

   /**
    * Builds the added, updated and deleted topic names for the current discussion; it reads
    * discussion, so it is valid only after showDiscussion.
    */
   private val topicMessages: List<String>
      get() = listOf(
         getString(R.string.topic_added, discussion.id),
         getString(R.string.topic_updated, discussion.id),
         getString(R.string.topic_deleted, discussion.id)
      )
}
