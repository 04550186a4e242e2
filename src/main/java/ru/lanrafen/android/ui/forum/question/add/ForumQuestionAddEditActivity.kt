package ru.lanrafen.android.ui.forum.question.add

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.ui.base.BaseActivity
import com.hitechrush.codegym.R
import com.theartofdev.edmodo.cropper.CropImage
import app.binding.AddForumQuestionBinding
import app.dialog.InputDialogFragment
import app.dialog.DoubleInputDialogFragment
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
import forum.ForumQuestionAddEditPresenter
import forum.ForumQuestionAddEditView
import ru.lanrafen.android.domain.entity.forum.ForumQuestion
import java.io.ByteArrayOutputStream

/**
 * User interface for adding or editing forum questions.
 *
 * This activity allows users to input the title and content of a forum question,
 * and supports inserting various formatting tags and images.
 */
class ForumQuestionAddEditActivity : BaseActivity(), ForumQuestionAddEditView {

    private lateinit var binding: AddForumQuestionBinding

    private val presenter by inject<ForumQuestionAddEditPresenter>()

    private var keyboardOpen = false

    private var forumQuestion: ForumQuestion? = null

    /**
     * Called when the activity is first created.
     * 
     * @param savedInstanceState A bundle containing the activity's previous state, if any.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = AddForumQuestionBinding.inflate(layoutInflater)

        setContentView(binding.root)

        val toolbar = binding.toolbar
        setupActionBar(toolbar)

        updateToolbarTitle()

        setupListeners()

        setupSubmitButton()

        // Fills the form only when forumQuestion is already set at this point. The toolbar title
        // above reads the same field through isEditMode.
        forumQuestion?.let {
            fillForm(it)
        }
    }

    /**
     * Restores the state of the view from a saved instance state.
     * 
     * @param savedViewState The saved state of the view, or null if it doesn't exist.
     */
    override fun restoreViewState(savedViewState: Bundle?) {
        if (savedViewState == null) {
            // First launch, so the question comes only from the launching intent. If no extra is
            // present, forumQuestion stays null and the screen works in add mode.
            intent.extras?.let {
                forumQuestion = it.getParcelable(EXTRA_FORUM_QUESTION)
            }
        } else {
            // The fragment manager recreates shown dialogs but not their callback lambdas. They
            // are found by the class-name tag used in show() and reattached here, so input typed
            // after rotation still reaches insertTag.
            restorePictureDialog()
            restoreUrlDialog()
            forumQuestion = savedViewState.getParcelable(EXTRA_FORUM_QUESTION)
        }
    }

