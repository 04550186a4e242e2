/*
 * Lets the user write a reply to a comment, showing the comment being answered above the editor
 * and passing the text to CommentReplyPresenter. The comment and discussion id come from intent
 * extras on first launch and are carried across recreation through saveViewState and
 * restoreViewState. A formatting panel inserts tag strings at the cursor while the keyboard is
 * open, and its link and picture buttons open dialogs whose callbacks are re-bound after
 * recreation. A picked image is re-encoded as JPEG and uploaded by the presenter, which calls back
 * onImageUploaded to insert an image tag. onReplySent returns the new comment as the activity
 * result and finishes.
 */
package ru.lanrafen.android.ui.discussions.comments.reply

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.provider.MediaStore
import android.view.Menu
import android.view.MenuItem
import android.view.View
import app.android.ext.formatDateTime
import app.android.ext.getFileExtension
import app.android.ext.navigationBarHeight
import app.android.ext.getParcelableOrThrow
import app.android.ext.statusBarHeight
import app.android.ext.invisible
import app.android.ext.isPortrait
import app.android.ext.pxToDp
import app.android.ext.setupActionBar
import app.android.ext.show
import app.android.ext.showErrorSnackbar
import app.avatar.AvatarOptions
import app.binding.CommentReplyBinding
import app.dialog.DoubleInputDialogFragment
import app.dialog.InputDialogFragment
import org.koin.android.ext.android.getKoin
import app.ui.base.BaseActivity
import com.bumptech.glide.Glide
import com.hitechrush.codegym.R
import com.theartofdev.edmodo.cropper.CropImage
import discussions.reply.CommentReplyPresenter
import discussions.reply.CommentReplyView
import java.io.ByteArrayOutputStream
import java.util.Locale
import ru.lanrafen.android.domain.entity.comments.Comment

class CommentReplyActivity : BaseActivity(), CommentReplyView {

    /**
     * Resolved from Koin on first access with no locking, so the first access should come from the
     * main thread.
     */
    private val presenter: CommentReplyPresenter by lazy(LazyThreadSafetyMode.NONE) {
        getKoin().get(CommentReplyPresenter::class, null, null)
    }

    private lateinit var binding: CommentReplyBinding

    private lateinit var comment: Comment
    /**
     * Stays 0 until restoreViewState reads it from the extras or the saved bundle.
     */
    private var discussionId: Int = 0

    /**
     * Set by the layout listener so the panel is hidden once when the keyboard closes, not on
     * every later layout pass.
     */
    private var keyboardVisible = false

    override fun getSnackbarAnchor(): View? {
        return binding.coordinator
    }

    override fun restoreViewState(savedViewState: Bundle?) {
        // bindComment reads comment, so this branch must have set it; if the intent has no extras,
        // comment stays uninitialized and the first read throws.
        if (savedViewState == null) {
            intent.extras?.let { extras ->
                comment = extras.getParcelableOrThrow("extra.COMMENT")
                discussionId = extras.getInt("extra.DISCUSSION_ID")
            }
        } else {
            // Re-binds the callbacks of any dialog the fragment manager brought back, so they
            // insert into this activity's editor.
            restorePictureDialog()
            restoreUrlDialog()
            comment = savedViewState.getParcelableOrThrow("extra.COMMENT")
            discussionId = savedViewState.getInt("extra.DISCUSSION_ID")
        }
    }

    override fun saveViewState(): Bundle? {
        return Bundle().apply {
            putParcelable("extra.COMMENT", comment)
            putInt("extra.DISCUSSION_ID", discussionId)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Other request codes and cancelled picks are ignored.
        if (requestCode == PICK_IMAGE && resultCode == Activity.RESULT_OK) {
            val result = CropImage.getPickImageResultUri(this, data)!!

            // If no extension can be found, the picked image is dropped without any message.
            val extension = getFileExtension(result)
            if (extension != null) {
                val bitmap = MediaStore.Images.Media.getBitmap(contentResolver, result)
                val baos = ByteArrayOutputStream()
                // Quality 100 re-encodes any source format as JPEG, while the extension passed on
                // is the one taken from the picked file.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
                presenter.uploadImage(baos.toByteArray(), extension)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = CommentReplyBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupActionBar(binding.toolbar)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close)

        bindComment()
        setupListeners()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_comment_send, menu)
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the presenter's pending work so it does not call back into a destroyed activity.
        presenter.cancel()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
            R.id.send -> sendComment()
        }

        // Reports every item as handled, including ids not matched above.
        return true
    }

    override fun onResume() {
        super.onResume()
        // The view is attached again on each resume, so callbacks reach the current instance.
        presenter.setView(this)
    }

    override fun onImageUploaded(imageKey: String, imageExtension: String) {
        // The image key is passed three times because the tag format takes it in three places.
        val tag = getString(R.string.tag_image_comment, imageKey, imageExtension, imageKey, imageKey)
        insertText(tag)
    }

