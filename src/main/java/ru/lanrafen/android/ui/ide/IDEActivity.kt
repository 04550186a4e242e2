/*
 * Hosts a code task as four panes: fragments added once and switched with show and hide. It
 * answers both the presenter and the panes' file and key events. The task comes from
 * restoreViewState: from the launching intent on a fresh start, from the saved bundle after
 * recreation. The presenter's results fill taskTemplate, rightSolution and discussion, and push
 * files into the project tree and the code pager. Edited files are collected back from the pager
 * to save or run.
 */
package ru.lanrafen.android.ui.ide

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.achievements.ui.AchievementsPanel
import app.achievements.ui.ReviewRequester
import app.android.ext.getParcelableOrThrow
import app.android.ext.hide
import app.android.ext.setupActionBar
import app.android.ext.show
import app.android.ext.showErrorSnackbar
import app.android.ext.showKeyboard
import app.android.ext.showSuccessSnackbar
import app.binding.ActivityIdeBinding
import app.console.ConsoleFragment
import app.dialog.ConfirmDialogFragment
import app.dialog.CongratulationsDialog
import app.dialog.CreateFolderDialog
import app.dialog.FileNameDialogFragment
import app.dialog.RatingDialog
import app.ui.base.BaseActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.hitechrush.codegym.R
import lorvovio.TipsKeyboardPopup
import org.koin.android.ext.android.inject
import popup.ContextMenuPopup
import presenter.IdePresenter
import presenter.PresenterView
import requirements.RequirementsFragment
import ru.lanrafen.android.domain.entity.achievements.Achievement
import ru.lanrafen.android.domain.entity.discussions.Discussion
import ru.lanrafen.android.domain.entity.tasks.Task
import ru.lanrafen.android.domain.entity.tasks.TaskFile
import ru.lanrafen.android.domain.entity.tasks.TaskTemplate
import ru.lanrafen.android.domain.entity.tasks.TaskTitle
import ru.lanrafen.android.domain.entity.tasks.UserSolution
import ru.lanrafen.android.domain.entity.tasks.compilation.TaskCompilationError
import ru.lanrafen.android.domain.entity.tasks.validation.TaskValidationRequirement
import ru.lanrafen.android.domain.entity.tip.Tip
import ru.lanrafen.android.ui.billing.BillingActivity
import ru.lanrafen.android.ui.discussions.DiscussionsActivity
import ru.lanrafen.android.ui.help.questions.filter.QuestionsFilterActivity
import ru.lanrafen.android.widgets.syntaxhighlight.LineCountLayout
import ui.taskfiles.TaskFilesFragment
import ui.taskfiles.TaskFilesFragment2

/**
 * The code task screen: the condition, the project tree, the code pager and the console, one at a
 * time under the bottom bar; a run compiles and executes the files on the server, a check also
 * validates them.
 */
