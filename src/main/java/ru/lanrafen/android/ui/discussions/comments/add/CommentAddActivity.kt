/*
 * Lets the user write a new comment for a discussion or edit an existing one, then sends the text
 * through the injected presenter. The presenter reports back through the CommentAddView callbacks.
 * `comment` and `discussionId` are filled in `restoreViewState`, from saved state or from intent
 * extras, and a non-null `comment` switches sending to update mode. Formatting buttons insert
 * string-resource tags at the cursor. A picked image is re-encoded as JPEG and uploaded, and its
 * tag is inserted once the presenter calls `onImageUploaded`. A successful send returns the
 * comment to the caller under EXTRA_COMMENT and closes the screen.
 */
package ru.lanrafen.android.ui.discussions.comments.add

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.provider.MediaStore
import android.view.Menu
import android.view.MenuItem
import app.ui.base.BaseActivity
import app.binding.AddCommentBinding
import com.hitechrush.codegym.R
import com.theartofdev.edmodo.cropper.CropImage
import app.ui.comments.CommentAddPresenter
import app.ui.comments.CommentAddView
import app.dialog.DoubleInputDialogFragment
import app.dialog.InputDialogFragment
import app.android.ext.getFileExtension
import app.android.ext.navigationBarHeight
import app.android.ext.statusBarHeight
import app.android.ext.invisible
import app.android.ext.isPortrait
import app.android.ext.pxToDp
import app.android.ext.setupActionBar
import app.android.ext.show
import app.android.ext.showErrorSnackbar
import org.koin.android.ext.android.inject
import ru.lanrafen.android.domain.entity.comments.Comment
import java.io.ByteArrayOutputStream

/**
 * Screen for writing a new comment or editing an existing one.
 */
class CommentAddActivity : BaseActivity(), CommentAddView {

    /**
     * Resolved lazily through Koin on first use, and the same presenter instance serves the whole
     * activity.
     */
    private val presenter by inject<CommentAddPresenter>()

    private lateinit var binding: AddCommentBinding

    /**
     * Remembers that the panel was shown, so the hide branch runs once per keyboard close rather
     * than on every layout pass.
     */
    private var keyboardVisible = false

    /**
     * Non-null means edit mode, and its id is what the update request targets.
     */
    private var comment: Comment? = null
    /**
     * Stays 0 when neither saved state nor intent extras provide it.
     */
    private var discussionId: Int = 0