    override fun onReplySent(comment: Comment) {
        val intent = Intent().apply {
            putExtra("extra.COMMENT", comment)
        }
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun showEmptyMessageError() {
        getSnackbarAnchor()?.let {
            it.showErrorSnackbar(getString(R.string.empty_reply_message))
        }
    }

    private fun insertText(text: String) {
        binding.replyText.text?.insert(binding.replyText.selectionStart, text)
    }

    private fun pickImage() {
        try {
            // If no app can handle the chooser, the exception is only logged and the user sees
            // nothing.
            startActivityForResult(CropImage.getPickImageChooserIntent(this, "", false, true), PICK_IMAGE)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }

    }

    private fun sendComment() {
        // A parentCommentId of 0 marks a top-level comment, which becomes the parent of the reply.
        // Otherwise the reply is filed under that comment's parent: replying to comment 9 whose
        // parent is 7 sends 7, keeping threads one level deep. The owner id is still the author of
        // the comment being answered.
        if (comment.parentCommentId == 0) {
            presenter.sendReplyMessage(discussionId, comment.id, comment.owner.id, binding.replyText.text.toString())
        } else {
            presenter.sendReplyMessage(discussionId, comment.parentCommentId, comment.owner.id, binding.replyText.text.toString())
        }
    }

    private fun showAddPictureDialog() {
        // Confirm starts the device image picker; submit inserts a tag for a typed image URL.
        val picker = { pickImage() }

        val dialog = InputDialogFragment.create().apply {
            setOnConfirm(picker)

            setOnSubmit { url ->
                val tag = getString(R.string.tag_image_url, url, url)
                insertText(tag)
            }
        }

        dialog.show(supportFragmentManager, InputDialogFragment::class.java.name)
    }

    private fun showAddUrlDialog() {
        val dialog = DoubleInputDialogFragment.create().apply {
            setOnSubmit { url, name ->
                val tag = getString(R.string.tag_url, url, name)
                insertText(tag)
            }
        }

        dialog.show(supportFragmentManager, DoubleInputDialogFragment::class.java.name)
    }

    private fun restorePictureDialog() {
        val dialog = supportFragmentManager.findFragmentByTag(InputDialogFragment::class.java.name) as InputDialogFragment?
        if (dialog != null) {
            dialog.apply {
                setOnConfirm { pickImage() }

                setOnSubmit { url ->
                    val tag = getString(R.string.tag_image_url, url, url)
                    insertText(tag)
                }
            }
        }
    }

    private fun restoreUrlDialog() {
        val dialog = supportFragmentManager.findFragmentByTag(DoubleInputDialogFragment::class.java.name) as DoubleInputDialogFragment?
        if (dialog != null) {
            dialog.apply {
                setOnSubmit { url, name ->
                    val tag = this@CommentReplyActivity.getString(R.string.tag_url, url, name)
                    insertText(tag)
                }
            }
        }
    }

    private fun bindComment() {
        // With an empty URL nothing is loaded and the view keeps its layout default.
        if (comment.owner.pictureUrl.isNotEmpty()) {
            Glide.with(this)
                .load(comment.owner.pictureUrl)
                .apply(AvatarOptions.avatarPlaceholderAndError())
                .into(binding.userPicture)
        }
        binding.userDisplayName.text = comment.owner.displayName

        // With level 5 and city "Paris", this gives "5 <level string>, Paris"; with no city, the
        // comma part is dropped.
        if (comment.owner.city.isNotEmpty()) {
            binding.userLevelCity.text = String.format(
                Locale.getDefault(), "%d %s, %s",
                comment.owner.level, getString(R.string.level), comment.owner.city
            )
        } else {
            binding.userLevelCity.text = String.format(
                Locale.getDefault(), "%d %s",
                comment.owner.level, getString(R.string.level)
            )
        }
        binding.commentTime.text = formatDateTime(comment.time)
        binding.webView.loadContent(comment.message, true)
    }

    private fun setupListeners() {
        // Bar heights are read once here and reused on every layout pass.
        val statusBarHeight = this.statusBarHeight
        val navBarHeight = navigationBarHeight

        // The formatting panel is shown only while the soft keyboard takes up the screen
        binding.keyboardLayout.container.viewTreeObserver.addOnGlobalLayoutListener {
            // The part of the root view not taken by the container, less the status bar,
            // approximates the keyboard height. Example: root 2000px, container 1200px, status bar
            // 80px gives 720px.
            val panelRootHeight = binding.keyboardLayout.container.rootView.height - binding.keyboardLayout.container.height - statusBarHeight
            // Continuing the example in portrait, a 120px navigation bar leaves 600px, which at
            // density 3 is 200dp and so shows the panel.
            val keyboardHeight = pxToDp((if (isPortrait) panelRootHeight - navBarHeight else panelRootHeight).toFloat())

            // 120dp is the threshold for treating the layout shrink as an open keyboard.
            if (keyboardHeight > 120) {
                keyboardVisible = true
                binding.keyboardLayout.container.show()
            }
            else if (keyboardVisible) {
                binding.keyboardLayout.container.invisible()
                keyboardVisible = false
            }
        }
        binding.keyboardLayout.bold.setOnClickListener { insertText(getString(R.string.tag_bold)) }
        binding.keyboardLayout.italic.setOnClickListener { insertText(getString(R.string.tag_italic)) }
        binding.keyboardLayout.underlined.setOnClickListener { insertText(getString(R.string.tag_underlined)) }
        binding.keyboardLayout.strikethrough.setOnClickListener { insertText(getString(R.string.tag_strikethrough)) }
        binding.keyboardLayout.link.setOnClickListener { showAddUrlDialog() }
        binding.keyboardLayout.picture.setOnClickListener { showAddPictureDialog() }
        binding.keyboardLayout.code.setOnClickListener { insertText(getString(R.string.tag_code)) }
    }

    companion object {
        /**
         * Request code matched in onActivityResult to recognise the image-pick result.
         */
        private const val PICK_IMAGE = 42
    }
}
