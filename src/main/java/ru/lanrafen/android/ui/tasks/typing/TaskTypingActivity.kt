/*
 * Shows a typing exercise: the user retypes a code template, decoded from Base64, into an editable
 * solution field, and each change is checked against the template. The presenter supplies the
 * task, template, discussion, bookmark state, font size and achievements through the
 * TaskDetailView callbacks. Each solution change runs checkSolution, which asks the presenter to
 * validate once the normalized texts match. It also runs highlightDiff, which marks the current or
 * first wrong line in both panels and keeps their scrolling in step, and pushes the text to
 * NavigationHistory for undo and redo. Edit mode follows the soft keyboard, detected from layout
 * height changes. A joystick drag moves a cursor image that becomes a text offset on release, and
 * screen state round-trips through saveViewState and restoreViewState.
 */
package ru.lanrafen.android.ui.tasks.typing

import android.content.Intent
import android.graphics.Color
import android.graphics.Point
import android.os.Bundle
import android.text.Selection
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.achievements.ui.AchievementsPanel
import app.achievements.ui.NavigationHistory
import app.achievements.ui.removeAchievementsFragment
import app.android.ext.decodeBase64
import app.android.ext.disableToolbarScroll
import app.android.ext.enableToolbarScroll
import app.android.ext.navigationBarHeight
import app.android.ext.getParcelableOrThrow
import app.android.ext.statusBarHeight
import app.android.ext.hide
import app.android.ext.isPortrait
import app.android.ext.pxToDp
import app.android.ext.setupActionBar
import app.android.ext.show
import app.android.ext.showErrorSnackbar
import app.android.ext.showKeyboard
import app.android.ext.showSuccessSnackbar
import app.binding.ActivityTaskTypingBinding
import app.fontsize.FontSizePicker
import popup.ContextMenuPopup
import app.ui.base.BaseActivity
import app.widget.ext.bindTextNonEmpty
import com.hitechrush.codegym.R
import kotlin.LazyThreadSafetyMode
import kotlin.math.roundToInt
import org.koin.android.ext.android.inject
import ru.lanrafen.android.domain.entity.achievements.Achievement
import ru.lanrafen.android.domain.entity.discussions.Discussion
import ru.lanrafen.android.domain.entity.tasks.Task
import ru.lanrafen.android.domain.entity.tasks.TaskTemplate
import app.dialog.CongratulationsDialog
import app.dialog.RatingDialog
import ru.lanrafen.android.ui.discussions.DiscussionsActivity
import tasks.typing.TaskDetailView
import tasks.typing.TaskTypingPresenter

/**
 * The presenter is attached as view on every onResume and cancelled in onDestroy; its results come
 * back through the overridden show methods below.
 */
class TaskTypingActivity : BaseActivity(), TaskDetailView {

    /**
     * Set by restoreViewState from the intent or the saved bundle, and replaced by showTask;
     * onCreate and onResume read it, so it must be assigned before they run.
     */
    private lateinit var task: Task
    /**
     * Null until showTaskTemplate or a restore; while either this or discussion is null,
     * saveViewState asks for a reload through NEED_LOAD.
     */
    private var taskTemplate: TaskTemplate? = null
    /**
     * Needed for bookmarking, rating and opening the discussion screen; each of those does nothing
     * while this is null.
     */
    private var discussion: Discussion? = null
    /**
     * True while the typing panel and keyboard are up; saved so waitForLayout can re-enter edit
     * mode after recreation.
     */
    private var editMode = false
    /**
     * Solution text read back from the bundle; used by the layout listener in waitForLayout to
     * redraw the diff highlight once the template has a layout.
     */
    private var savedSolution: String? = null
    /**
     * Last keyboard state seen by the global layout listener, so the show and hide transitions run
     * once per change rather than on every layout pass.
     */
    private var keyboardShown = false
    private var templateChars: CharArray? = null
    /**
     * While true, the next highlightDiff re-measures highlighter height and charWidth;
     * showCodeFontSize sets it back to true.
     */
    private var firstLayout = true
    /**
     * Raw screen coordinates of the last touch point used during a drag; updated after each
     * applied move, so every delta is measured from the previous step.
     */
    private var touchStartX = 0
    private var touchStartY = 0
    /**
     * Text cursor position in solution layout coordinates at drag start; on release cursorY is
     * compared with the cursor image to count how many lines it moved.
     */
    private var cursorX = 0f
    private var cursorY = 0f
    /**
     * Pixel width of "w" in the solution paint; the drag and diff code treat every character as
     * this wide.
     */
    private var charWidth = 0
    /**
     * Set by the joystick on ACTION_DOWN and cleared on ACTION_UP or ACTION_CANCEL in
     * dispatchTouchEvent.
     */
    private var dragging = false

    /**
     * The text listener clears it again right after its first run, so only the one setText made by
     * undo or redo skips the history push.
     */
    private var updatingSolution = false  // чтобы избежать обработки своих изменений во время Undo или Redo

    /**
     * Saved in the bundle so onCreateOptionsMenu can reopen the picker after recreation.
     */
    private var fontSizeVisible = false
    /**
     * Non-null exactly while the picker is shown; handleBack uses this to decide whether Back
     * closes the picker or the screen.
     */
    private var fontSizeView: FontSizePicker? = null

    private lateinit var binding: ActivityTaskTypingBinding