    /**
     * Saves the current state of the view to a bundle.
     * 
     * @return A bundle containing the saved state of the view.
     */
    override fun saveViewState(): Bundle {
        return Bundle().apply {
            // Keeping the question here keeps edit mode and its id for updateForumQuestion across
            // recreation.
            putParcelable(EXTRA_FORUM_QUESTION, forumQuestion)
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * Called when the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()

        presenter.cancel()
    }

    /**
     * Called when the activity is resumed.
     */
    override fun onResume() {
        super.onResume()
        // The view is handed to the presenter on every resume. onDestroy cancels the presenter.
        presenter.setView(this)
    }

    /**
     * Called when an activity you launched exits, giving you the requestCode you started it with.
     * 
     * @param requestCode The integer request code originally supplied to startActivityForResult().
     * @param resultCode The integer result code returned by the child activity through its setResult().
     * @param data An Intent, which can return result data to the caller (various data can be attached to Intent "extras").
     */
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == IMAGE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            val uri: Uri = CropImage.getPickImageResultUri(this, data)!!
            val extension = getFileExtension(uri)
            // With no resolvable extension the picked image is dropped and nothing is uploaded.
            if(extension != null) {
                val bitmap = MediaStore.Images.Media.getBitmap(this.contentResolver, uri)
                val os = ByteArrayOutputStream()
                // The upload is always JPEG at quality 100, while the extension passed along is
                // taken from the picked uri.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os)
                val image = os.toByteArray()
                presenter.uploadImage(image, extension)
            }
        }
    }

    override fun showUploadedImage(imagePath: String) {
        // The same path fills both placeholders of the image tag format.
        insertTag(getString(R.string.tag_image_article, imagePath, imagePath))
    }

    override fun showTitleEmptyError() {
        getSnackbarAnchor()?.showErrorSnackbar(getString(R.string.error_question_empty_title))
    }

    override fun showContentEmptyError() {
        getSnackbarAnchor()?.showErrorSnackbar(getString(R.string.error_question_empty_content))
    }

    override fun getSnackbarAnchor(): View? {
        return binding.contentLayout
    }

    override fun showForumQuestion(forumQuestion: ForumQuestion) {
        val intent = Intent().apply {
            // Mode is decided by this activity's own field, not by the saved question passed in.
            action = if (isEditMode()) {
                ACTION_FORUM_QUESTION_CHANGED
            } else {
                ACTION_FORUM_QUESTION_ADDED
            }
            putExtra(EXTRA_FORUM_QUESTION, forumQuestion)
        }
        // The broadcast is sent before finish() so local receivers get the saved question with
        // either action.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
        finish()
    }

    /**
     * Inserts the given tag into the text at the position of the cursor.
     * 
     * @param tag The tag to insert.
     */
    private fun insertTag(tag: String) {
        // Inserts at the cursor without replacing any selected text. If the field has no text,
        // nothing is inserted.
        binding.questionContent.text?.insert(binding.questionContent.selectionStart, tag)
    }

    /**
     * Checks if the activity is in edit mode by verifying if the forumQuestion object is not null.
     * 
     * @return true if in edit mode, false otherwise.
     */
    private fun isEditMode(): Boolean {
        return forumQuestion != null
    }

    /**
     * Updates the toolbar title depending on the current mode.
     */
    private fun updateToolbarTitle() {
        val resId = if (isEditMode()) {
            R.string.toolbar_edit_post
        } else {
            R.string.toolbar_new_post
        }
        binding.toolbarTitle.text = getString(resId)
    }

    /**
     * Fills the form with the data from the given forumQuestion object.
     * 
     * @param forumQuestion The forum question object to fill the form with.
     */
    private fun fillForm(forumQuestion: ForumQuestion) {
        binding.questionTitle.setText(forumQuestion.title)
        binding.questionContent.setText(forumQuestion.content)
    }

    /**
     * Sets up the keyboard panel visibility listener and the formatting button listeners.
     */
    private fun setupListeners() {
        val statusBarH = statusBarHeight
        val navigationBarHeight = this.navigationBarHeight

        // Shows the formatting panel while the soft keyboard is up. Example in px: root 2000,
        // panel root 1100, status bar 60 gives 840. In portrait the 120 navigation bar is also
        // subtracted, leaving 720. That figure is converted with pxToDp and compared with 120.
        binding.layoutKeyboard.keyboardPanelRootView.viewTreeObserver.addOnGlobalLayoutListener {
            val keyboardPanelRootView = binding.layoutKeyboard.keyboardPanelRootView
            val heightDiff: Int =
                keyboardPanelRootView.rootView.height - keyboardPanelRootView.height - statusBarH
            val diff = if (isPortrait) {
                heightDiff - navigationBarHeight
            } else {
                heightDiff
            }
            val dpDiff = this.pxToDp(diff.toFloat())
            if (dpDiff > 120) { // Keyboard is opened
                keyboardOpen = true
                binding.layoutKeyboard.keyboardPanelRootView.show()
            } else if (keyboardOpen) { // Keyboard was opened and is now closed
                binding.layoutKeyboard.keyboardPanelRootView.invisible()
                keyboardOpen = false
            }
        }

        binding.layoutKeyboard.boldButton.setOnClickListener {
            insertTag(getString(R.string.tag_bold))
        }

        binding.layoutKeyboard.italicButton.setOnClickListener {
            insertTag(getString(R.string.tag_italic))
        }

        binding.layoutKeyboard.underlineButton.setOnClickListener {
            insertTag(getString(R.string.tag_underlined))
        }

        binding.layoutKeyboard.strikethroughButton.setOnClickListener {
            insertTag(getString(R.string.tag_strikethrough))
        }

        binding.layoutKeyboard.urlButton.setOnClickListener {
            showUrlDialog()
        }

        binding.layoutKeyboard.pictureButton.setOnClickListener {
            showPictureDialog()
        }

        binding.layoutKeyboard.codeButton.setOnClickListener {
            insertTag(getString(R.string.tag_code))
        }
    }

    /**
     * Shows the dialog for inserting a link into the forum question content.
     */
    private fun showUrlDialog() {
        val dialog = DoubleInputDialogFragment.create()
        dialog.setOnSubmit {
                firstInput, secondInput -> insertTag(dialog.getString(R.string.tag_url, firstInput, secondInput))
        }
        // The class name is the tag restoreUrlDialog looks up after recreation.
        dialog.show(supportFragmentManager, DoubleInputDialogFragment::class.java.name)
    }

    /**
     * Shows the dialog for inserting a picture into the forum question content.
     */
    private fun showPictureDialog() {
        val dialog = InputDialogFragment.create()
        dialog.setOnConfirm {
            startImageCrop()
        }
        dialog.setOnSubmit { input ->
            insertTag(dialog.getString(R.string.tag_image_url, input, input))
        }
        // The class name is the tag restorePictureDialog looks up after recreation.
        dialog.show(supportFragmentManager, InputDialogFragment::class.java.name)
    }

    /**
     * Starts the image cropping activity.
     */
    private fun startImageCrop() {
        try {
            val intent = CropImage.getPickImageChooserIntent(this, "", false, true)
            startActivityForResult(intent, IMAGE_REQUEST_CODE)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * Restores the URL dialog if it was shown before the activity was recreated.
     */
    private fun restoreUrlDialog() {
        val dialog = supportFragmentManager.findFragmentByTag(DoubleInputDialogFragment::class.java.name)
        if (dialog != null) {
            (dialog as DoubleInputDialogFragment).setOnSubmit {
                    firstInput, secondInput -> insertTag(getString(R.string.tag_url, firstInput, secondInput))
            }
        }
    }

    /**
     * Restores the picture dialog if it was shown before the activity was recreated.
     */
    private fun restorePictureDialog() {
        val dialog = supportFragmentManager.findFragmentByTag(InputDialogFragment::class.java.name)
        if (dialog != null) {
            (dialog as InputDialogFragment).apply {
                this.setOnConfirm {
                    startImageCrop()
                }
                setOnSubmit { input ->
                    insertTag(this.getString(R.string.tag_image_url, input, input))
                }
            }
        }
    }

    /**
     * Sets up the submit button listener.
     */
    private fun setupSubmitButton() {
        binding.addForumQuestionButton.setOnClickListener {
            if (isEditMode()) {
                forumQuestion?.let {
                    // The id comes from the question being edited. Title and content are read at
                    // click time, and the presenter handles the empty checks.
                    presenter.updateForumQuestion(it.id, binding.questionTitle.text.toString(),
                        binding.questionContent.text.toString())
                }
            } else {
                presenter.addForumQuestion(binding.questionTitle.text.toString(),
                    binding.questionContent.text.toString())
            }
        }
    }

    companion object {
        /**
         * Must match the check in onActivityResult, otherwise picked images are ignored.
         */
        private const val IMAGE_REQUEST_CODE = 42
        /**
         * One key serves the launching intent, the saved state and the result broadcast.
         */
        private const val EXTRA_FORUM_QUESTION = "extra.FORUM_QUESTION"
        private const val ACTION_FORUM_QUESTION_CHANGED = "action.FORUM_QUESTION_CHANGED"
        private const val ACTION_FORUM_QUESTION_ADDED = "action.FORUM_QUESTION_ADDED"
    }
}
