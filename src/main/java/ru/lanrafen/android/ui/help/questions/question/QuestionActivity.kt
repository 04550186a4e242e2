/*
 * Shows one help question as four panes (question details, task condition, project files and one
 * code file) that share one container and are switched by a bottom bar, plus a comments item that
 * opens the discussion screen. The question comes from the launching intent or from saved state.
 * The presenter loads it in onResume and hands it back through showQuestion, which adds the panes
 * hidden. The selected tab in navigationItem then decides which pane the fragment lifecycle
 * callbacks reveal, the toolbar title and which menu entries appear. Leaving through back or after
 * a delete broadcasts the current question locally before finishing.
 */
package ru.lanrafen.android.ui.help.questions.question

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.ui.base.BaseActivity
import com.hitechrush.codegym.R
import app.binding.ActivityQuestionBinding
import app.android.ext.disableToolbarScroll
import app.android.ext.enableToolbarScroll
import app.android.ext.getParcelableOrThrow
import app.android.ext.hideVisibleFragment
import app.android.ext.setupActionBar
import app.android.ext.showErrorSnackbar
import app.android.ext.showSuccessSnackbar
import app.pager.QuestionFragment
import org.koin.android.ext.android.get
import popup.ContextMenuPopup
import app.question.presenter.QuestionPresenter
import app.question.presenter.QuestionView
import requirements.RequirementsFragment
import ru.lanrafen.android.domain.entity.discussions.Discussion
import ru.lanrafen.android.domain.entity.questions.Question
import ru.lanrafen.android.domain.entity.tasks.TaskFile
import ru.lanrafen.android.ui.discussions.DiscussionsActivity
import ru.lanrafen.android.ui.help.questions.add.QuestionAddEditActivity
import ui.taskfiles.TaskFilesFragment
import ui.taskfiles.TaskFilesFragment2

/**
 * Acts as the presenter's view and receives callbacks from both file panes; of those file
 * callbacks only onFileEdited, onFileOpened and onFileNameChanged do anything.
 */