    /**
     * The arrow images replace the cursor image while a drag auto-scrolls down or up;
     * cursorDrawable is shown otherwise.
     */
    private val downArrowDrawable by lazy {
        ContextCompat.getDrawable(this, R.drawable.ic_keyboard_arrow_down_greenish_blue)
    }
    private val upArrowDrawable by lazy {
        ContextCompat.getDrawable(this, R.drawable.ic_keyboard_arrow_up_greenish_blue)
    }
    private val cursorDrawable by lazy {
        ContextCompat.getDrawable(this, R.drawable.custom_cursor)
    }

    /**
     * Injected lazily by Koin with LazyThreadSafetyMode.NONE, so first access is not synchronized;
     * every use here is from activity or view callbacks.
     */
    private val presenter: TaskTypingPresenter by inject(mode = LazyThreadSafetyMode.NONE)
    /**
     * Stack of solution texts: each user edit is pushed, and undo and redo walk back and forth
     * through it.
     */
    private val history: NavigationHistory by inject(mode = LazyThreadSafetyMode.NONE)
    /**
     * Filled by readScreenSize in onCreate; its width sets the auto-scroll step during a cursor
     * drag.
     */
    private val screenSize = Point()

    /**
     * The binding is inflated and set before the setup calls, since they all reach views through
     * it; task must already be assigned for the analytics call at the end.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTaskTypingBinding.inflate(layoutInflater).also {
            setContentView(it.root)
        }

        setupActionBar(binding.toolbar)

        binding.toolbarTitle.text = getString(R.string.toolbar_task_typing)

        setupButtons()
        setupEditors()
        setupCursorDrag()

        readScreenSize()

        analyticsTracker.logSelectContent("task_typing", task.id)
    }

    /**
     * The picker is reopened here, after inflation, because setToolbarEditMode looks up the
     * applyFontSize, addBookmark and more items by id.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_task_typing, menu)

        if (fontSizeVisible) {
            showFontSizeView()
        }

        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.cancel()
    }

    /**
     * Back goes through handleBack so an open font picker is closed before the screen.
     */
    override fun onBackPressed() {
        handleBack()
    }

    override fun onSupportNavigateUp(): Boolean {
        handleBack()
        return true
    }

    /**
     * applyFontSize saves the chosen size before closing; the bookmark call needs the discussion
     * id, so it is skipped until a discussion has arrived. Every item is reported as handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.applyFontSize -> dismissFontSizeView()
            R.id.more -> showMoreMenu()
            R.id.addBookmark -> {
                discussion?.also {
                    presenter.updateBookmarkStatus(task.key, it.id)
                }
            }
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return true
    }

    /**
     * Bookmark state and code font size are reloaded on every resume. initialized is filled from
     * NEED_LOAD by restoreViewState: when true, the task info is fetched again and the flag
     * cleared; otherwise the restored template, edit mode and highlight are reapplied.
     */
    override fun onResume() {
        super.onResume()
        presenter.view = this
        presenter.getBookmarkStatus(task.key)
        presenter.loadCodeFontSize()

        if (initialized) {
            initialized = false
            presenter.getTaskInfo(task)
        } else {
            waitForLayout()
        }
    }