class IDEActivity : BaseActivity(),
    PresenterView,
    TaskFilesFragment.TaskFilesListener,
    TaskFilesFragment2.FileNameListener,
    TipsKeyboardPopup.KeysPanelListener {

    private lateinit var binding: ActivityIdeBinding
    /**
     * Replaced by showTaskDetails and showTaskReset, and its key goes with every presenter call.
     * addFragments reads it, so it must be set before onCreate reaches that call.
     */
    private lateinit var task: Task
    /**
     * Null until a template arrives. While it is null, saveSolution and runCode do nothing and
     * saveViewState marks the screen for reloading.
     */
    private var taskTemplate: TaskTemplate? = null
    /**
     * Set by showRightSolution. While it is null, the right-solution button in the help sheet has
     * no effect.
     */
    private var rightSolution: TaskTemplate? = null
    /**
     * The bookmark, rating and discussion actions all use its id, and they do nothing while it is
     * null.
     */
    private var discussion: Discussion? = null
    /**
     * Always 0 to 3, because HELP is never stored. showSelectedFragment indexes the tag list with
     * it, and saveViewState keeps it across recreation.
     */
    private var navigationItem = CONDITION
    /**
     * Title of the code pane, set by the file callbacks. It stays empty until one of them reports
     * a name.
     */
    private var currentFileName = ""
    /**
     * Starts at 1 and is raised before each request for more tips, so the next opening of the
     * popup asks at the level reached.
     */
    private var tipsPriority = 1
    /**
     * Size of the last tip list, compared with the next list in showTips.
     */
    private var tipsCount = 0
    /**
     * Built on the first opening and reused; onDestroy dismisses it.
     */
    private var tipsPopup: TipsKeyboardPopup? = null
    /**
     * Main-thread handler for the held backspace. onDestroy removes every pending callback, so
     * none runs after the activity is gone.
     */
    private val handler = Handler(Looper.getMainLooper())

    private val presenter: IdePresenter by inject()
    private val reviewRequester: ReviewRequester by inject()

    /**
     * The class names serve as tags, so each fragment is found again after recreation, when
     * addFragments adds nothing.
     */
    private val conditionTag = RequirementsFragment::class.java.name
    private val projectTag = TaskFilesFragment::class.java.name
    private val codeTag = TaskFilesFragment2::class.java.name
    private val outputTag = ConsoleFragment::class.java.name

    /**
     * Every access asks the fragment manager by tag, so it reaches the instance restored after
     * recreation, and as? yields null when the tag is missing. File list changes go to this
     * fragment; edits go through editorFragment.
     */
    private val codeFragment: TaskFilesFragment2?
        get() = supportFragmentManager.findFragmentByTag(codeTag) as? TaskFilesFragment2
    /** The code pager once it holds files: the editing keys act on its current page. */
    val editorFragment: TaskFilesFragment2?
        get() = codeFragment?.takeIf { it.hasFiles() }
    private val projectFragment: TaskFilesFragment?
        get() = supportFragmentManager.findFragmentByTag(projectTag) as? TaskFilesFragment
    private val consoleFragment: ConsoleFragment?
        get() = supportFragmentManager.findFragmentByTag(outputTag) as? ConsoleFragment
    private val requirementsFragment: RequirementsFragment?
        get() = supportFragmentManager.findFragmentByTag(conditionTag) as? RequirementsFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityIdeBinding.inflate(layoutInflater).also { setContentView(it.root) }
        setupActionBar(binding.toolbar)
        // Runs before setupNavigation and selectItem, which show and hide the fragments it adds.
        addFragments()
        setupNavigation()
        setupButtons()
        setupKeyboardPanel()
        binding.layoutKeyboard.root.hide()
        binding.runProgressContainer.hide()
        binding.progressBar.hide()
        // Both sheets must be hideable to start in STATE_HIDDEN. Each opens by being set to
        // STATE_EXPANDED and closes through hideSheet.
        listOf(binding.layoutBottomSheetHelp.rootFrame, binding.layoutBottomSheetAddDir.rootFrame).forEach {
            BottomSheetBehavior.from(it).apply { isHideable = true; state = BottomSheetBehavior.STATE_HIDDEN }
        }
        binding.layoutBottomSheetHelp.backUserCodeButton.hide()
        binding.ideBottomView.selectItem(navigationItem)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_question, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Bookmarking needs the discussion id as well as the task key, so the item does
            // nothing before showDiscussion.
            R.id.addBookmark -> discussion?.also { presenter.updateBookmarkStatus(task.key, it.id) }
            R.id.more -> showMoreMenu()
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // The presenter keeps one view. It is set again on every resume and cleared in onDestroy.
        presenter.setView(this)
        presenter.getBookmarkStatus(task.key)
        // The fetch happens once per true value, because the flag is cleared before the request.
        if (initialized) {
            initialized = false
            presenter.getTask(task.key)
        }
    }

    override fun onPause() {
        super.onPause()
        saveSolution()
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
        tipsPopup?.dismiss()
        presenter.setView(null)
        presenter.cancel()
    }

    override fun getSnackbarAnchor(): View = binding.rootCoordinator

    /**
     * Written under the keys restoreViewState reads. NEED_LOAD is stored only while no template
     * has arrived. Once one has, getBoolean finds no key and returns false, so the restored screen
     * does not fetch the task again.
     */
    override fun saveViewState(): Bundle = Bundle().apply {
        putParcelable("extra.TASK", task)
        putParcelable("extra.TASK_TEMPLATE", taskTemplate)
        putParcelable("extra.RIGHT_SOLUTION", rightSolution)
        putParcelable("extra.DISCUSSION", discussion)
        putInt("extra.CURRENT_ITEM", navigationItem)
        if (taskTemplate == null) putBoolean("extra.NEED_LOAD", true)
    }

    override fun restoreViewState(bundle: Bundle?) {
        if (bundle == null) {
            // A fresh start knows only the task passed in the launching intent; everything else
            // comes from the presenter.
            task = intent.extras!!.getParcelableOrThrow("extra.TASK")
        } else {
            task = bundle.getParcelableOrThrow("extra.TASK")
            taskTemplate = bundle.getParcelable("extra.TASK_TEMPLATE")
            rightSolution = bundle.getParcelable("extra.RIGHT_SOLUTION")
            discussion = bundle.getParcelable("extra.DISCUSSION")
            navigationItem = bundle.getInt("extra.CURRENT_ITEM")
            // True only when the saved screen had no template, which makes onResume fetch the
            // task.
            initialized = bundle.getBoolean("extra.NEED_LOAD")
        }
    }

    // ---------- screen parts

    private fun addFragments() {
        // After recreation the fragment manager has already put the four fragments back, which the
        // condition fragment's tag shows. Adding them again would stack duplicates.
        if (supportFragmentManager.findFragmentByTag(conditionTag) != null) return
        // Both file fragments start empty; showFiles fills them when a template or user solution
        // arrives.
        val files = ArrayList<TaskFile>()
        supportFragmentManager.beginTransaction().apply {
            add(R.id.content, RequirementsFragment.newInstance(task.conditionHtml, task.requirements), conditionTag)
            add(R.id.content, TaskFilesFragment.newInstance(files, task.key), projectTag)
            add(R.id.content, TaskFilesFragment2.newInstance(files), codeTag)
            add(R.id.content, ConsoleFragment.newInstance(""), outputTag)
        }.commitNow()
    }

    private fun setupNavigation() {
        binding.ideBottomView.setOnNavigationItemSelectedListener { item ->
            if (item == HELP) {
                BottomSheetBehavior.from(binding.layoutBottomSheetHelp.rootFrame).state = BottomSheetBehavior.STATE_EXPANDED
            } else {
                navigationItem = item
                showSelectedFragment()
            }
        }
    }

    private fun showSelectedFragment() {
        // The list order follows CONDITION, PROJECT, CODE and OUTPUT; for example CODE, which is
        // 2, picks codeTag.
        val selected = listOf(conditionTag, projectTag, codeTag, outputTag)[navigationItem]
        supportFragmentManager.beginTransaction().apply {
            // Only the four pane fragments are hidden. Other fragments, such as dialogs shown
            // through the same manager, are left as they are.
            supportFragmentManager.fragments.forEach { fragment: Fragment ->
                if (fragment.tag == selected) show(fragment) else if (fragment.tag in listOf(conditionTag, projectTag, codeTag, outputTag)) hide(fragment)
            }
        }.commitNow()
        binding.toolbarTitle.text = when (navigationItem) {
            CONDITION -> getString(R.string.condition_title)
            PROJECT -> getString(R.string.project)
            CODE -> currentFileName
            else -> getString(R.string.console_title)
        }
        // Each pane's buttons appear only on that pane: the project buttons on PROJECT, the edit
        // and run buttons on CODE.
        if (navigationItem == PROJECT) binding.projectFabContainer.show() else binding.projectFabContainer.hide()
        if (navigationItem == CODE) binding.codeFabContainer.show() else binding.codeFabContainer.hide()
        if (navigationItem == CODE) binding.runCodeFab.show() else binding.runCodeFab.hide()
    }

    private fun setupButtons() {
        binding.runCodeFab.setOnClickListener { checkCode() }
        binding.editCodeFab.setOnClickListener { showKeyboardPanel() }
        binding.editProjectFab.setOnClickListener { projectFragment?.enterSelectionMode() }
        binding.addDirFileFab.setOnClickListener {
            BottomSheetBehavior.from(binding.layoutBottomSheetAddDir.rootFrame).state = BottomSheetBehavior.STATE_EXPANDED
        }
        with(binding.layoutBottomSheetAddDir) {
            addDirButton.setOnClickListener {
                hideSheet(rootFrame)
                // The dialog's validator adds the folder through the project tree and returns its
                // answer; with no project fragment it answers false.
                CreateFolderDialog.newInstance().also { dialog ->
                    dialog.setValidator { name -> projectFragment?.addNewFile(name, "DIRECTORY") ?: false }
                }.show(supportFragmentManager, CreateFolderDialog::class.java.name)
            }
            addFileButton.setOnClickListener {
                hideSheet(rootFrame)
                // The file type chosen in the dialog goes to addNewFile together with the name.
                // The answer is false when no project fragment exists.
                FileNameDialogFragment.newInstance().also { dialog ->
                    dialog.setExistenceChecker { name, type -> projectFragment?.addNewFile(name, type) ?: false }
                }.show(supportFragmentManager, FileNameDialogFragment::class.java.name)
            }
        }
        with(binding.layoutBottomSheetHelp) {
            helpButton.setOnClickListener {
                hideSheet(rootFrame)
                val intent = Intent(this@IDEActivity, QuestionsFilterActivity::class.java)
                TaskTitleIntentInitializer(TaskTitle(task.key, task.title)).invoke(intent)
                startActivity(intent)
            }
            resetButton.setOnClickListener {
                hideSheet(rootFrame)
                // The current edits are saved before the reset, so the reset does not discard them
                // unsaved.
                editorFragment?.collectFiles()?.let { presenter.saveUserCode(task.key, it) }
                presenter.resetTask(task.key)
            }
            rightSolutionButton.setOnClickListener {
                hideSheet(rootFrame)
                // Nothing happens until showRightSolution has stored a solution. The edits are
                // saved before the pager is filled with the solution's files.
                rightSolution?.also { solution ->
                    editorFragment?.collectFiles()?.let { presenter.saveUserCode(task.key, it) }
                    codeFragment?.showTaskFilesReadOnly(solution.files)
                    binding.ideBottomView.selectItem(CODE)
                }
            }
            backUserCodeButton.setOnClickListener {
                hideSheet(rootFrame)
                presenter.getAndRemoveUserCode(task.key)
            }
        }
    }

    private fun hideSheet(sheet: View) {
        BottomSheetBehavior.from(sheet).state = BottomSheetBehavior.STATE_HIDDEN
    }

    /**
     * The keys reached with ?. exist only in some layouts and are wired only where the binding has
     * them. Each key calls this activity's KeysPanelListener method, which forwards to
     * editorFragment.
     */
    private fun setupKeyboardPanel() {
        with(binding.layoutKeyboard) {
            tabButton?.setOnClickListener { insertTab() }
            spaceButton?.setOnClickListener { insertSpace() }
            equalButton?.setOnClickListener { insertEqual() }
            dotButton?.setOnClickListener { insertDot() }
            semicolonButton?.setOnClickListener { insertSemicolon() }
            enterButton?.setOnClickListener { insertNewline() }
            undoButton.setOnClickListener { undo() }
            redoButton.setOnClickListener { redo() }
            leftButton.setOnClickListener { moveLeft() }
            rightButton.setOnClickListener { moveRight() }
            // The panel's run key executes without validation, unlike the run button, which calls
            // checkCode.
            runButton.setOnClickListener { runCode() }
            openTipsButton.setOnClickListener { showTipsPopup() }
            // Holding backspace deletes again every 300 ms; a tap deletes once.
            backspaceButton?.setOnTouchListener(
                TouchHoldListener(handler, PeriodicCallback(handler, 300, this@IDEActivity), 300, this@IDEActivity)
            )
        }
    }

    private fun showKeyboardPanel() {
        binding.layoutKeyboard.root.show()
        // With no files in the pager there is no editor to focus, so only the panel appears.
        editorFragment?.currentTextView()?.apply {
            requestFocus()
            showKeyboard()
        }
    }

    private fun showTipsPopup() {
        // Built once and kept in tipsPopup. Its tip clicks go to the pager, and its more-tips
        // clicks go to the presenter.
        val popup = tipsPopup ?: TipsKeyboardPopup(this).also {
            it.setKeysListener(this)
            it.setTipClickListener { tip -> editorFragment?.showTip(tip) }
            // The pre-increment raises the level before asking; for example, the first press goes
            // from 1 to 2.
            it.setMoreTipsClickListener { presenter.getTips(task.key, ++tipsPriority) }
            tipsPopup = it
        }
        popup.setPopupHeight(binding.rootCoordinator.height / 2)
        popup.showAtLocation(binding.rootCoordinator, Gravity.BOTTOM, 0, 0)
        // Tips are asked for on every opening at the current level, and showTips fills the popup
        // when they arrive.
        presenter.getTips(task.key, tipsPriority)
    }

    private fun showFiles(files: List<TaskFile>) {
        projectFragment?.loadFiles(files)
        codeFragment?.showFilteredTaskFiles(files)
    }

    private fun saveSolution() {
        // Nothing is saved before a template arrives, while the pager has no files, or when it
        // yields an empty list.
        val template = taskTemplate ?: return
        val files = editorFragment?.collectFiles() ?: return
        if (files.isNotEmpty()) presenter.saveTemplate(task.key, template, files)
    }

    /**
     * Console input comes first. The template's input is used when the console fragment is missing
     * or gives null, and an empty string when neither has any.
     */
    private fun inputData(): String = consoleFragment?.getInputData() ?: taskTemplate?.inputData.orEmpty()

    /** Compiles, executes and validates the files. */
    private fun checkCode() {
        // Editing stays suspended for the run until onTaskFinished resumes it.
        editorFragment?.suspendEditing()
        // Runs even without a template: the execution type is then null, and an empty file list is
        // sent when the pager has no files.
        presenter.runTask(task.key, task.id, inputData(), editorFragment?.collectFiles().orEmpty(), taskTemplate?.executionType)
    }

    private fun showMoreMenu() {
        // The anchor is the toolbar's view for the more item; while it cannot be found, the menu
        // is not shown.
        val anchor = findViewById<View?>(R.id.more) ?: return
        ContextMenuPopup(this, anchor).apply {
            // Item ids 1 and 2 are matched in the listener below: 1 rates, and any other id opens
            // the discussion.
            menu.add(0, 1, 0, getString(R.string.context_menu_rate_task))
            menu.add(0, 2, 0, getString(R.string.context_menu_task_discussion))
            setOnItemClickListener { if (it.itemId == 1) showRatingDialog() else openDiscussion() }
        }.show()
    }

    private fun showRatingDialog() {
        RatingDialog.newInstance(getString(R.string.dialog_rating_task_title), getString(R.string.dialog_rating_task_message))
            .also {
                it.setOnRated { value -> rateTask(value) }
                it.show(supportFragmentManager, RatingDialog::class.java.name)
            }
    }

    /**
     * Stars map onto reactions: 1 sends AWFUL, 2 DISLIKE, 4 LIKE and 5 HOT. A rating of 3 or any
     * other value sends nothing, and so does a missing discussion.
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

    private fun openDiscussion() {
        discussion?.also {
            val intent = Intent(this, DiscussionsActivity::class.java)
            DiscussionIntentInitializer(it).invoke(intent)
            startActivity(intent)
        }
    }

    /** The console asks for the whole screen while its input is edited. */
    fun showOutputPanel() {
        // The run button is hidden too. showRunPanel brings back only the bottom bar, and the
        // button returns the next time the code pane is selected.
        binding.ideBottomView.hide()
        binding.runCodeFab.hide()
    }

    fun showRunPanel() {
        binding.ideBottomView.show()
    }

    // ---------- PresenterView

    override fun showTaskDetails(task: Task) {
        this.task = task
        requirementsFragment?.setRequirements(task.conditionHtml, task.requirements)
    }

    override fun showTaskTemplate(template: TaskTemplate) {
        taskTemplate = template
        consoleFragment?.showConsoleInput(template.inputData)
    }

    override fun showTemplateFiles(template: TaskTemplate) = showFiles(template.files)

    override fun showRightSolution(solution: TaskTemplate) {
        rightSolution = solution
    }

    override fun showDiscussion(discussion: Discussion) {
        this.discussion = discussion
    }

    override fun showUserCode(userSolution: UserSolution) {
        showFiles(userSolution.files)
        binding.ideBottomView.selectItem(CODE)
    }

    override fun setUserSolution(userSolution: UserSolution?) {
        if (userSolution != null) binding.layoutBottomSheetHelp.backUserCodeButton.show()
        else binding.layoutBottomSheetHelp.backUserCodeButton.hide()
    }

    override fun showTips(tips: List<Tip>) {
        // A request that brings no tip more than the last one leaves nothing more to ask for.
        if (tips.size <= tipsCount) tipsPopup?.refreshMoreButton()
        tipsCount = tips.size
        tipsPopup?.setTips(tips)
    }

    override fun showBookmarkUpdating() = Unit

    override fun showBookmarkAdded(key: String) {
        binding.rootCoordinator.showSuccessSnackbar(getString(R.string.bookmark_task_added))
    }

    override fun showBookmarkRemoved() {
        binding.rootCoordinator.showErrorSnackbar(getString(R.string.bookmark_task_removed))
    }

    /**
     * The icon is looked up in the toolbar menu each time. Before the menu exists findItem returns
     * null, and the state is not shown.
     */
    override fun showBookmarked() {
        binding.toolbar.menu.findItem(R.id.addBookmark)?.icon = ContextCompat.getDrawable(this, R.drawable.ic_bookmark_added)
    }

    override fun showNotBookmarked() {
        binding.toolbar.menu.findItem(R.id.addBookmark)?.icon = ContextCompat.getDrawable(this, R.drawable.ic_bookmark)
    }

    override fun setResetTemplate(template: TaskTemplate) {
        // A reset replaces the template and reloads both file fragments from its files.
        taskTemplate = template
        showFiles(template.files)
    }

    override fun showTaskReset(task: Task) {
        this.task = task
    }

    override fun onTaskReset() {
        taskTemplate?.let { consoleFragment?.showConsoleInput(it.inputData) }
        binding.ideBottomView.selectItem(CODE)
    }

    override fun showAchievements(achievements: List<Achievement>, profileId: Int) {
        AchievementsPanel(this, binding.achievementContainer, profileId) { presenter.setAchievementReported(it) }
            .showAchievements(achievements)
    }

    override fun showPremiumRequired() {
        ConfirmDialogFragment.create().also {
            it.setOnConfirm { startActivity(Intent(this, BillingActivity::class.java)) }
            it.show(supportFragmentManager, ConfirmDialogFragment::class.java.name)
        }
    }

    override fun showRunProgress() {
        binding.runProgressContainer.show()
        binding.progressBar.show()
    }

    override fun hideProgress() {
        binding.runProgressContainer.hide()
        binding.progressBar.hide()
    }

    override fun onTaskFinished() {
        editorFragment?.resumeEditing()
    }

    override fun showTimeout() {
        binding.rootCoordinator.showErrorSnackbar(getString(R.string.task_timeout_error))
    }

    override fun showExecutionError(output: String, errorOutput: String) {
        // Each run result switches to the console pane; a plain output is shown with an empty
        // error text.
        consoleFragment?.showExecutionOutput(output, errorOutput)
        binding.ideBottomView.selectItem(OUTPUT)
    }

    override fun showExecutionOutput(output: String) {
        consoleFragment?.showExecutionOutput(output, "")
        binding.ideBottomView.selectItem(OUTPUT)
    }

    override fun showCompilationError(output: String, errors: List<TaskCompilationError>?) {
        consoleFragment?.showCompilationErrors(output, errors)
        binding.ideBottomView.selectItem(OUTPUT)
    }

    override fun showValidationFailed(key: String, attempts: Int) {
        binding.rootCoordinator.showErrorSnackbar(getString(R.string.task_validation_error))
    }

    override fun showValidationRequirements(requirements: List<TaskValidationRequirement>, executionFailed: Boolean) {
        // The requirements are marked in the condition pane. After an execution failure the
        // current pane is kept; otherwise the condition pane comes to the front.
        requirementsFragment?.renderValidation(requirements)
        if (!executionFailed) binding.ideBottomView.selectItem(CONDITION)
    }

    override fun showValidationSuccess(key: String, attempts: Int) {
        binding.rootCoordinator.showSuccessSnackbar(getString(R.string.task_solved))
    }

    // The congratulations of showValidationStats show the reward.
    override fun showRewardDarkMatter(reward: Int) = Unit

    override fun showValidationStats(attempts: Int, averageAttempts: Double, reward: Int) {
        CongratulationsDialog.newInstance(attempts, averageAttempts, reward, getString(R.string.task_solved)).also {
            // Achievements are asked for only once the dialog is dismissed.
            it.setDismissListener { presenter.getAchievements() }
            it.show(supportFragmentManager, CongratulationsDialog::class.java.name)
        }
    }

    override fun showTaskCompleted() {
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("action.TASK_CHANGED"))
        reviewRequester.maybeRequestReview(this)
    }

    override fun showTaskDenied() {
        binding.rootCoordinator.showErrorSnackbar(getString(R.string.task_run_denied))
    }

    override fun showPublishDialog() {
        binding.rootCoordinator.showSuccessSnackbar(getString(R.string.task_publish))
    }

    // ---------- the project tree and the code pager

    override fun onFileEdited(file: TaskFile, name: String) {
        // Only the name is kept; the toolbar shows it when the code pane is next selected.
        currentFileName = name
    }

    override fun onFileOpened(file: TaskFile, name: String) {
        // The pager selects the file only while it has files; the code pane is shown either way.
        editorFragment?.selectTaskFile(file)
        binding.ideBottomView.selectItem(CODE)
    }

    override fun onFilesAdded(files: List<TaskFile>, name: String) {
        // Adding, renaming and removing in the tree all reload the pager with the tree's new file
        // list.
        codeFragment?.restoreTaskFiles(files)
    }

    override fun onFilesRenamed(files: List<TaskFile>) {
        codeFragment?.restoreTaskFiles(files)
    }

    override fun onFilesRemoved(files: List<TaskFile>) {
        codeFragment?.restoreTaskFiles(files)
    }

    override fun onSelectionModeChanged(enable: Boolean) {
        if (enable) binding.ideBottomView.hide() else binding.ideBottomView.show()
    }

    override fun onFileNameChanged(fileName: String) {
        currentFileName = fileName
        // The title changes at once only on the code pane; elsewhere it waits for the next
        // selection.
        if (navigationItem == CODE) binding.toolbarTitle.text = fileName
    }

    // ---------- the editing keys

    override fun insertTab() { editorFragment?.insertTab() }

    /**
     * Like every editing key, this does nothing while the pager has no files.
     */
    override fun insertSpace() { editorFragment?.insertSpace() }

    override fun insertEqual() { editorFragment?.insertEqual() }

    override fun insertDot() { editorFragment?.insertDot() }

    override fun insertSemicolon() { editorFragment?.insertSemicolon() }

    override fun insertNewline() { editorFragment?.insertNewline() }

    override fun backspace() { editorFragment?.backspace() }

    override fun undo() { editorFragment?.undo() }

    override fun redo() { editorFragment?.redo() }

    override fun moveLeft() { editorFragment?.moveLeft() }

    override fun moveRight() { editorFragment?.moveRight() }

    override fun moveCursorUp() { editorFragment?.moveCursorUp() }

    override fun moveCursorDown() { editorFragment?.moveCursorDown() }

    override fun setCursorPosition(column: Int) { editorFragment?.setCursorPosition(column) }

    override fun getCursorX(): Float = editorFragment?.cursorX() ?: 0f

    override fun getCursorY(): Float = editorFragment?.cursorY() ?: 0f

    override fun getLineHeight(): Int = editorFragment?.lineHeight() ?: 0

    /**
     * These three throw when the pager has no files or no current page, so the key panel may ask
     * for them only while an editor is open.
     */
    override fun getLineCountLayout(): LineCountLayout = editorFragment!!.currentLineCountLayout()!!

    override fun getCursor(): ImageView = editorFragment!!.currentImageView()!!

    override fun getEditor(): TextView = editorFragment!!.currentTextView()!!

    /** Compiles and executes the files as the template allows, without validation. */
    override fun runCode() {
        // Needs the template, so the key does nothing before one arrives, whereas checkCode runs
        // without one.
        val template = taskTemplate ?: return
        editorFragment?.suspendEditing()
        presenter.executeTemplateTask(template, task.key, inputData(), editorFragment?.collectFiles().orEmpty())
    }

    override fun commitEdit() = saveSolution()

    /**
     * CONDITION to OUTPUT are pane indices in the order of the tag list in showSelectedFragment.
     * HELP is a bar item that only opens the help sheet.
     */
    companion object {
        private const val CONDITION = 0
        private const val PROJECT = 1
        private const val CODE = 2
        private const val OUTPUT = 3
        private const val HELP = 4
    }
}