class QuestionActivity :
  BaseActivity(),
  QuestionView,
  TaskFilesFragment.TaskFilesListener,
  TaskFilesFragment2.FileNameListener {

  /**
   * Replaced by showQuestion, showSolvedQuestion and showDeletedQuestion, and written to saved
   * state under "extra.QUESTION".
   */
  private lateinit var question: Question
  /**
   * Stays null until the presenter calls showDiscussion; while it is null, the bookmark action,
   * the comments tab and the comment count refresh do nothing.
   */
  private var discussion: Discussion? = null
  /**
   * Kept so onCreateOptionsMenu can put the right bookmark icon back after the menu is inflated
   * again.
   */
  private var isBookmarked = false
  /**
   * Controls the owner entries (mark as resolved, delete, edit) in the more popup; true only on
   * the question tab for an owner.
   */
  private var actionsVisible = false
  /**
   * Set by showOwnerActions and never cleared; it only takes effect at the next updateMenuState.
   */
  private var hasOwnerActions = false
  private var moreMenuVisible = false
  private lateinit var binding: ActivityQuestionBinding

  /**
   * Tags are class names, and addFragments checks a tag before adding, so each tag maps to at most
   * one pane.
   */
  private val infoTag: String = QuestionFragment::class.java.name
  private val conditionTag: String = RequirementsFragment::class.java.name
  private val projectTag: String = TaskFilesFragment::class.java.name
  private val filesTag: String = TaskFilesFragment2::class.java.name
  /**
   * Selected bottom tab, restored from saved state; it drives the visible pane, the title and the
   * menu flags.
   */
  private var navigationItem: Int = R.id.question
  /**
   * Title of the code tab; empty until a file pane reports a name.
   */
  private var currentFileName: String = ""

  /**
   * A show transaction finds nothing while a pane is not yet added, so when a pane's view is
   * created later this callback shows it if it matches the selected tab. It is registered
   * non-recursively in onCreate, so only fragments of this manager are reported.
   */
  private val fragmentCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {

    override fun onFragmentViewCreated(
      fragManager: FragmentManager,
      fragment: Fragment,
      view: View,
      savedInstanceState: Bundle?
    ) {
      super.onFragmentViewCreated(fragManager, fragment, view, savedInstanceState)
      // Example: with the code tab selected, a new RequirementsFragment view is ignored and only a
      // TaskFilesFragment2 view gets shown.
      when (navigationItem) {
        R.id.code -> if (fragment is TaskFilesFragment2) showCodeFragment()
        R.id.condition -> if (fragment is RequirementsFragment) showConditionFragment()
        R.id.project -> if (fragment is TaskFilesFragment) showProjectFragment()
        R.id.question -> if (fragment is QuestionFragment) showQuestionFragment()
      }
    }
  }

  /**
   * The condition, code and project tabs hide every extra action; the question tab shows the more
   * menu and shows owner actions only if showOwnerActions was called. invalidateOptionsMenu makes
   * onCreateOptionsMenu apply moreMenuVisible again.
   */
  private fun updateMenuState() {
    when (navigationItem) {
      R.id.condition -> {
        actionsVisible = false
        moreMenuVisible = false
      }
      R.id.code -> {
        actionsVisible = false
        moreMenuVisible = false
      }
      R.id.project -> {
        actionsVisible = false
        moreMenuVisible = false
      }
      R.id.question -> {
        actionsVisible = hasOwnerActions
        moreMenuVisible = true
      }
    }
    invalidateOptionsMenu()
  }

  private fun showSelectedFragment() {
    when (navigationItem) {
      R.id.condition -> showConditionFragment()
      R.id.code -> showCodeFragment()
      R.id.project -> showProjectFragment()
      R.id.question -> showQuestionFragment()
    }
  }

  private fun refreshTitle() {
    when (navigationItem) {
      // May be an empty string until a file name arrives.
      R.id.code -> binding.toolbarTitle.text = currentFileName
      R.id.condition -> binding.toolbarTitle.text = getText(R.string.condition_title)
      R.id.project -> binding.toolbarTitle.text = getString(R.string.project)
      R.id.question -> binding.toolbarTitle.text = getText(R.string.question)
    }
  }

  /**
   * The comments item opens the discussion screen and leaves navigationItem alone, so the visible
   * pane stays the same. The last call selects the stored tab so a restored tab shows in the bar.
   */
  private fun setupNavigation() {
    with(binding.questionBottomView) {
      setOnNavigationItemSelectedListener {
        when (it) {
          R.id.comments -> openDiscussion()
          else -> {
            navigationItem = it
            showSelectedFragment()
            refreshTitle()
            updateMenuState()
          }
        }
      }
      selectItem(navigationItem)
    }
  }

  /**
   * Fetched from Koin on the first getPresenter call; NONE mode skips locking, so it is only to be
   * read on the main thread.
   */
  private val presenterLazy =
    lazy(LazyThreadSafetyMode.NONE) { get<QuestionPresenter>() }

  fun getToolbar(): Toolbar = binding.toolbar

  /**
   * Swaps the toolbar between the apply font size item and the more item, and pins the toolbar
   * while font size mode is on; requestLayout makes the app bar measure again after the change.
   */
  fun setToolbarMode(fontSizeEnabled: Boolean) {
    binding.toolbar?.let { toolbar ->
      toolbar.menu.findItem(R.id.applyFontSize).isVisible = fontSizeEnabled
      toolbar.menu.findItem(R.id.more).isVisible = !fontSizeEnabled
      if (fontSizeEnabled) toolbar.disableToolbarScroll() else toolbar.enableToolbarScroll()
    }
    binding.appBarLayout?.requestLayout()
  }

  override fun getSnackbarAnchor(): View? = binding.container

  override fun showOwnerActions() {
    hasOwnerActions = true
  }

  /**
   * A fresh launch reads only the question and keeps the default question tab; a restore also
   * brings back the tab. If the intent has no extras, question stays uninitialized and the first
   * read of it throws.
   */
  override fun restoreViewState(savedInstanceState: Bundle?) {
    if (savedInstanceState == null) {
      intent.extras?.also {
        question = it.getParcelableOrThrow("extra.QUESTION")
      }
    } else {
      savedInstanceState.also {
        question = it.getParcelableOrThrow("extra.QUESTION")
        navigationItem = it.getInt("extra.NAVIGATION_ITEM")
      }
    }
  }

  override fun saveViewState(): Bundle? {
    return Bundle().apply {
      putParcelable("extra.QUESTION", question)
      putInt("extra.NAVIGATION_ITEM", navigationItem)
    }
  }

  /**
   * The panes are added hidden; the one for the current tab becomes visible through
   * fragmentCallbacks once its view exists.
   */
  override fun showQuestion(question: Question) {
    this.question = question
    addFragments()
    refreshTitle()
    updateMenuState()
  }

  /**
   * Needs the question pane to exist already, which showQuestion ensures; the hard cast throws
   * otherwise.
   */
  override fun showSolvedQuestion(question: Question) {
    this.question = question
    val fragment = supportFragmentManager.findFragmentByTag(infoTag) as QuestionFragment
    fragment.setQuestion(question)
  }

  /**
   * Hides whatever pane is visible, then shows the condition pane. If no pane has this tag, the
   * transaction is never committed and the current pane stays visible. The other show methods
   * follow the same pattern. commitAllowingStateLoss lets this run even after state was saved.
   */
  private fun showConditionFragment() {
    val ft = supportFragmentManager.beginTransaction()
    ft.hideVisibleFragment(supportFragmentManager)
    supportFragmentManager.findFragmentByTag(conditionTag)?.let {
      ft.show(it)
      ft.commitAllowingStateLoss()
    }
  }

  override fun logBookmarkAdded() {
    analyticsTracker.logHelpQuestionBookmark(question.id, question.taskInfo?.key)
  }

  /**
   * If the toolbar menu has no bookmark item yet, only the flag changes; onCreateOptionsMenu sets
   * the icon later.
   */
  override fun showBookmarked() {
    isBookmarked = true
    val menuItem = binding.toolbar?.menu?.findItem(R.id.addBookmark)
    menuItem?.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_bookmark_added))
  }

  override fun showNotBookmarked() {
    isBookmarked = false
    val menuItem = binding.toolbar?.menu?.findItem(R.id.addBookmark)
    menuItem?.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_bookmark))
  }

  override fun showDiscussion(discussion: Discussion) {
    this.discussion = discussion
  }

  override fun showCommentsCount(count: Int) {
    binding.questionBottomView.setCommentsCount(count)
  }

  override fun showBookmarkAdded() {
    getSnackbarAnchor()?.let {
      it.showSuccessSnackbar(getString(R.string.bookmark_question_added))
    }
  }

  override fun showBookmarkRemoved() {
    getSnackbarAnchor()?.let {
      it.showErrorSnackbar(getString(R.string.bookmark_question_removed))
    }
  }

  /**
   * The deleted question is broadcast and the screen closes.
   */
  override fun showDeletedQuestion(question: Question) {
    this.question = question
    finishWithResult()
  }

  override fun showSolutionBadge() {
    binding.questionBottomView.showOptions()
  }

  override fun hideSolutionBadge() {
    binding.questionBottomView.hideOptions()
  }

  override fun onFilesAdded(taskFiles: List<TaskFile>, fileName: String) {
  }

  override fun onFilesRemoved(taskFiles: List<TaskFile>) {
  }

  /**
   * Only stores the name; the title changes at the next refreshTitle.
   */
  override fun onFileEdited(taskFile: TaskFile, fileName: String) {
    currentFileName = fileName
  }

  override fun onSelectionModeChanged(inSelectionMode: Boolean) {
  }

  override fun onFilesRenamed(taskFiles: List<TaskFile>) {
  }

  /**
   * Opens the chosen file in the code pane and moves the bar to the code tab. Both file panes are
   * added together when a user solution exists, so the cast expects the code pane to be present.
   */
  override fun onFileOpened(taskFile: TaskFile, fileName: String) {
    (supportFragmentManager.findFragmentByTag(filesTag) as TaskFilesFragment2).selectTaskFile(taskFile)
    binding.questionBottomView.selectItem(R.id.code)
  }

  override fun onFileNameChanged(fileName: String) {
    currentFileName = fileName
    refreshTitle()
  }

  private fun showProjectFragment() {
    val ft = supportFragmentManager.beginTransaction()
    ft.hideVisibleFragment(supportFragmentManager)
    supportFragmentManager.findFragmentByTag(projectTag)?.let {
      ft.show(it)
      ft.commitAllowingStateLoss()
    }
  }

  private fun showQuestionFragment() {
    val ft = supportFragmentManager.beginTransaction()
    ft.hideVisibleFragment(supportFragmentManager)
    supportFragmentManager.findFragmentByTag(infoTag)?.let {
      ft.show(it)
      ft.commitAllowingStateLoss()
    }
  }

  private fun showCodeFragment() {
    val ft = supportFragmentManager.beginTransaction()
    ft.hideVisibleFragment(supportFragmentManager)
    supportFragmentManager.findFragmentByTag(filesTag)?.let {
      ft.show(it)
      ft.commitAllowingStateLoss()
    }
  }

  private fun getPresenter(): QuestionPresenter = presenterLazy.value

  /**
   * A first back press while the font size panel is open only closes the panel; the next one
   * broadcasts and finishes.
   */
  private fun handleBack() {
    if (!hasUnsavedChanges()) finishWithResult()
  }

  /**
   * Uses the toolbar's more action view as the popup anchor; if that view is not found, nothing
   * opens.
   */
  private fun showMoreMenu() {
    findViewById<View>(R.id.more)?.also {
      createContextMenu(binding.root.context, it)
    }
  }

  // Returns true when the font size panel was open and has been closed instead of leaving
  private fun hasUnsavedChanges(): Boolean {
    // A missing question pane counts as no open panel, so back leaves the screen.
    val fragment = supportFragmentManager.findFragmentByTag(infoTag) as? QuestionFragment
    return fragment?.closeFontSizeView() ?: false
  }

  /**
   * Opens the font size panel; reached from popup entry 4.
   */
  private fun refreshInfoFragment() {
    val fragment = supportFragmentManager.findFragmentByTag(infoTag)
    if (fragment is QuestionFragment) fragment.showFontSizeView()
  }

  /**
   * Only sends analytics events; the data itself is requested in onResume. It reads question, so
   * question must already be set when onCreate reaches this.
   */
  private fun requestQuestionData() {
    analyticsTracker.logSelectContent("question", question.id)
    analyticsTracker.logHelpOpeningQuestion(question.id, question.taskInfo?.key)
  }

  override fun onBackPressed() {
    handleBack()
  }

  /**
   * The binding has to exist before the toolbar and bar are set up, and the callbacks are
   * registered before any pane is added.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = ActivityQuestionBinding.inflate(layoutInflater)
    setContentView(binding.root)

    setupActionBar(binding.toolbar)
    setupNavigation()

    supportFragmentManager.registerFragmentLifecycleCallbacks(fragmentCallbacks, false)

    requestQuestionData()
  }

  /**
   * Sends the question key and discussion id to the presenter; it is skipped until a discussion is
   * known.
   */
  private fun addBookmark() {
    discussion?.also {
      getPresenter().updateBookmarkStatus(question.key, it.id)
    }
  }

  /**
   * Does nothing until showDiscussion has supplied a discussion; the question is handed to
   * analytics before the new screen starts.
   */
  private fun openDiscussion() {
    discussion?.also { discussion ->
      analyticsTracker.setCurrentQuestion(question)
      Intent(this, DiscussionsActivity::class.java)
        .putExtra("extra.DISCUSSION", discussion)
        .putExtra("extra.DISCUSSION_TYPE", 1)
        .also {
          startActivity(it)
        }
    }
  }

  /**
   * Inflating restores the XML defaults, so the more item's visibility and the bookmark icon are
   * applied again here.
   */
  override fun onCreateOptionsMenu(menu: Menu): Boolean {
    menuInflater.inflate(R.menu.menu_question, menu)
    binding.toolbar.menu.findItem(R.id.more)?.isVisible = moreMenuVisible

    if (isBookmarked) showBookmarked() else showNotBookmarked()
    return false
  }

  /**
   * Popup item ids 1 to 4 map to the actions in the click listener. Mark as resolved is left out
   * when the status is "SOLVED". Owner entries are added but hidden when actionsVisible is false.
   * Example: a non-owner on the question tab sees only the text size entry.
   */
  private fun createContextMenu(context: Context, anchorView: View) {
    ContextMenuPopup(context, anchorView).also {
      val menu = it.getMenu()
      if (question.status != "SOLVED") {
        menu.add(0, 1, 0, getString(R.string.context_menu_mark_as_resolved))
          .setVisible(actionsVisible)
      }
      menu.add(0, 2, 0, getString(R.string.context_menu_delete)).setVisible(actionsVisible)
      menu.add(0, 3, 0, getString(R.string.context_menu_edit)).setVisible(actionsVisible)
      menu.add(0, 4, 0, getString(R.string.setting_text_size)).setVisible(moreMenuVisible)
      it.show()
      it.setOnItemClickListener {
        when (it.itemId) {
          1 -> getPresenter().markQuestionAsSolved(question.id)
          2 -> getPresenter().deleteQuestion(question.id)
          3 -> launchEditQuestion()
          4 -> refreshInfoFragment()
        }
      }
    }
  }

  /**
   * Stops the presenter's pending work once the activity is gone.
   */
  override fun onDestroy() {
    super.onDestroy()
    getPresenter().cancel()
  }

  /**
   * Every branch reports the item as not consumed.
   */
  override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
    android.R.id.home -> {
      handleBack()
      false
    }
    R.id.addBookmark -> {
      addBookmark()
      false
    }
    R.id.more -> {
      showMoreMenu()
      false
    }
    else -> false
  }

  /**
   * Opens the editor with the current question and closes this screen without the change
   * broadcast.
   */
  private fun launchEditQuestion() {
    Intent(this, QuestionAddEditActivity::class.java).also {
      it.putExtra("extra.QUESTION", question)
      startActivity(it)
      finish()
    }
  }

  /**
   * Other screens listening for "action.QUESTION_CHANGED" get the latest question before this
   * activity finishes.
   */
  private fun finishWithResult() {
    Intent().also {
      it.action = "action.QUESTION_CHANGED"
      it.putExtra("extra.QUESTION", question)
      LocalBroadcastManager.getInstance(this).sendBroadcast(it)
    }
    finish()
  }

  /**
   * Each pane is added only when its tag is absent, so repeated showQuestion calls or restored
   * fragments create no duplicates. Each pane is added hidden in its own transaction with a back
   * stack entry. Because onBackPressed does not call super, the back key never pops these entries.
   * The condition pane needs taskSolutionInfo, and both file panes also need userSolution;
   * return@let skips just that pane. Example: a question without taskSolutionInfo gets only the
   * question pane, so the other tabs leave the current pane in place.
   */
  private fun addFragments() {
    supportFragmentManager.findFragmentByTag(infoTag) ?: let {
      val f = supportFragmentManager.beginTransaction()
      val questionFragment = QuestionFragment.newInstance(question)
      f.add(R.id.content, questionFragment, infoTag)
      f.addToBackStack(infoTag)
      f.hide(questionFragment)
      f.commit()
    }
    supportFragmentManager.findFragmentByTag(conditionTag) ?: let {
      question.taskSolutionInfo?.also {
        val f = supportFragmentManager.beginTransaction()
        val conditionFragment = RequirementsFragment.newInstance(it.conditionHtml, it.requirementsStatuses)
        f.add(R.id.content, conditionFragment, conditionTag)
        f.addToBackStack(conditionTag)
        f.hide(conditionFragment)
        f.commit()
      }
    }
    supportFragmentManager.findFragmentByTag(projectTag) ?: let {
      question.taskSolutionInfo?.also {
        val solution = it.userSolution ?: return@let
        val f = supportFragmentManager.beginTransaction()
        val projectFragment = TaskFilesFragment.newInstance(solution.files)
        f.add(R.id.content, projectFragment, projectTag)
        f.addToBackStack(projectTag)
        f.hide(projectFragment)
        f.commit()
      }
    }
    supportFragmentManager.findFragmentByTag(filesTag) ?: let {
      question.taskSolutionInfo?.also {
        val solution = it.userSolution ?: return@let
        val f = supportFragmentManager.beginTransaction()
        val filesFragment = TaskFilesFragment2.newInstance(solution.files)
        f.add(R.id.content, filesFragment, filesTag)
        f.addToBackStack(filesTag)
        f.hide(filesFragment)
        f.commit()
      }
    }
  }

  /**
   * The view is attached on every resume. While the inherited initialized flag is set, it is
   * cleared and the question and bookmark status are loaded. Later resumes only refresh the
   * comment count, and only once a discussion is known.
   */
  override fun onResume() {
    super.onResume()
    getPresenter().attachView(this)
    if (initialized) {
      initialized = false
      getPresenter().getQuestion(question.id)
      getPresenter().getBookmarkStatus(question.key)
    } else {
      discussion?.also { getPresenter().getCommentsCount(it.id) }
    }
  }

  /**
   * Pane view creation is no longer handled by fragmentCallbacks after this point.
   */
  override fun onStop() {
    super.onStop()
    supportFragmentManager.unregisterFragmentLifecycleCallbacks(fragmentCallbacks)
  }
}