    /**
     * fontSizeView being non-null is the only sign that the picker is open.
     */
    private fun handleBack() {
        if (fontSizeView != null) {
            closeFontSizeView()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Menu items and toolbar scroll are restored before the picker is removed, and the reference
     * is cleared so the next Back leaves the screen.
     */
    private fun closeFontSizeView() {
        fontSizeVisible = false
        setToolbarEditMode(false)
        fontSizeView?.hideFrom(binding.toolbar)
        fontSizeView = null
    }

    /**
     * Anchored to the toolbar's more action; returns without showing anything when that view is
     * not found. The ids 1 to 4 given to menu.add must match the cases in the click listener.
     */
    private fun showMoreMenu() {
        val anchor = findViewById<View?>(R.id.more) ?: return
        val menuPopup = ContextMenuPopup(binding.root.context, anchor)
        val menu = menuPopup.menu
        menu.add(0, 1, 0, getString(R.string.context_menu_font_size))
        menu.add(0, 2, 0, getString(R.string.context_menu_rate_task))
        menu.add(0, 3, 0, getString(R.string.context_menu_task_discussion))
        menu.add(0, 4, 0, getString(R.string.context_menu_exit))
        menuPopup.show()
        menuPopup.setOnItemClickListener {
            when (it.itemId) {
                1 -> showFontSizeView()
                2 -> showRatingDialog()
                3 -> openDiscussion()
                4 -> finish()
            }
        }
    }

    /**
     * The discussion goes to DiscussionsActivity as a parcelable under extra.DISCUSSION; nothing
     * opens while it is null.
     */
    private fun openDiscussion() {
        discussion?.also {
            val intent = Intent(this, DiscussionsActivity::class.java)
            intent.putExtra("extra.DISCUSSION", it)
            startActivity(intent, null)
        }
    }

    /**
     * The dialog is tagged with its class name so attachRatingDialog can find it again after
     * recreation and rebind the rating callback.
     */
    private fun showRatingDialog() {
        val message = getString(R.string.dialog_rating_task_message)
        val title = getString(R.string.dialog_rating_task_title)
        RatingDialog.newInstance(
            title, message,
        ).also {
            it.setOnRated { value -> rateTask(value) }
            it.show(supportFragmentManager, RatingDialog::class.java.name)
        }
    }

    /**
     * Picker changes call showCodeFontSize directly, so both editors preview a size before it is
     * applied through dismissFontSizeView.
     */
    private fun showFontSizeView() {
        fontSizeVisible = true
        setToolbarEditMode(true)
        fontSizeView = FontSizePicker(this).also {
            it.showIn(binding.toolbar)
            it.setOnFontChangeListener(::showCodeFontSize)
            it.getCodeFontSize()
        }
    }

    /**
     * The size is applied first because closeFontSizeView clears fontSizeView.
     */
    private fun dismissFontSizeView() {
        fontSizeView?.applyCodeFontSize()
        closeFontSizeView()
    }

    /**
     * Reapplies restored state on resume. highlightDiff needs the template's text layout, which
     * exists only after a layout pass, so it runs from a one-shot global layout listener.
     */
    private fun waitForLayout() {
        if (editMode) { // Восстанавливаем режим интерактивного редактирования, если он был
            enterEditMode()
        }

        taskTemplate?.also { showTaskTemplate(it) }

        // waiting for layout...
        binding.templateCodeText.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            // The listener removes itself after the first call, so each waitForLayout redraws the
            // highlight once; savedSolution is not cleared, so later resumes reuse it.
            override fun onGlobalLayout() {
                savedSolution?.also { highlightDiff(it) }
                binding.templateCodeText.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    /**
     * Achievements are requested only after the reward dialog is dismissed, so the two do not
     * overlap.
     */
    override fun showDarkMatterReward(reward: Int) {
        val message = getString(R.string.congratulations_title_typing)
        CongratulationsDialog.newInstance(
            -1, -1.0, reward, message,
        ).also {
            it.show(supportFragmentManager, CongratulationsDialog::class.java.name)
            it.setDismissListener { presenter.getAchievements() }
        }
    }

    override fun showTask(task: Task) {
        this.task = task
    }

    /**
     * Resetting firstLayout makes the next highlightDiff measure line height and character width
     * for the new size; both editors get the same size so their lines stay aligned.
     */
    override fun showCodeFontSize(fontSize: Int) {
        firstLayout = true

        binding.templateCodeText.setTextSize(fontSize.toFloat())
        binding.solutionCodeText.setTextSize(fontSize.toFloat())
    }

    /**
     * After recreation the FragmentManager restores the dialog but not its lambda, so the rating
     * callback is set again on the found instance.
     */
    private fun attachRatingDialog() {
        // attach to (possible) existing views
        (supportFragmentManager.findFragmentByTag(RatingDialog::class.java.name) as RatingDialog?)?.also {
            it.setOnRated { value -> rateTask(value) }
        }
    }

    /**
     * Ratings 1, 2, 4 and 5 map to a like type; 3 and any other value send nothing, and nothing is
     * sent while discussion is null.
     */
    private fun rateTask(rating: Int) {
        discussion?.also {
            when (rating) {
                1 -> presenter.addDiscussionLikes(it.id, "AWFUL")
                2 -> presenter.addDiscussionLikes(it.id, "DISLIKE")
                4 -> presenter.addDiscussionLikes(it.id, "LIKE")
                5 -> presenter.addDiscussionLikes(it.id, "HOT")
            }
        }
    }

    /**
     * Same rebinding as attachRatingDialog, restoring the dismiss listener that loads
     * achievements.
     */
    private fun attachCongratulationsDialog() {
        // attach to (possible) existing views
        (supportFragmentManager.findFragmentByTag(CongratulationsDialog::class.java.name) as CongratulationsDialog?)
            ?.also { it.setDismissListener { presenter.getAchievements() } }
    }

    /**
     * Sends an app-local broadcast with action "action.TASK_CHANGED" and no extras to receivers
     * registered with LocalBroadcastManager.
     */
    override fun showCompletedState() {
        Intent().apply {
            action = "action.TASK_CHANGED"
            LocalBroadcastManager.getInstance(this@TaskTypingActivity).sendBroadcast(this)
        }
    }

    override fun getSnackbarAnchor(): View = binding.coordinatorLayout

    /**
     * Keys here must match restoreViewState. The solution is taken from the live editor, and
     * NEED_LOAD is written only when data is missing, so on restore it otherwise reads as false.
     */
    override fun saveViewState(): Bundle {
        return Bundle().apply {
            putParcelable("extra.TASK", task)
            putParcelable("extra.TASK_TEMPLATE", taskTemplate)
            putParcelable("extra.DISCUSSION", discussion)
            putBoolean("extra.IS_RESTORE_EDIT_MODE", editMode)
            putString("extra.USER_SOLUTION_RESTORE", binding.solutionCodeText.text.toString())
            putBoolean("extra.SHOW_FONT_SIZE_VIEW", fontSizeVisible)

            // save data to load
            if (discussion == null || taskTemplate == null) {
                putBoolean("extra.NEED_LOAD", true)
            }
        }
    }

    /**
     * A null bundle means a fresh start, and only the task is read, from the intent extras. On
     * recreation, an achievements fragment left from before is removed, both dialogs are rebound,
     * and all saved fields are read back.
     */
    override fun restoreViewState(bundle: Bundle?) {
        if (bundle == null) {
            intent.extras?.also {
                task = it.getParcelableOrThrow("extra.TASK")
            }
        } else {
            removeAchievementsFragment()
            attachRatingDialog()
            attachCongratulationsDialog()
            task = bundle.getParcelableOrThrow("extra.TASK")
            discussion = bundle.getParcelable("extra.DISCUSSION")
            taskTemplate = bundle.getParcelable("extra.TASK_TEMPLATE")
            editMode = bundle.getBoolean("extra.IS_RESTORE_EDIT_MODE")
            savedSolution = bundle.getString("extra.USER_SOLUTION_RESTORE")
            initialized = bundle.getBoolean("extra.NEED_LOAD")
            fontSizeVisible = bundle.getBoolean("extra.SHOW_FONT_SIZE_VIEW")
        }
    }

    /**
     * The panel reports each achievement id back to the presenter through the callback, so it can
     * be marked as reported.
     */
    override fun showAchievements(achievements: List<Achievement>, profileId: Int) {
        val panel = AchievementsPanel(
            this, binding.achievementContainer, profileId
        ) { achievementId -> presenter.setAchievementReported(achievementId) }
        panel.showAchievements(achievements)
    }

    override fun showDiscussion(discussion: Discussion) {
        this.discussion = discussion
    }

    /**
     * Only the first file's content is used, decoded from Base64 into the template editor;
     * files[0] throws when the list is empty.
     */
    override fun showTaskTemplate(taskTemplate: TaskTemplate) {
        this.taskTemplate = taskTemplate

        val solution = (
            taskTemplate.files[0].content
        ).decodeBase64()
        binding.templateCodeText.setText(solution)

        templateChars = solution.toCharArray()
    }

    /**
     * The joystick consumes all its touch events but only ACTION_DOWN starts a drag; moves and
     * release are tracked in dispatchTouchEvent, which still receives them once the finger leaves
     * the joystick.
     */
    private fun setupButtons() {
        binding.layoutKeyboardTyping.joystick.setOnTouchListener { _, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                dragging = true
                startCursorDrag(event)
            }
            true
        }
        binding.layoutKeyboardTyping.undo.setOnClickListener {
            undo()
        }
        binding.layoutKeyboardTyping.redo.setOnClickListener {
            redo()
        }
        binding.layoutKeyboardTyping.left.setOnClickListener {
            moveCursorLeft()
        }
        binding.layoutKeyboardTyping.right.setOnClickListener {
            moveCursorRight()
        }
        binding.layoutKeyboardTyping.tab.setOnClickListener {
            insertTab()
        }
        binding.layoutKeyboardTyping.semicolon.setOnClickListener {
            insertSemicolon()
        }
    }

    /**
     * Sizes the cursor image to one text line and places it on the current text cursor. The drag
     * starts from the raw touch point, and the real cursor is hidden until release.
     */
    private fun startCursorDrag(event: MotionEvent) {
        val params = binding.cursorStub.layoutParams
        params.height = binding.solutionCodeText.lineHeight
        binding.cursorStub.layoutParams = params

        cursorX = getCursorX()
        cursorY = getCursorY()
        binding.cursorStub.y = cursorY
        binding.cursorStub.x = cursorX
        touchStartX = event.rawX.toInt()
        touchStartY = event.rawY.toInt()

        charWidth = binding.solutionCodeText.paint.measureText("w").roundToInt()

        binding.cursorStub.show()
        binding.solutionCodeText.isCursorVisible = false
    }

    /**
     * An activity sees each touch before its views do, so the drag keeps working wherever the
     * finger goes on screen.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                if (dragging) {
                    val touchX = ev.rawX
                    val touchY = ev.rawY
                    // deltaX is previous minus current, so subtracting twice its value moves the
                    // image twice as far as the finger and in the same direction: a finger moving
                    // from 300 to 310 gives deltaX -10 and adds 20 to x. Moves under one pixel are
                    // dropped by toInt and touchStartX stays put, so they add up.
                    val deltaX = touchStartX - touchX
                    if (deltaX.toInt() != 0) {
                        binding.cursorStub.x -= deltaX * 2
                        if (binding.cursorStub.x < 0) {
                            binding.cursorStub.x = 0f
                        } else if (binding.cursorStub.x >= binding.solutionCodeText.width - binding.cursorStub.width) {
                            binding.cursorStub.x = binding.solutionCodeText.width.toFloat() - binding.cursorStub.width
                        }
                        touchStartX = touchX.toInt()
                    }
                    // Vertical moves are also doubled, then clamped to the top of the visible
                    // area. When the text is shorter than its container and unscrolled, they are
                    // clamped to the bottom of the text; otherwise to the bottom of the visible
                    // area.
                    val deltaY = (touchStartY - touchY).roundToInt()
                    if (deltaY != 0) {
                        binding.cursorStub.y -= deltaY * 2
                        when {
                            binding.cursorStub.y - binding.solutionBackground.scrollY < 0 -> {
                                binding.cursorStub.y = binding.solutionBackground.scrollY.toFloat()
                            }
                            binding.solutionCodeText.height < binding.solutionBackground.height &&
                                    binding.cursorStub.y + binding.cursorStub.height > binding.solutionCodeText.height &&
                                    binding.solutionBackground.scrollY == 0 -> {
                                binding.cursorStub.y = binding.solutionCodeText.height.toFloat() - binding.cursorStub.height
                            }
                            binding.cursorStub.y >= binding.solutionBackground.height + binding.solutionBackground.scrollY - binding.cursorStub.height -> {
                                binding.cursorStub.y = (binding.solutionBackground.height + binding.solutionBackground.scrollY - binding.cursorStub.height).toFloat()
                            }
                        }
                        touchStartY = touchY.toInt()
                    }
                    // Scroll the solution while the cursor is held at the top or bottom edge
                    val scrollSpeed = (screenSize.x * 0.05 / 2).roundToInt()
                    // return@run leaves the block after the first matching case, so each move sets
                    // exactly one of the three images.
                    run {
                        // At the bottom edge, and only while more content lies below, the image
                        // and the scroll move by the same step, so the image stays at the same
                        // visible spot; with a 1080 px wide screen the step is 27 px.
                        if (binding.cursorStub.y + binding.cursorStub.height - binding.solutionBackground.scrollY >= binding.solutionBackground.height) {
                            if (binding.solutionBackground.canScrollVertically(1)) {
                                binding.cursorStub.y += scrollSpeed
                                binding.solutionBackground.scrollY += scrollSpeed
                                binding.cursorStub.setImageDrawable(downArrowDrawable)
                                return@run
                            }
                        }
                        // The upward case only applies while scrollY is above zero, so it never
                        // scrolls past the top.
                        if (binding.cursorStub.y - binding.solutionBackground.scrollY <= 0 && binding.solutionBackground.scrollY > 0) {
                            binding.cursorStub.y -= scrollSpeed
                            binding.solutionBackground.scrollY -= scrollSpeed
                            binding.cursorStub.setImageDrawable(upArrowDrawable)
                            return@run
                        }
                        binding.cursorStub.setImageDrawable(cursorDrawable)
                    }
                }
            }
            // Turns the image position back into a text offset. difY above zero means the image
            // moved up. With lineHeight 40, moving down 90 px gives round(-2.25) = -2 and two
            // moveCursorDown calls. Moving up needs more: 60 px gives round((60 - 13) / 40) = 1
            // line, as a third of a line (integer 13) is taken off first.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (dragging) {
                    val difY = cursorY - binding.cursorStub.y
                    val lineHeight = binding.solutionCodeText.lineHeight
                    var dif = (difY / lineHeight).roundToInt()
                    if (dif != 0 || difY > lineHeight / 3) {
                        if (dif <= 0 && !(difY > lineHeight / 3)) {
                            if (dif < 0) {
                                while (dif < 0) {
                                    moveCursorDown()
                                    dif++
                                }
                                cursorY = getCursorY()
                            }
                        } else {
                            val linesUp = ((difY - lineHeight / 3) / lineHeight).roundToInt()
                            for (i in 0 until linesUp) {
                                moveCursorUp()
                            }
                            cursorY = getCursorY()
                        }
                    }
                    // Columns are the image x divided by charWidth, counted from the line start:
                    // with charWidth 20 and x 125 this gives 6, so the offset is lineStart + 6.
                    val charDelta = (binding.cursorStub.x / charWidth).roundToInt()
                    val currentLine = getCursorLine(binding.solutionCodeText)
                    val lineStart = binding.solutionCodeText.layout.getLineStart(currentLine)
                    val lineEnd = binding.solutionCodeText.layout.getLineEnd(currentLine)
                    val newPos = lineStart + charDelta
                    // getLineEnd includes the trailing newline of all but the last line, so
                    // lineEnd - 1 keeps the cursor before the newline; when lineEnd is the text
                    // length the cursor goes to lineEnd itself.
                    if (newPos > lineEnd) {
                        setCursor(if (binding.solutionCodeText.length() != lineEnd) lineEnd - 1 else lineEnd)
                    } else {
                        setCursor(newPos)
                    }
                    cursorX = getCursorX()
                    binding.cursorStub.hide()
                    binding.solutionCodeText.isCursorVisible = true
                }
                dragging = false
            }
        }
        // An IllegalArgumentException from normal dispatch is swallowed and the event is reported
        // as consumed.
        return try {
            super.dispatchTouchEvent(ev)
        } catch (ignored: IllegalArgumentException) {
            true
        }
    }

    /**
     * Wires the edit button and tracks the soft keyboard from layout passes, switching edit mode
     * on and off with it.
     */
    private fun setupCursorDrag() {
        binding.editCodeFab.setOnClickListener {
            enterEditMode()
        }

        // Bar heights are read once here, not on every layout pass.
        val statusBarHeight = this.statusBarHeight
        val navBarHeight = navigationBarHeight
        binding.coordinatorLayout.viewTreeObserver.addOnGlobalLayoutListener {
            // Example: root 2400 px, coordinator 1400 px and status bar 80 px give 920 px; in
            // portrait a 120 px navigation bar leaves 800 px, about 267 dp at density 3.
            val heightDiff: Int = binding.coordinatorLayout.rootView.height - (binding.coordinatorLayout.height + statusBarHeight)

            val dp = pxToDp(
                (if (isPortrait) heightDiff - navBarHeight else heightDiff).toFloat()
            )

            // A height difference above 120dp means the soft keyboard is shown
            if (dp > 120) {
                // The first pass with the keyboard up switches the screen into edit layout; later
                // passes only resize, keeping the editors fitted while sizes change.
                if (!keyboardShown) {
                    keyboardShown = true
                    editMode = true

                    binding.templateTitle.hide()
                    binding.yourCodeTitle.hide()
                    binding.toolbar.disableToolbarScroll()
                    resizeEditors()
                } else {
                    resizeEditors()
                }
            } else {
                // Runs only on the shown-to-hidden change; exitEditMode restores wrap-content
                // heights.
                if (keyboardShown) {
                    keyboardShown = false

                    binding.templateTitle.show()
                    binding.yourCodeTitle.show()
                    binding.toolbar.enableToolbarScroll()
                    exitEditMode()
                }
            }
        }
    }

    /**
     * Splits the space above the typing panel, minus two margins and the code container's top
     * margin, between the two editors. Example with 1000 px: a 300 px template keeps its height
     * and the solution gets 700; an 800 px template is cut to 500 and the solution gets 500.
     */
    private fun resizeEditors() {
        val templateParams = binding.templateBackground.layoutParams
        val solutionParams = binding.solutionBackground.layoutParams

        val h =
            (binding.coordinatorLayout.height - binding.layoutKeyboardTyping.controlPanelContainer.height).toFloat() -
                    resources.getDimension(R.dimen.task_typing_margin) * 2 -
                    resources.getDimension(R.dimen.task_typing_your_code_container_margin_top)

        val hh = (h / 2).toInt()
        if (binding.templateBackground.height < hh) {
            solutionParams.height = (h - binding.templateBackground.height).toInt()
        } else {
            templateParams.height = hh
            binding.templateBackground.layoutParams = templateParams
            solutionParams.height = hh
        }

        binding.solutionBackground.layoutParams = solutionParams
    }

    /**
     * Hides the edit button and toolbar, shows the typing panel and raises the keyboard on the
     * solution; the keyboard listener then sets keyboardShown and resizes the editors.
     */
    private fun enterEditMode() {
        binding.editCodeFab.hide()
        binding.toolbar.hide()
        binding.layoutKeyboardTyping.container.show()
        editMode = true

        binding.solutionCodeText.apply {
            isCursorVisible = true
            isFocusableInTouchMode = true
            requestFocus()
            showKeyboard()
        }
    }

    /**
     * Undoes enterEditMode and hides both highlighters until the next highlightDiff shows them
     * again.
     */
    private fun exitEditMode() {
        binding.editCodeFab.show()
        binding.toolbar.show()
        binding.layoutKeyboardTyping.container.hide()
        editMode = false

        binding.templateBackground.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        binding.solutionBackground.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT

        binding.solutionCodeText.apply {
            isCursorVisible = false
            isFocusableInTouchMode = false
            clearFocus()
        }

        binding.highlighterTemplate.hide()
        binding.highlighterSolution.hide()
    }

    private fun setupEditors() {
        setupTemplateEditor()
        setupSolutionEditor()
    }

    /**
     * The template is read-only: not focusable by touch, paste disabled, and the selection action
     * mode blocked.
     */
    private fun setupTemplateEditor() {
        binding.templateCodeText.highlightAll()
        binding.solutionCodeText.highlightAll()
        binding.templateLineLayout.setEditText(binding.templateCodeText)

        binding.templateCodeText.run {
            isFocusableInTouchMode = false
            clearFocus()
            disablePaste = true
            setCustomSelectionActionModeCallback(createTemplateActionCallback())
        }
    }

    /**
     * Returning false from onCreateActionMode stops the mode from starting, so no copy or select
     * menu appears on the template.
     */
    private fun createTemplateActionCallback(): ActionMode.Callback {
        return object : ActionMode.Callback {
            override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
                return false
            }

            override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
                return false
            }

            override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
                return false
            }

            override fun onDestroyActionMode(mode: ActionMode?) = Unit
        }
    }

