/*
 * Runs a screen for writing a new help question or editing an existing one, optionally linked to
 * one task whose solution can be attached. onCreate depends on restoreViewState having already
 * filled question and taskTitle from the launch intent or saved state. When a task is known, it is
 * shown as a chip and the presenter is asked for that task's solution. Debounced typing in the
 * task search field goes to the presenter, and its callbacks switch the attach-code controls
 * between states. On submit the form goes to the presenter, and showQuestion broadcasts the result
 * locally and closes the screen.
 */
package ru.lanrafen.android.ui.help.questions.add

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.android.ext.hide
import app.android.ext.hideKeyboard
import app.android.ext.invisible
import app.android.ext.setupActionBar
import app.android.ext.show
import app.android.ext.showErrorSnackbar
import app.android.ext.styleChip
import app.android.ext.onTextChanged
import app.binding.ActivityQuestionAddBinding
import org.koin.android.ext.android.getKoin
import app.questions2.QuestionAddEditPresenter
import app.questions2.QuestionAddEditView
import ui.adapters.TaskTitleAdapter
import app.ui.base.BaseActivity
import app.widget.ext.bindTextEmpty
import com.google.android.material.chip.Chip
import com.hitechrush.codegym.R
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.lanrafen.android.domain.entity.questions.Question
import ru.lanrafen.android.domain.entity.tasks.TaskSolution
import ru.lanrafen.android.domain.entity.tasks.TaskTitle

class QuestionAddEditActivity : BaseActivity(), QuestionAddEditView {

    // Presenter is resolved lazily from the root dependency scope
    private val presenter: QuestionAddEditPresenter by lazy(LazyThreadSafetyMode.NONE) {
        // The two nulls ask Koin for no qualifier and no parameters; the presenter is only created
        // on first access.
        getKoin().get(QuestionAddEditPresenter::class, null, null)
    }

    private lateinit var binding: ActivityQuestionAddBinding
    /**
     * Maximum number of task titles requested per search, passed to searchTaskTitles.
     */
    private val searchLimit = 20
    /**
     * The linked task; while null, submitQuestion sends null for both taskKey and
     * taskWorkingSolution.
     */
    private var taskTitle: TaskTitle? = null
    /**
     * A non-null question puts the whole screen in edit mode through isEditMode.
     */
    private var question: Question? = null
    /**
     * Mirrors the code-attach switch; restored only from saved state, so a fresh launch starts
     * with false.
     */
    private var attachSolution: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityQuestionAddBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupActionBar(binding.toolbar)
        // Needs question to be set already, otherwise the add-question title is shown.
        updateToolbarTitle()

        setupListeners()

        question?.let {
            fillQuestionFields(it)
        }