    override fun getSnackbarAnchor() = binding.contentLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AddCommentBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupActionBar(binding.toolbar)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close)

        // Prefills the editor only if `comment` is already set when `onCreate` reaches this line.
        comment?.let { binding.addCommentText.setText(it.message) }
        setupListeners()
    }

    override fun onResume() {
        super.onResume()
        // The view is attached on every resume so that presenter callbacks reach the current
        // activity instance.
        presenter.setView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops pending presenter work so no callback arrives after the activity is gone.
        presenter.cancel()
    }

    override fun restoreViewState(state: Bundle?) {
        if (state != null) {
            // The fragment manager recreates open dialogs, but their old lambdas point at the
            // destroyed activity, so they are rebound to this one.
            attachPictureDialogListener()
            attachUrlDialogListener()
            comment = state.getParcelable(EXTRA_COMMENT)
            discussionId = state.getInt(EXTRA_DISCUSSION_ID)
        } else {
            // On first launch the values come from the intent, and if it has no extras the
            // defaults stay (null comment, id 0).
            intent.extras?.apply {
                comment = getParcelable(EXTRA_COMMENT)
                discussionId = getInt(EXTRA_DISCUSSION_ID)
            }
        }
    }

    override fun saveViewState() = Bundle().apply {
        // Written only in edit mode, so a new comment restores as null and stays in create mode.
        comment?.let { putParcelable(EXTRA_COMMENT, it) }
        putInt(EXTRA_DISCUSSION_ID, discussionId)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_comment_send, menu)
        return true
    }

    /**
     * Every other menu item is also reported as handled.
     */
    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        android.R.id.home -> {
            onBackPressed()
            true
        }

        R.id.send -> {
            // On this branch `comment` is known to be non-null because `isEditing` checks it.
            if (isEditing()) {
                presenter.sendUpdateMessage(
                        discussionId,
                        comment!!.id,
                        binding.addCommentText.text.toString()
                )
            } else {
                presenter.sendNewMessage(discussionId, binding.addCommentText.text.toString())
            }
            true
        }

        else -> true
    }

    private fun setupListeners() {
        val top = statusBarHeight
        val bottom = navigationBarHeight
        // Shows the formatting panel only while the soft keyboard is open
        binding.layoutKeyboard.keyboardPanelRootView.viewTreeObserver.addOnGlobalLayoutListener {
            // Example: root height 2400 px, panel 1500 px, status bar 80 px gives 820. In
            // portrait, subtracting a 120 px navigation bar leaves 700, which pxToDp converts
            // before the comparison with 120.
            val screenHeight =
                    binding.layoutKeyboard.keyboardPanelRootView.rootView.height
            val heightDifference = screenHeight - binding.layoutKeyboard.keyboardPanelRootView.height - top
            val height = pxToDp((if (isPortrait) heightDifference - bottom else heightDifference).toFloat())
            // In landscape the navigation bar height is not subtracted.
            if (height > 120) {
                keyboardVisible = true
                binding.layoutKeyboard.keyboardPanelRootView.show()
            } else if (keyboardVisible) {
                binding.layoutKeyboard.keyboardPanelRootView.invisible()
                keyboardVisible = false
            }
        }

        binding.layoutKeyboard.boldButton.setOnClickListener { insertAtCursor(getString(R.string.tag_bold)) }
        binding.layoutKeyboard.italicButton.setOnClickListener { insertAtCursor(getString(R.string.tag_italic)) }
        binding.layoutKeyboard.underlineButton.setOnClickListener { insertAtCursor(getString(R.string.tag_underlined)) }
        binding.layoutKeyboard.strikethroughButton.setOnClickListener { insertAtCursor(getString(R.string.tag_strikethrough)) }
        binding.layoutKeyboard.urlButton.setOnClickListener { showAddUrlDialog() }
        binding.layoutKeyboard.pictureButton.setOnClickListener { showAddPictureDialog() }
        binding.layoutKeyboard.codeButton.setOnClickListener { insertAtCursor(getString(R.string.tag_code)) }
    }

    private fun insertAtCursor(item: String) {
        // The tag is inserted before any selected text, and the selection itself is kept. If the
        // editor text is null, nothing happens.
        binding.addCommentText.text?.insert(binding.addCommentText.selectionStart, item)
    }

    private fun isEditing() = comment != null

    private fun startImagePicker() {
        try {
            startActivityForResult(
                    CropImage.getPickImageChooserIntent(this, "", false, true),
                    REQUEST_PICK_PICTURE
            )
        } catch (e: ActivityNotFoundException) {
            // When no app can handle the chooser, the stack trace is printed and the user gets no
            // message.
            e.printStackTrace()
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == REQUEST_PICK_PICTURE && resultCode == RESULT_OK) {
            // The `!!` throws if no URI can be read from the result.
            val uri = CropImage.getPickImageResultUri(this, data)!!
            val extension = this.getFileExtension(uri)
            // If the file extension cannot be determined, the picked image is dropped without
            // feedback.
            if (extension != null) {
                val bm = MediaStore.Images.Media.getBitmap(contentResolver, uri)
                val baos = ByteArrayOutputStream()
                // The image is always re-encoded as JPEG at quality 100, while the original file's
                // extension is what gets sent with the upload.
                bm.compress(Bitmap.CompressFormat.JPEG, 100, baos)
                val byteArray = baos.toByteArray()

                presenter.uploadImage(byteArray, extension)
            }
        }
    }

    override fun onImageUploaded(
        imageKey: String,
        imageExtension: String
    ) {
        // The format arguments go in the order key, extension, key, key, matching the placeholders
        // of `tag_image_comment`.
        insertAtCursor(
                getString(
                        R.string.tag_image_comment,
                        imageKey,
                        imageExtension,
                        imageKey,
                        imageKey
                )
        )
    }

    override fun onCommentAdded(newComment: Comment) {
        // The caller reads the created comment from the result under EXTRA_COMMENT.
        setResult(Activity.RESULT_OK, Intent().apply { putExtra(EXTRA_COMMENT, newComment) })
        finish()
    }

    override fun onCommentUpdated(updatedComment: Comment) {
        setResult(Activity.RESULT_OK, Intent().apply { putExtra(EXTRA_COMMENT, updatedComment) })
        finish()
    }

    override fun showRequestLimitError() {
        // Anchored to `contentLayout`, and the safe call skips the snackbar if the anchor is null.
        getSnackbarAnchor()?.showErrorSnackbar(getString(R.string.error_request_limit_image))
    }

    override fun showEmptyMessageError() {
        getSnackbarAnchor()?.showErrorSnackbar(getString(R.string.empty_reply_message))
    }

    private fun showAddUrlDialog() =
            DoubleInputDialogFragment
                    .create()
                    .apply {
                        // URL and display name are passed to `tag_url` in that order.
                        setOnSubmit { url, name -> insertAtCursor(getString(R.string.tag_url, url, name)) }
                    }
                    .show(supportFragmentManager, DoubleInputDialogFragment::class.java.name)

    private fun showAddPictureDialog() =
            InputDialogFragment
                    .create()
                    .apply {
                        // Confirm opens the image picker, while submit inserts a typed URL, used
                        // twice in the image tag.
                        setOnConfirm { this@CommentAddActivity.startImagePicker() }
                        setOnSubmit { url -> insertAtCursor(getString(R.string.tag_image_url, url, url)) }
                    }
                    .show(supportFragmentManager, InputDialogFragment::class.java.name)

    /**
     * These lambdas duplicate the ones in `showAddPictureDialog`, and the two must stay in sync.
     */
    private fun attachPictureDialogListener() {
        supportFragmentManager.findFragmentByTag(InputDialogFragment::class.java.name)?.let {
            (it as InputDialogFragment).apply {
                setOnConfirm { this@CommentAddActivity.startImagePicker() }
                setOnSubmit { url -> insertAtCursor(getString(R.string.tag_image_url, url, url)) }
            }
        }
    }

    /**
     * Mirrors the handler set in `showAddUrlDialog` for a URL dialog that survived recreation.
     */
    private fun attachUrlDialogListener() {
        supportFragmentManager.findFragmentByTag(DoubleInputDialogFragment::class.java.name)?.also { fragment ->
            (fragment as DoubleInputDialogFragment).apply {
                setOnSubmit { url, name ->
                    insertAtCursor(this@CommentAddActivity.getString(R.string.tag_url, url, name))
                }
            }
        }
    }

    companion object {
        /**
         * Matched in `onActivityResult` to recognise the image picker's result.
         */
        private const val REQUEST_PICK_PICTURE = 42
        /**
         * The same key is used for intent extras, saved state and the returned result.
         */
        private const val EXTRA_COMMENT = "extra.COMMENT"
        private const val EXTRA_DISCUSSION_ID = "extra.DISCUSSION_ID"
    }
}