    /**
     * The menu is cleared and the mode refused, so the solution offers no cut, copy or paste and
     * the text has to be typed.
     */
    private fun createSolutionActionCallback(): ActionMode.Callback {
        return object : ActionMode.Callback {
            override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
                menu.clear()
                return false
            }

            override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
                menu.clear()
                return false
            }

            override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
                return false
            }

            override fun onDestroyActionMode(mode: ActionMode) = Unit
        }
    }

    /**
     * The solution starts unfocusable and gets focus only through enterEditMode. The text callback
     * checks and highlights each new solution first, then pushes it to history unless an undo or
     * redo set it.
     */
    private fun setupSolutionEditor() {
        binding.solutionCodeText.apply {
            highlightAll()
            highlightVisibleLines()
        }

        binding.solutionLineLayout.setEditText(binding.solutionCodeText)
        binding.solutionCodeText.run {
            isFocusableInTouchMode = false
            disablePaste = true
            clearFocus()
        }
        binding.solutionCodeText.bindTextNonEmpty { solution ->
            checkSolution(solution)
            highlightDiff(solution)

            if (!updatingSolution) {
                history.push(solution)
            }
            updatingSolution = false
        }
        // A tap while the cursor is hidden, outside edit mode, enters edit mode.
        binding.solutionCodeText.setOnClickListener {
            if (!binding.solutionCodeText.isCursorVisible) {
                enterEditMode()
            }
        }

        binding.solutionCodeText.setCustomSelectionActionModeCallback(createSolutionActionCallback())
    }

    private fun highlightDiff(solution: String) {
        if (binding.templateCodeText.layout == null) return

        binding.highlighterTemplate.show()
        binding.highlighterSolution.show()

        val linesOfTemplate = Regex("\\r\\n|\\n")
            .split(binding.templateCodeText.text.toString(), 0)
        val linesOfSolution = Regex("\\r\\n|\\n")
            .split(Regex(" +").replace(solution, " ").trim(), 0)

        // Highlighter height and charWidth are measured once. They are measured again after
        // showCodeFontSize resets firstLayout on a font size change.
        if (firstLayout) {
            val params = binding.highlighterTemplate.layoutParams
            params.height = binding.templateCodeText.lineHeight
            binding.highlighterTemplate.layoutParams = params
            charWidth = binding.solutionCodeText.paint.measureText("w").roundToInt()
            firstLayout = false
        }

        var lineNumber = -1
        var noError = false

        if (linesOfSolution.size <= linesOfTemplate.size) {
            noError = true
            for (i in linesOfSolution.indices) {
                val solutionLine = linesOfSolution[i].trim()
                val templateLine = linesOfTemplate[i].trim()
                if (i < linesOfSolution.size - 1) {
                    if (templateLine != solutionLine) {
                        lineNumber = i
                        noError = false
                        break
                    }
                } else if (!templateLine.startsWith(solutionLine)) {
                    noError = false
                    break
                }
            }
        }
        // On a match both bars use the normal colour; on a mismatch the template bar turns to the
        // error colour and the solution bar becomes transparent.
        tintHighlighter(binding.highlighterTemplate, noError, false)
        tintHighlighter(binding.highlighterSolution, noError, true)

        // With no earlier mismatch, the last typed line is the one marked.
        if (lineNumber == -1) lineNumber = linesOfSolution.size - 1
        binding.highlighterTemplate.y = (binding.templateCodeText.lineHeight * lineNumber).toFloat()
        binding.highlighterSolution.y = binding.highlighterTemplate.y
        // Keep the highlighted line near the vertical middle of the template
        if (binding.highlighterTemplate.y > binding.templateBackground.height / 2 + binding.templateBackground.scrollY) {
            // Example: template panel 600 px high, scrollY 0, bar 40 px high at y 500; the middle
            // is 300, so scrollY grows by 500 - (300 - 20) = 220 and the bar shows at 280 to 320,
            // centred.
            binding.templateBackground.scrollY += (binding.highlighterTemplate.y.toInt() - (binding.templateBackground.height / 2 + binding.templateBackground.scrollY - binding.highlighterTemplate.height / 2))
        } else if (binding.highlighterTemplate.y < binding.templateBackground.height / 2 + binding.templateBackground.scrollY - binding.highlighterTemplate.height / 2) {
            binding.templateBackground.scrollY -= (binding.templateBackground.height / 2 + binding.templateBackground.scrollY - binding.highlighterTemplate.height / 2 - binding.highlighterTemplate.y.toInt())
        }

        // Line widths are estimated as length times charWidth and fall back to 0 when lineNumber
        // is outside a list.
        val diffTemplateX = if (lineNumber >= 0 && lineNumber < linesOfTemplate.size) {
            linesOfTemplate[lineNumber].length * charWidth
        } else 0

        val diffSolutionX = if (lineNumber >= 0 && lineNumber < linesOfSolution.size) {
            linesOfSolution[lineNumber].length * charWidth
        } else 0

        // While the solution line fits in the left half, the template scrolls back to 0. Otherwise
        // it scrolls only once the template line ends past the visible right edge, and then places
        // the solution line's end at the centre.
        if (diffSolutionX < binding.templateCodeText.width / 2) {
            binding.templateCodeText.scrollX = 0
        } else {
            if (binding.templateCodeText.scrollX + binding.templateCodeText.width <= diffTemplateX) {
                binding.templateCodeText.scrollX = diffSolutionX - binding.templateCodeText.width / 2
            }
        }

        // The solution panel mirrors the template's vertical scroll and bar height so both show
        // the same line at the same place.
        binding.highlighterSolution.y = binding.highlighterTemplate.y
        binding.solutionBackground.scrollY = binding.templateBackground.scrollY
        val lp = binding.highlighterSolution.layoutParams
        lp.height = binding.highlighterTemplate.layoutParams.height
        binding.highlighterSolution.layoutParams = lp
    }

    private fun tintHighlighter(view: View, good: Boolean, second: Boolean) {
        if (good) {
            view.setBackgroundColor(ContextCompat.getColor(this, R.color.task_typing_highlighter))
        } else {
            if (second) {
                view.setBackgroundColor(Color.TRANSPARENT)
            } else {
                view.setBackgroundColor(ContextCompat.getColor(this, R.color.task_typing_highlighter_error))
            }
        }
    }

    private fun readScreenSize() {
        windowManager.defaultDisplay.getSize(screenSize)
    }

    /**
     * Both texts are normalized before comparing. An exact match asks the presenter to validate
     * the task and leaves the background unchanged. A prefix such as "int a" of "int a = 1;" shows
     * the normal background, and anything else shows the error background.
     */
    private fun checkSolution(solution: String) {
        val template = binding.templateCodeText.text.toString().normalizeText
        val current = solution.normalizeText
        when {
            template == current -> {
                presenter.validateTask(task)
            }
            template.startsWith(current) -> {
                setBackgroundOk()
            }
            else -> {
                setBackgroundError()
            }
        }
    }

    private fun setBackgroundOk() {
        binding.solutionBackground.setBackground(
            ContextCompat.getDrawable(this, R.drawable.bg_typing_content)
        )
    }

    private fun setBackgroundError() {
        binding.solutionBackground.setBackground(
            ContextCompat.getDrawable(this, R.drawable.bg_typing_content_error)
        )
    }

    /**
     * Collapses runs of spaces to one, trims, splits on CRLF or LF, trims each line and joins with
     * LF; "  int  x;\r\n  y " becomes "int x;\ny". Tabs are not collapsed.
     */
    private val String.normalizeText: String
        get() {
            val sb = StringBuilder()
            val spaces = Regex(" +").replace(this, " ").trim()

            val lines = Regex("\\r\\n|\\n").split(spaces, 0)
            lines.forEachIndexed { index, line ->
                sb.append(line.trim())
                if (index < lines.size - 1) {
                    sb.append("\n")
                }
            }
            return sb.toString()
        }

    override fun showBookmarkRemoved() {
        val anchor = getSnackbarAnchor() ?: return
        anchor.showErrorSnackbar(getString(R.string.bookmark_task_removed))
    }

    override fun showBookmarkAdded() {
        val anchor = getSnackbarAnchor() ?: return
        anchor.showSuccessSnackbar(getString(R.string.bookmark_task_added))
    }

    /**
     * Only the icon changes; the same item still toggles through updateBookmarkStatus.
     */
    override fun showNotBookmarked() {
        binding.toolbar.menu.findItem(R.id.addBookmark).icon =
            ContextCompat.getDrawable(this, R.drawable.ic_bookmark)
    }

    override fun showBookmarked() {
        binding.toolbar.menu.findItem(R.id.addBookmark).icon =
            ContextCompat.getDrawable(this, R.drawable.ic_bookmark_added)
    }

    /**
     * In picker mode only the apply action is shown and toolbar scrolling is turned off; the app
     * bar is asked to lay out again for the change.
     */
    private fun setToolbarEditMode(enabled: Boolean) {
        binding.toolbar?.also { toolbar ->
            toolbar.menu.apply {
                findItem(R.id.applyFontSize).isVisible = enabled
                findItem(R.id.addBookmark).isVisible = !enabled
                findItem(R.id.more).isVisible = !enabled
            }
            if (enabled) {
                toolbar.disableToolbarScroll()
            } else {
                toolbar.enableToolbarScroll()
            }
        }
        binding.appBarLayout?.requestLayout()
    }

    /**
     * Offsets outside 0 to length are ignored, so moving left at 0 or right at the end does
     * nothing.
     */
    private fun setCursor(newPos: Int) {
        if (newPos >= 0 && newPos <= binding.solutionCodeText.length()) {
            binding.solutionCodeText.setSelection(newPos)
        }
    }

    /**
     * Selection.moveUp and moveDown move by visual lines of the current layout.
     */
    private fun moveCursorUp() {
        val textSp = binding.solutionCodeText.text
        Selection.moveUp(textSp, binding.solutionCodeText.layout)
    }

    private fun moveCursorDown() {
        val textSp = binding.solutionCodeText.text
        Selection.moveDown(textSp, binding.solutionCodeText.layout)
    }

    private fun moveCursorLeft() {
        setCursor(getCursorPosition() - 1)
    }

    private fun moveCursorRight() {
        setCursor(getCursorPosition() + 1)
    }

    /**
     * Returns -1 when the text has no selection.
     */
    private fun getCursorLine(text: EditText): Int {
        val selectionStart = Selection.getSelectionStart(text.text)
        val layout = text.layout
        return if (selectionStart != -1) {
            layout.getLineForOffset(selectionStart)
        } else -1
    }

    /**
     * Horizontal pixel of the cursor offset in the editor's layout coordinates, the same space the
     * cursor image is placed in.
     */
    private fun getCursorX(): Float {
        val selectionStart = binding.solutionCodeText.selectionStart
        return binding.solutionCodeText.layout.getPrimaryHorizontal(selectionStart)
    }

    /**
     * Baseline plus the line's ascent, which is negative, gives the top of the line: baseline 100
     * with ascent -30 gives 70.
     */
    private fun getCursorY(): Float {
        val selectionStart = binding.solutionCodeText.selectionStart
        val lyt = binding.solutionCodeText.layout
        val currentLine = lyt.getLineForOffset(selectionStart)
        return (lyt.getLineBaseline(currentLine) + lyt.getLineAscent(currentLine)).toFloat()
    }

    private fun getCursorPosition() : Int {
        return binding.solutionCodeText.selectionStart
    }

    /**
     * Four spaces go in at selectionStart without replacing any selection; the edit goes through
     * the text listener like typing, so it is checked and pushed to history.
     */
    private fun insertTab() {
        val textSp = binding.solutionCodeText.text
        textSp?.insert(binding.solutionCodeText.selectionStart, "    ")
    }

    private fun insertSemicolon() {
        val textSp = binding.solutionCodeText.text
        textSp?.insert(binding.solutionCodeText.selectionStart, ";")
    }

    /**
     * A cursor at the end moves one past it, so it stays at the end when the redone text is one
     * character longer: "ab" at 2 becomes 3 for "abc". An entry equal to the current text is
     * skipped once, and updatingSolution keeps this setText out of history.
     */
    private fun redo() {
        if (history.hasForward()) {
            var pos = getCursorPosition()
            if (pos == binding.solutionCodeText.length()) pos++
            var redoText = history.redo()
            if (redoText == binding.solutionCodeText.text.toString() && history.hasForward()) redoText = history.redo()
            updatingSolution = true
            binding.solutionCodeText.setText(redoText)
            setCursor(pos)
        }
    }


    /**
     * A cursor at the end moves back one, so "abc" at 3 lands at 2, the end of "ab". An entry
     * equal to the current text is skipped once, and updatingSolution keeps this setText out of
     * history.
     */
    private fun undo() {
        if (history.hasBack()) {
            var pos = getCursorPosition()
            if (pos == binding.solutionCodeText.length()) pos--
            var undoText = history.undo()
            if (undoText == binding.solutionCodeText.text.toString() && history.hasBack()) undoText = history.undo()
            updatingSolution = true
            binding.solutionCodeText.setText(undoText)
            binding.solutionCodeText.highlightVisibleLines()
            setCursor(pos)
        }
    }
}