        // Called even without a question, so a task title passed in alone still gets a chip and a
        // solution lookup.
        restoreTaskTitle(question)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs on every destroy, including recreation after a configuration change.
        presenter.cancel()
    }

    override fun onResume() {
        super.onResume()
        // The view is attached again on each resume, after onCreate may already have sent the
        // presenter a request.
        presenter.setView(view = this)
    }

    /**
     * QuestionAddEditView implementation
     */
    override fun restoreViewState(savedInstanceState: Bundle?) {
        // A fresh launch reads the intent extras; after recreation only the saved bundle is used
        // and the intent is ignored.
        if (savedInstanceState == null) {
            intent.extras?.let { extras ->
                question = extras.getParcelable(EXTRA_QUESTION)
                taskTitle = extras.getParcelable(EXTRA_TASK_TITLE)
            }
        } else {
            question = savedInstanceState.getParcelable(EXTRA_QUESTION)
            taskTitle = savedInstanceState.getParcelable(EXTRA_TASK_TITLE)
            attachSolution = savedInstanceState.getBoolean(EXTRA_ATTACH_SOLUTION)
        }
    }

    /**
     * Uses the same keys as the intent extras, so restoreViewState reads both sources with one set
     * of constants.
     */
    override fun saveViewState(): Bundle = Bundle().apply {
        putParcelable(EXTRA_TASK_TITLE, taskTitle)
        putParcelable(EXTRA_QUESTION, question)
        putBoolean(EXTRA_ATTACH_SOLUTION, attachSolution)
    }

    override fun getSnackbarAnchor(): View? = binding.container

    override fun showQuestionSaved(resId: Int, message: String?) {
        // Only logs to analytics; the screen reacts to a save in showQuestion.
        analyticsTracker.logHelpNewQuestion(resId, message)
    }

    override fun showQuestion(question: Question) {
        val intent = Intent()
        // The action lets receivers tell an edited question from a new one; in both cases the
        // question travels under EXTRA_QUESTION.
        intent.action = if (isEditMode()) QUESTION_CHANGED_ACTION else QUESTION_ADDED_ACTION
        intent.putExtra(EXTRA_QUESTION, question)
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)

        finish()
    }

    override fun showTaskSolution(taskSolution: TaskSolution) {
        binding.attachCodeContainer.show()
        binding.taskErrorMessage.hide()

        // Setting isChecked goes through the listener from setupListeners, so attachSolution and
        // the title follow the switch.
        binding.codeAttachSwitch.isChecked = true
        binding.codeAttachSwitch.isClickable = true
        binding.codeAttachTitle.text = getString(R.string.code_attached)
    }

    override fun showTaskTitles(tasksTitle: List<TaskTitle>) {
        // A new adapter for each result set replaces the previous suggestions.
        val adapter = TaskTitleAdapter(this, R.layout.item_task_title, tasksTitle)
        binding.taskTitleSearch.setAdapter(adapter)
        adapter.notifyDataSetChanged()
    }

    override fun showTaskNotFound() {
        binding.attachCodeContainer.show()
        binding.taskErrorMessage.show()
        binding.taskErrorMessage.text = getString(R.string.save_task_not_found)

        // Forcing the switch off makes the listener clear attachSolution, and the switch stays
        // locked so the user cannot turn it back on.
        binding.codeAttachSwitch.isChecked = false
        binding.codeAttachSwitch.isClickable = false
        binding.codeAttachTitle.text = getString(R.string.code_not_attached)
    }

    override fun showTaskSolved() {
        binding.attachCodeContainer.show()
        binding.taskErrorMessage.show()
        binding.taskErrorMessage.text = getString(R.string.task_solved)

        // Same locked-off state as showTaskNotFound, but with the solved message.
        binding.codeAttachSwitch.isChecked = false
        binding.codeAttachSwitch.isClickable = false
        binding.codeAttachTitle.text = getString(R.string.code_not_attached)
    }

    override fun showTitleEmpty() {
        // Error snackbars are anchored to the container returned by getSnackbarAnchor.
        getSnackbarAnchor()?.showErrorSnackbar(getString(R.string.error_question_empty_title))
    }

    override fun showContentEmpty() {
        getSnackbarAnchor()?.showErrorSnackbar(getString(R.string.error_question_empty_content))
    }

    /**
     * Navigation
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    private fun showPreview() {
        // Empty content leaves the preview as it is; bindTextEmpty in setupListeners hides it when
        // the text is cleared.
        binding.questionContent.text.toString().let { content ->
            if (content.isNotEmpty()) {
                binding.previewContainer.show()
                binding.webView.loadContent(content)
            }
        }
    }

    private fun fillQuestionFields(question: Question) {
        binding.questionTitle.setText(question.title)
        binding.questionContent.setText(question.content)
        // A question without taskInfo passes null, which leaves the search field empty.
        binding.taskTitleSearch.setText(question.taskInfo?.title)
    }

    private fun restoreTaskTitle(question: Question?) {
        // A title from the extras or saved state wins; it is only derived from the question's
        // taskInfo when none was restored.
        if (question?.taskInfo != null && taskTitle == null) {
            taskTitle = TaskTitle(question.taskInfo!!.key, question.taskInfo!!.title)
        }
        taskTitle?.let {
            // Chip text joins key and title with a dash, e.g. key "j1" and title "Sum" give
            // "j1-Sum".
            addTaskChip("${it.key}-${it.title}")
            // Search stays locked while a chip exists, so at most one task is linked at a time.
            setTaskSearchEnabled(false)
            presenter.getTaskSolution(key = it.key)
        }
    }

    private fun setupListeners() {
        binding.codeAttachSwitch.setOnCheckedChangeListener { _, isChecked ->
            attachSolution = isChecked
            if (isChecked) {
                binding.codeAttachTitle.text = getString(R.string.code_attached)
            } else {
                binding.codeAttachTitle.text = getString(R.string.code_not_attached)
            }
        }
        binding.questionPreviewButton.setOnClickListener { showPreview() }
        binding.addQuestionButton.setOnClickListener { submitQuestion() }

        // A query is sent only after 1000 ms without further change, and empty text is skipped, so
        // the setText(null) after a selection starts no search.
        binding.taskTitleSearch.onTextChanged()
            .debounce(1000)
            .onEach { query ->
                if (query.isNotEmpty()) {
                    presenter.searchTaskTitles(query, searchLimit)
                }
            }
            .launchIn(presenter.getScope())

        binding.taskTitleSearch.setOnItemClickListener { parent, _, position, _ ->
            (parent.adapter.getItem(position) as TaskTitle)?.let { taskTitle ->
                this.taskTitle = taskTitle
                binding.taskTitleSearch.setText(null)
                presenter.getTaskSolution(key = taskTitle.key)
                addTaskChip("${taskTitle.key}-${taskTitle.title}")
                hideKeyboard()
                setTaskSearchEnabled(false)
            }
        }
        // Clearing the content also closes the preview.
        binding.questionContent.bindTextEmpty { binding.previewContainer.hide() }
    }

    private fun submitQuestion() {
        val taskKey = taskTitle?.key
        // null when no task is linked, otherwise the switch state; e.g. a linked task with the
        // switch off gives false.
        val solved = taskTitle?.let { attachSolution }
        if (isEditMode()) {
            // isEditMode guarantees question is non-null here, so an update always has an id.
            question?.let {
                presenter.updateQuestion(
                    id = it.id,
                    title = binding.questionTitle.text.toString(),
                    content = binding.questionContent.text.toString(),
                    taskKey = taskKey,
                    taskWorkingSolution = solved
                )
            }
        } else {
            presenter.addQuestion(
                title = binding.questionTitle.text.toString(),
                content = binding.questionContent.text.toString(),
                taskKey = taskKey,
                taskWorkingSolution = solved
            )
        }
    }

    private fun updateToolbarTitle() {
        // The toolbar title follows the mode.
        if (isEditMode()) binding.toolbarTitle.text = getString(R.string.toolbar_edit_question)
        else binding.toolbarTitle.text = getString(R.string.toolbar_add_question)
    }

    private fun addTaskChip(title: String) {
        val chip = Chip(this)
        chip.text = title
        chip.styleChip()

        binding.chipGroup.addView(chip)

        // Removing the chip unlinks the task and unlocks the search; attachSolution keeps its
        // value, but submitQuestion ignores it while taskTitle is null.
        chip.setOnCloseIconClickListener {
            binding.chipGroup.removeView(chip)

            setTaskSearchEnabled(true)

            taskTitle = null
            resetTaskViews()
        }
    }

    private fun resetTaskViews() {
        binding.attachCodeContainer.invisible()
        binding.taskErrorMessage.hide()
    }

    private fun setTaskSearchEnabled(enabled: Boolean) {
        if (enabled) {
            binding.taskTitleSearch.hint = getString(R.string.hint_task_search)
        } else {
            // The hint is blanked while the search is locked, so the chip stands alone.
            binding.taskTitleSearch.hint = ""
        }
        binding.taskTitleSearch.isEnabled = enabled
        binding.taskTitleSearch.isCursorVisible = enabled
    }

    /**
     * The mode is fixed by whatever restoreViewState loaded; nothing later in this activity sets
     * question.
     */
    private fun isEditMode(): Boolean = question != null

    private fun hideKeyboard() {
        // Does nothing when no view has focus.
        currentFocus?.let { it.hideKeyboard() }
    }

    /**
     * These keys are shared by the intent extras, the saved state and the local broadcasts.
     */
    companion object {
        const val QUESTION_CHANGED_ACTION =
            "action.QUESTION_CHANGED"
        const val QUESTION_ADDED_ACTION =
            "action.QUESTION_ADDED"

        const val EXTRA_QUESTION =
            "extra.QUESTION"
        const val EXTRA_TASK_TITLE =
            "extra.TASK_TITLE"
        const val EXTRA_ATTACH_SOLUTION =
            "extra.ATTACH_SOLUTION"
    }
}
