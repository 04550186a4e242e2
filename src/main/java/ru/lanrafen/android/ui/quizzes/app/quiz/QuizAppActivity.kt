/*
 * Runs a quiz screen and acts as the view for QuizPresenter: the presenter delivers the quiz, its
 * questions, answer results and discussion data through the QuizView callbacks, and the activity
 * sends answers, ratings and bookmark toggles back. Only unanswered ("PRISTINE") questions are
 * kept for navigation, and questionIndex walks that list cyclically. Each answered question is
 * removed and counted in answeredCount, and the quiz finishes when that count reaches
 * questionsCount. "TEST" quizzes show a result screen after every answer and ask the presenter for
 * final data at the end, while other quizzes go to a congratulations screen. A likes bottom sheet
 * shares the toolbar home button and the back key, which collapse it before they leave.
 */
package ru.lanrafen.android.ui.quizzes.app.quiz

import ui.adapters.LikeAdapter
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.ui.base.BaseActivity
import app.errors2.getTaskRatingItems
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.hitechrush.codegym.R
import app.binding.ActivityQuizAppBinding
import app.dialog.RatingDialog
import app.android.ext.dpToPx
import app.android.ext.actionBarHeight
import app.android.ext.getParcelableOrThrow
import app.android.ext.hide
import app.android.ext.invisible
import app.android.ext.isVisible
import app.android.ext.setupActionBar
import app.android.ext.shareText
import app.android.ext.show
import app.android.ext.showErrorSnackbar
import app.android.ext.showSuccessSnackbar
import org.koin.android.ext.android.inject
import popup.ContextMenuPopup
import app.quiz.presenter.QuizPresenter
import app.quiz.presenter.QuizView
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import java.util.Locale
import ru.lanrafen.android.domain.entity.additional.LikeItem
import ru.lanrafen.android.domain.entity.discussions.Discussion
import ru.lanrafen.android.domain.entity.quiz.Answer
import ru.lanrafen.android.domain.entity.quiz.Quiz
import ru.lanrafen.android.domain.entity.quiz.QuizQuestion
import ru.lanrafen.android.domain.entity.quiz.QuizQuestionResult
import ru.lanrafen.android.ui.discussions.DiscussionsActivity
import ru.lanrafen.android.ui.webview.AppWebView

/**
 * State is shared between view listeners, presenter callbacks and the companion's touch handlers
 * only through the fields below; the handlers write selectedAnswer and read binding directly.
 */
class QuizAppActivity : BaseActivity(), QuizView {

    /**
     * Resolved lazily through Koin; it receives this view in onResume and is cancelled in
     * onDestroy.
     */
    private val presenter by inject<QuizPresenter>()

    private lateinit var binding: ActivityQuizAppBinding

    /**
     * Assigned in restoreViewState from saved state or the launching intent, and replaced whenever
     * showQuiz runs.
     */
    private lateinit var quiz: Quiz
    /**
     * Stays null until showDiscussion runs; every like, bookmark, comment and rating action is a
     * no-op while it is null.
     */
    private var discussion: Discussion? = null

    /**
     * Holds only unanswered questions; showQuestionResult removes entries, so indices shift after
     * every answer.
     */
    private var questions: MutableList<QuizQuestion>? = null
    /**
     * Non-null while a TEST result screen is showing; submitAnswerOrNext then clears it instead of
     * advancing, and index moves reset it.
     */
    private var questionResult: QuizQuestionResult? = null
    /**
     * Set by the companion touch handlers and cleared on every index change or answer result.
     */
    private var selectedAnswer: Answer? = null

    /**
     * Saved with the view state, so a restored activity goes straight to finishQuiz from
     * showQuestions.
     */
    private var quizFinished = false
    private var quizStarted = false
    private var questionIndex = 0
    /**
     * answeredCount counts questions already CORRECT or WRONG plus each result received, and
     * questionsCount includes answered ones. For example, 10 questions with 3 answered leave 7 in
     * questions and answeredCount 3.
     */
    private var answeredCount = 0
    private var questionsCount = 0

    /**
     * Counts wrong-question titles in showQuiz whose pages have finished loading; the overlay
     * hides once it equals the list size.
     */
    private var wrongShownCount = 0
    private var wrongQuestionTitles = mutableListOf<String>()

    /**
     * Load flags for the current question's web views, reset in showQuestion. checkAllLoaded hides
     * the overlay only when the title, the content and all answers are done, so with 4 answers it
     * waits for answersLoaded to reach 4.
     */
    private var titleLoaded = false
    private var contentLoaded = false
    private var answersCount = 0
    private var answersLoaded = 0

    /**
     * Assigned in setupBottomSheet; the click listeners and the likes adapter read it only when
     * invoked, after onCreate has finished.
     */
    private lateinit var sheetBehavior: BottomSheetBehavior<LinearLayout>

    override fun getSnackbarAnchor(): View? = binding.coordinatorLayout

    // ─────────────────────────────────────
    // Lifecycle
    // ─────────────────────────────────────

    override fun onCreate(savedInstanceState: Bundle?) {
        // Order matters: the binding must exist before the toolbar and listeners are wired, and
        // setupBottomSheet assigns sheetBehavior, which later taps read.
        super.onCreate(savedInstanceState)

        binding = ActivityQuizAppBinding.inflate(layoutInflater)

        setContentView(binding.root)

        setupActionBar(binding.toolbar)
        setupClickListeners()
        setupBottomSheet()
        setupLikesAdapter()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_quiz_app, menu)

        // The bookmark action is hidden here; enableBookmark and disableBookmark change only its
        // icon, never its visibility.
        menu.findItem(R.id.addBookmark).isVisible = false

        return true
    }

    /**
     * Returns true for every item, including ids that match no branch.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> exitOrCollapseSheet()
            R.id.addBookmark -> toggleBookmark()
            R.id.more -> showMoreMenu()
            R.id.share -> shareQuizLink()
        }
        return true
    }

    /**
     * Shares the toolbar home behaviour: an expanded likes sheet is collapsed first; otherwise the
     * screen finishes.
     */
    override fun onBackPressed() {
        exitOrCollapseSheet()
    }

    /**
     * The question list, counters and wrong titles are not saved; they are rebuilt when
     * showQuestions delivers the questions again.
     */
    override fun saveViewState(): Bundle {
        return Bundle().apply {
            putParcelable("extra.QUIZ", quiz)
            putParcelable("extra.QUIZ_QUESTION_RESULT", questionResult)
            putParcelable("extra.QUIZ_SELECTED_ANSWER", selectedAnswer)
            putBoolean("extra.QUIZ_START", quizStarted)
            putBoolean("extra.QUIZ_FINISH", quizFinished)
            putInt("extra.QUIZ_QUESTION_INDEX", questionIndex)
        }
    }

    override fun restoreViewState(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            // Re-attaches the rating callback so that a RatingDialog restored by the fragment
            // manager reports to this activity instance.
            restoreRatingDialogListener()
            quiz = savedInstanceState.getParcelableOrThrow("extra.QUIZ")
            questionResult = savedInstanceState.getParcelable("extra.QUIZ_QUESTION_RESULT")
            selectedAnswer = savedInstanceState.getParcelable("extra.QUIZ_SELECTED_ANSWER")
            quizStarted = savedInstanceState.getBoolean("extra.QUIZ_START")
            quizFinished = savedInstanceState.getBoolean("extra.QUIZ_FINISH")
            questionIndex = savedInstanceState.getInt("extra.QUIZ_QUESTION_INDEX")
        } else {
            val bundle = intent.extras
            if (bundle != null) {
                // On a fresh start the quiz comes from the "extra.QUIZ" intent extra.
                quiz = bundle.getParcelableOrThrow("extra.QUIZ")
            }
        }
    }

    override fun onResume() {
        super.onResume()
        presenter.setView(this)

        // On the first resume the quiz data is loaded, passing quizStarted so a started quiz
        // resumes. Later resumes, such as after returning from the discussion screen, refresh only
        // the comment count.
        if (initialized) {
            initialized = false
            presenter.getQuizData(quiz, quizStarted)
        } else {
            discussion?.let { presenter.getCommentsCount(it.id) }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.cancel()
    }

    private fun setupClickListeners() {
        // A visible like status means the user has already rated, so a tap removes the rating;
        // otherwise the tap expands the sheet so a rating can be picked.
        binding.likesButton.setOnClickListener {
            if (binding.quizLikeStatus.isVisible) {
                discussion?.let { presenter.removeDiscussionLikes(it.id) }
            } else {
                if (sheetBehavior.state == BottomSheetBehavior.STATE_COLLAPSED) {
                    sheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
        }
        binding.commentsButton.setOnClickListener {
            openDiscussion()
        }
        // Steps back cyclically and redraws; collapsing first keeps the sheet from covering the
        // new question.
        binding.previousQuestionButton.setOnClickListener {
            collapseSheetIfExpanded()
            moveToPreviousQuestion()
            showQuestion()
        }
        binding.nextQuestionButton.setOnClickListener {
            collapseSheetIfExpanded()
            submitAnswerOrNext()
        }
    }

    /**
     * Rebuilds the question view on each call from a fresh layout. Progress is drawn first, then
     * it returns early while questions is still null. The title, the optional content and one row
     * per answer each load into a web view, and every finished page calls checkAllLoaded to lift
     * the loading overlay.
     */
    private fun showQuestion() {
        showProgressSteps()

        val question = questions?.get(questionIndex) ?: return
        // The flags are reset before any page load starts, so a finish callback cannot see values
        // left over from the previous question.
        titleLoaded = false; contentLoaded = false; answersCount = 0; answersLoaded = 0
        hideLoadingOverlay()
        showLoadingOverlay()

        val view = layoutInflater.inflate(R.layout.layout_app_quiz_content, null, false)
        
        // Title
        view.findViewById<AppWebView>(R.id.webViewTitle).apply {
            setOnPageFinishedListener { titleLoaded = true; checkAllLoaded() }
            loadContent(question.title, resize = true)
        }

        // Content
        val webViewContent = view.findViewById<AppWebView>(R.id.webViewContent)
        // Empty content is marked loaded at once; otherwise checkAllLoaded could never pass.
        if (question.content.isEmpty()) {
            contentLoaded = true
            webViewContent.hide()
        } else {
            webViewContent.show()
            webViewContent.apply {
                setOnPageFinishedListener { contentLoaded = true; checkAllLoaded() }
                loadContent(question.content, resize = true)
            }
        }

        // Answers
        val answersContainer = view.findViewById<LinearLayout>(R.id.questionAnswersContainer)
        answersContainer.removeAllViews()
        // Every answer's listeners share this list so a tap can uncheck all siblings; it is
        // complete once the loop ends, before any touch arrives.
        val radioButtons = mutableListOf<RadioButton>()

        question.answers.let { answers ->
            answersCount = answers.size
            answers.forEachIndexed { index, answer ->
                val answerView = layoutInflater.inflate(R.layout.layout_app_quiz_answer_view, null, false)
                val layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                    setMargins(0, dpToPx(8f).toInt(), 0, 0)
                }
                answerView.layoutParams = layoutParams

                val radioButton = answerView.findViewById<RadioButton>(R.id.answerRadioButton)
                
                // A tap on the row outside the web view selects the answer through onAnswerTouch.
                answerView.findViewById<View>(R.id.answerContainer).setOnTouchListener { v, event ->
                    onAnswerTouch(question, radioButtons, index, this, answer, v, event)
                }

                // Touch-down position, shared by all events of this answer's web view
                val oldX = Ref.FloatRef()
                val oldY = Ref.FloatRef()
                // Finished answer pages are counted toward answersCount, and touches go to
                // onWebAnswerTouch, which both selects the answer and routes scrolling.
                answerView.findViewById<AppWebView>(R.id.webViewAnswer).apply {
                    setOnPageFinishedListener { answersLoaded++; checkAllLoaded() }
                    loadContent(answer.content, resize = true)
                }.setOnTouchListener { view, motionEvent ->
                    onWebAnswerTouch(oldX, oldY, question, radioButtons, index, this, answer, view, motionEvent)
                }

                radioButtons.add(radioButton)
                // Re-checks an answer chosen earlier, for example one restored from saved state,
                // by matching ids.
                if (selectedAnswer?.id == answer.id) {
                    radioButton.isChecked = true
                }
                answersContainer.addView(answerView)
            }
        }

        // Replaces whatever screen the container held, whether a result, a summary or a previous
        // question.
        binding.appQuizContainer.removeAllViews()
        binding.appQuizContainer.addView(view)
    }

    private fun toggleBookmark() {
        // The presenter decides whether to add or remove the bookmark and answers through
        // markBookmarked or unmarkBookmarked and enableBookmark or disableBookmark.
        discussion?.let { presenter.updateBookmarkStatus(quiz.key, it.id) }
    }

    /**
     * Does nothing until the discussion has been delivered.
     */
    private fun openDiscussion() {
        discussion?.let { discussion ->
            val intent = Intent(this, DiscussionsActivity::class.java)
            intent.putExtra("extra.DISCUSSION", discussion)
            startActivity(intent, null)
        }
    }

    /**
     * Maps a 1–5 rating to a like status, so 5 sends "HOT" and 4 sends "LIKE"; 3 matches no branch
     * and sends nothing.
     */
    private fun sendDiscussionRating(rate: Int) {
        discussion?.let {
            when (rate) {
                5 -> addDiscussionLike(it.id, "HOT")
                4 -> addDiscussionLike(it.id, "LIKE")
                2 -> addDiscussionLike(it.id, "DISLIKE")
                1 -> addDiscussionLike(it.id, "AWFUL")
            }
        }
    }

    private fun showRatingDialog() {
        val title = getString(R.string.dialog_rating_quiz_title)
        val message = getString(R.string.dialog_rating_quiz_message)

        // The dialog is tagged with the class name so restoreRatingDialogListener can find it
        // after recreation.
        RatingDialog.newInstance(title, message).apply {
            setOnRated { rate -> sendDiscussionRating(rate) }
            show(this@QuizAppActivity.supportFragmentManager, RatingDialog::class.java.name)
        }
    }

    private fun shareQuizLink() {
        // The link comes from a formatted string resource that receives the quiz key.
        val link = getString(R.string.share_quizzes_link, quiz.key)
        shareText(link)
    }

    private fun showMoreMenu() {
        // Anchors the popup to the toolbar's more action and returns if that view is not found;
        // item ids 1 and 2 are matched in the click listener.
        val view = findViewById<View>(R.id.more) ?: return
        ContextMenuPopup(binding.root.context, view).apply {
            menu.add(0, 1, 0, getString(R.string.context_menu_rate_quiz))
            menu.add(0, 2, 0, getString(R.string.context_menu_quiz_discussion))
            show()
            setOnItemClickListener {
                when (it.itemId) {
                    1 -> showRatingDialog()
                    2 -> openDiscussion()
                }
            }
        }
    }

    private fun restoreRatingDialogListener() {
        val fragment = supportFragmentManager.findFragmentByTag(RatingDialog::class.java.name)
        if (fragment != null) {
            // In this file only showRatingDialog uses this tag, so the fragment found is the
            // RatingDialog shown there.
            val dialogFragment = fragment as RatingDialog
            dialogFragment.setOnRated { rate -> sendDiscussionRating(rate) }
        }
    }

    private fun setupBottomSheet() {
        // The sheet state drives the toolbar. Expanded shows a close icon and the likes title,
        // collapsed restores the back arrow and clears the title, and other states change nothing.
        sheetBehavior = BottomSheetBehavior.from(binding.layoutBottomSheetLikes.container)
        sheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            @SuppressLint("SwitchIntDef")
            override fun onStateChanged(bottomSheet: View, newState: Int) = when (newState) {
                BottomSheetBehavior.STATE_EXPANDED -> {
                    supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close)
                    binding.toolbarTitle.text = getString(R.string.toolbar_likes)
                    Unit
                }
                BottomSheetBehavior.STATE_COLLAPSED -> {
                    supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_back)
                    binding.toolbarTitle.text = ""
                    Unit
                }
                else -> Unit
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit
        })
    }

    private fun collapseSheetIfExpanded() {
        if (sheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            sheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }

    private fun exitOrCollapseSheet() {
        if (sheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            sheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        } else {
            // The caller always receives RESULT_OK with an empty Intent.
            setResult(Activity.RESULT_OK, Intent())
            finish()
        }
    }

    private fun addDiscussionLike(discussion: Int, status: String) {
        presenter.addDiscussionLikes(discussion, status)
    }

    private fun setupLikesAdapter() {
        // Picking a rating item sends its status and collapses the sheet; picks are ignored while
        // no discussion is loaded.
        val adapter = LikeAdapter()
        adapter.addItems(getTaskRatingItems())
        adapter.setListener { item: LikeItem ->
            discussion?.let { disc ->
                addDiscussionLike(disc.id, item.status)
                sheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            }
        }
        binding.layoutBottomSheetLikes.recyclerViewLikes.adapter = adapter
    }

    private fun showProgressSteps() {
        binding.questionsProgressContainer.removeAllViews()
        // Each segment gets the container width divided by the count, minus its two 3dp margins.
        // For example, 600px over 10 questions at 2x density gives 60 − 12 = 48px. Segments below
        // answeredCount are done and the one at answeredCount is current, so the bar follows the
        // answer count rather than questionIndex.
        val itemWidth = binding.questionsProgressContainer.width / questionsCount - dpToPx(3f).toInt() * 2
        for (i in 0 until questionsCount) {
            val stepView = ImageView(this)
            val layoutParams = LinearLayout.LayoutParams(itemWidth, dpToPx(8f).toInt()).apply {
                setMargins(dpToPx(3f).toInt(), 0, dpToPx(3f).toInt(), 0)
            }
            stepView.layoutParams = layoutParams
            val drawable = when {
                i < answeredCount -> R.drawable.bg_step_question_progress_selected_1
                i == answeredCount -> R.drawable.bg_step_question_current
                else -> R.drawable.bg_step_question_progress_1
            }
            stepView.setImageDrawable(ContextCompat.getDrawable(this, drawable))
            binding.questionsProgressContainer.addView(stepView)
        }
    }

    /**
     * Storing the result makes the next button dismiss this screen rather than advance. The
     * correct or wrong layout is chosen by isCorrect, and a missing result counts as wrong.
     */
    private fun showTestResult(questionResult: QuizQuestionResult?) {
        this.questionResult = questionResult
        showProgressSteps()

        val resultLayout = if (questionResult?.isCorrect == true) {
            layoutInflater.inflate(R.layout.layout_app_quiz_test_result_correct, null, false)
        } else {
            layoutInflater.inflate(R.layout.layout_app_quiz_test_result_wrong, null, false)
        }
        questionResult?.explanation?.let { explanation ->
            resultLayout.findViewById<AppWebView>(R.id.webViewExplanation).apply {
                // The overlay covers the explanation only while its page loads.
                setOnPageStartedListener { showLoadingOverlay() }
                setOnPageFinishedListener { hideLoadingOverlay() }
                loadContent(explanation, resize = true, textAlign = "center")
            }
        }
        binding.appQuizContainer.removeAllViews()

        binding.appQuizContainer.addView(resultLayout)
        resultLayout.layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT).apply {
            gravity = Gravity.CENTER
        }
        // The result layout is shifted up by the action bar height.
        resultLayout.y = -actionBarHeight.toFloat()
    }

    /**
     * Shown for non-TEST quizzes when finished: it hides progress, sets the app bar to the action
     * bar height and hides both navigation buttons.
     */
    private fun showCongrats() {
        binding.questionsProgressContainer.hide()
        val actionBarHeight = this.actionBarHeight
        binding.appBarLayout.layoutParams.height = actionBarHeight
        val congratsLayout = layoutInflater.inflate(R.layout.layout_app_quiz_congrats, null, false)
        binding.appQuizContainer.removeAllViews()

        binding.appQuizContainer.addView(congratsLayout)
        congratsLayout.layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT).apply {
            gravity = Gravity.CENTER
        }
        congratsLayout.y = -actionBarHeight.toFloat()
        binding.nextQuestionButton.invisible()
        binding.previousQuestionButton.invisible()
    }

    /**
     * Draws the quiz summary: pass or fail depending on whether resultStatus is exactly "PASSED",
     * then score, attempts, reward and the titles of wrongly answered questions. The overlay stays
     * up until every title page has loaded.
     */
    override fun showQuiz(quiz: Quiz) {
        this.quiz = quiz
        binding.questionsProgressContainer.hide()
        binding.appBarLayout.layoutParams.height = actionBarHeight
        // Reset here so that each summary counts its title loads from zero.
        wrongShownCount = 0
        hideLoadingOverlay()
        showLoadingOverlay()
        val quizLayout = layoutInflater.inflate(R.layout.layout_app_quiz_compete, null, false)
        val resultStatusIcon = quizLayout.findViewById<ImageView>(R.id.appQuizCompleteIcon)
        if (quiz.userQuizInfo.resultStatus == "PASSED") {
            resultStatusIcon.setBackgroundResource(R.drawable.quiz_app_result_passed)
        } else {
            resultStatusIcon.setBackgroundResource(R.drawable.quiz_app_result_failed)
        }
        val resultStatus = quizLayout.findViewById<TextView>(R.id.appQuizCompleteStatus)
        if (quiz.userQuizInfo.resultStatus == "PASSED") {
            resultStatus.setTextAppearance(resultStatus.context, R.style.QuizAppCompleteStatusPassedTextAppearance)
            resultStatus.text = getString(R.string.app_quiz_passed)
        } else {
            resultStatus.setTextAppearance(resultStatus.context, R.style.QuizAppCompleteStatusFailedTextAppearance)
            resultStatus.text = getString(R.string.app_quiz_failed)
        }
        val result = quizLayout.findViewById<TextView>(R.id.appQuizResultValue)
        // For example, 7 passed of 10 reads "7 / 10".
        result.text = String.format(Locale.getDefault(), "%d / %d", quiz.userQuizInfo.questionsPassedCount, quiz.userQuizInfo.questionsTotalCount)
        val attempts = quizLayout.findViewById<TextView>(R.id.appQuizAttemptsValue)
        attempts.text = quiz.userQuizInfo.attempt.toString()
        val reward = quizLayout.findViewById<TextView>(R.id.appQuizRewardValue)
        reward.text = quiz.reward.toString()
        val wrongQuestionContainer = quizLayout.findViewById<LinearLayout>(R.id.wrongQuestionsContainer)
        wrongQuestionContainer.removeAllViews()
        for (wrongQuestionTitle in wrongQuestionTitles) {
            val wrongQuestionLayout = layoutInflater.inflate(R.layout.layout_app_quiz_wrong_question_title, null, false)
            val layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                setMargins(dpToPx(8f).toInt(), dpToPx(4f).toInt(), dpToPx(8f).toInt(), dpToPx(4f).toInt())
            }
            wrongQuestionLayout.layoutParams = layoutParams
            wrongQuestionLayout.findViewById<AppWebView>(R.id.webViewQuestionWrongTitle).apply {
                setOnPageFinishedListener {
                    wrongShownCount++
                    if (wrongShownCount == wrongQuestionTitles.size) {
                        hideLoadingOverlay()
                    }
                }
                loadContent(wrongQuestionTitle, resize = true)
            }
            wrongQuestionContainer.addView(wrongQuestionLayout)
        }
        binding.appQuizContainer.removeAllViews()

        binding.appQuizContainer.addView(quizLayout)
        binding.nextQuestionButton.invisible()
        binding.previousQuestionButton.invisible()
    }

    override fun markBookmarked() {
        // Adding a bookmark shows a success snackbar, and removing one shows an error-styled
        // snackbar.
        getSnackbarAnchor()?.let {
            it.showSuccessSnackbar(getString(R.string.bookmark_quiz_added))
        }
    }

    override fun unmarkBookmarked() {
        getSnackbarAnchor()?.let {
            it.showErrorSnackbar(getString(R.string.bookmark_quiz_removed))
        }
    }

    /**
     * enableBookmark and disableBookmark only swap the bookmark item's icon.
     */
    override fun enableBookmark() {
        binding.toolbar.menu.findItem(R.id.addBookmark)
            .setIcon(ContextCompat.getDrawable(this, R.drawable.ic_bookmark_added))
    }

    override fun disableBookmark() {
        binding.toolbar.menu.findItem(R.id.addBookmark)
            .setIcon(ContextCompat.getDrawable(this, R.drawable.ic_bookmark))
    }

    /**
     * Only PRISTINE questions stay navigable, and WRONG titles seed the summary list. For example,
     * 10 questions with 4 CORRECT and 2 WRONG leave 4 in questions, answeredCount 6 and 2 wrong
     * titles. The when then picks finishing, a restored TEST result, or the question at the
     * restored index.
     */
    override fun showQuestions(questions: List<QuizQuestion>) {
        quizStarted = true
        this.questions = questions
            .filter { it.userAnswerStatus == "PRISTINE" }
            .toMutableList()
        wrongQuestionTitles = questions
            .filter { it.userAnswerStatus == "WRONG" }
            .map { it.title }
            .toMutableList()

        answeredCount = questions.filter {
            it.userAnswerStatus == "CORRECT"
                    || it.userAnswerStatus == "WRONG"
        }.size
        questionsCount = questions.size

        when {
            answeredCount == questionsCount -> finishQuiz()
            quizFinished -> finishQuiz()
            quiz.type == "TEST" && questionResult != null -> showTestResult(questionResult)
            else -> showQuestion()
        }
    }

    override fun showDiscussion(discussion: Discussion) {
        // Storing the discussion enables the like, comment, bookmark and rating actions.
        this.discussion = discussion
    }

    override fun showNoLikeStatus() {
        // With no rating, the status badge is hidden and the plain white like icon is shown.
        binding.quizLikeStatus.hide()
        binding.quizLikeIcon.setBackgroundResource(R.drawable.ic_like_white)
    }

    override fun showLikesCount(likesCount: Int) {
        binding.quizLikeStatus.show()
        binding.quizLikesCount.text = likesCount.toString()
    }

    /**
     * LIKE and DISLIKE show only an icon, and resource 0 clears the badge background. Other known
     * statuses pair an icon with a badge, and an unknown status hides the badge.
     */
    override fun showLikeStatus(likeStatus: String) {
        binding.quizLikeStatus.show()
        when (likeStatus) {
            "DISLIKE" -> {
                binding.quizLikeIcon.setBackgroundResource(R.drawable.ic_dislike)
                binding.quizLikeStatus.setBackgroundResource(0)
            }
            "LIKE" -> {
                binding.quizLikeIcon.setBackgroundResource(R.drawable.ic_like)
                binding.quizLikeStatus.setBackgroundResource(0)
            }
            "AWFUL" -> {
                binding.quizLikeIcon.setBackgroundResource(R.drawable.ic_dislike)
                binding.quizLikeStatus.setBackgroundResource(R.drawable.ic_awful)
            }
            "HOT" -> {
                binding.quizLikeIcon.setBackgroundResource(R.drawable.ic_like)
                binding.quizLikeStatus.setBackgroundResource(R.drawable.ic_hot)
            }
            "EASY" -> {
                binding.quizLikeIcon.setBackgroundResource(R.drawable.ic_dislike)
                binding.quizLikeStatus.setBackgroundResource(R.drawable.ic_easy)
            }
            "HARD" -> {
                binding.quizLikeIcon.setBackgroundResource(R.drawable.ic_dislike)
                binding.quizLikeStatus.setBackgroundResource(R.drawable.ic_hard)
            }
            "BORING" -> {
                binding.quizLikeIcon.setBackgroundResource(R.drawable.ic_dislike)
                binding.quizLikeStatus.setBackgroundResource(R.drawable.ic_boring)
            }
            "UNCLEAR" -> {
                binding.quizLikeIcon.setBackgroundResource(R.drawable.ic_dislike)
                binding.quizLikeStatus.setBackgroundResource(R.drawable.ic_unclear)
            }
            else -> binding.quizLikeStatus.hide()
        }
    }

    override fun showCommentsCount(commentsCount: Int) {
        binding.quizCommentsIcon.setBackgroundResource(R.drawable.ic_comment_white)
        binding.quizCommentsCount.text = commentsCount.toString()
    }

    override fun showQuestionResult(questionResult: QuizQuestionResult) {
        // A wrong answer adds the current question's title to the summary list before the question
        // is removed.
        if (questionResult.isCorrect == false) {
            val currentQuestion = questions?.let { it[questionIndex] }
            currentQuestion?.let { q ->
                q.title.let { title -> wrongQuestionTitles.add(title) }
            }
        }

        // Example: with questions [A, B, C] and index 1 answered, the list becomes [A, C], the
        // index drops to 0, and moveToNextQuestion moves it to 1, which is C.
        questions?.removeAt(questionIndex)
        // Step back so that moving forward lands on the question after the removed one
        questionIndex--
        selectedAnswer = null
        answeredCount++

        if (answeredCount == questionsCount) {
            finishQuiz()
        } else {
            // moveToNextQuestion clears questionResult, and showTestResult then sets it again for
            // the result screen.
            moveToNextQuestion()
            if (quiz.type == "TEST") {
                showTestResult(questionResult)
            } else {
                showQuestion()
            }
        }
    }

    /**
     * With a selection, the answer is sent, and the reply arrives in showQuestionResult. Without
     * one, an open result screen is dismissed at the index already advanced; otherwise the
     * question is skipped cyclically.
     */
    private fun submitAnswerOrNext() {
        val question = questions?.get(questionIndex)
        if (selectedAnswer != null && question != null) {
            presenter.setQuestionAnswer(quiz.id, question.id, selectedAnswer!!.id)
        } else {
            if (questionResult != null) questionResult = null else moveToNextQuestion()
            showQuestion()
        }
    }

    /**
     * Wraps from the first question to the last; with 5 questions, 0 becomes 4.
     */
    private fun moveToPreviousQuestion() {
        questions?.let {
            questionIndex = if (questionIndex == 0) {
                it.lastIndex
            } else {
                questionIndex - 1
            }
            selectedAnswer = null
            questionResult = null
        }
    }

    private fun moveToNextQuestion() {
        questions?.let {
            // Wraps from the last question back to 0, so skipping cycles through the unanswered
            // ones.
            questionIndex = if (questionIndex == it.lastIndex) {
                0
            } else {
                questionIndex + 1
            }
            selectedAnswer = null
            questionResult = null
        }
    }

    private fun finishQuiz() {
        // The flag is saved with the view state. TEST quizzes fetch final data from the presenter
        // by key, and other quizzes show the congratulations screen at once.
        quizFinished = true
        if (quiz.type == "TEST") {
            presenter.getQuizFinishTest(quiz.key)
        } else {
            showCongrats()
        }
    }

    private fun checkAllLoaded() {
        // Comparing counts also passes for a question with zero answers, where both values are 0.
        if (titleLoaded && contentLoaded && answersLoaded == answersCount) {
            hideLoadingOverlay()
        }
    }

    /**
     * The touch handlers receive the activity explicitly and write its private selectedAnswer and
     * binding.
     */
    companion object {
        /**
         * Consumes every event. Selection happens only on ACTION_UP for a PRISTINE question: it
         * unchecks every button, checks the one at index i, stores the answer and shows the next
         * button.
         */
        private fun onAnswerTouch(questionContent: QuizQuestion, radioButtons: List<RadioButton>, i: Int, activity: QuizAppActivity, answer: Answer, v: View, event: MotionEvent): Boolean {
            v.performClick()
            if (event.action == MotionEvent.ACTION_UP && questionContent.userAnswerStatus == "PRISTINE") {
                for (button in radioButtons) {
                    button.isChecked = false
                }
                radioButtons[i].isChecked = true
                activity.selectedAnswer = answer
                activity.binding.nextQuestionButton.show()
            }
            return true
        }

        /**
         * Records the down position. On each move it compares deltas against it: a drag of 5
         * across and 20 down lets the parent intercept and scroll, while 20 across and 5 down
         * keeps the gesture in the web view. Selection on ACTION_UP matches onAnswerTouch.
         */
        private fun onWebAnswerTouch(oldX: Ref.FloatRef, oldY: Ref.FloatRef, questionContent: QuizQuestion, radioButtons: List<RadioButton>, i: Int, activity: QuizAppActivity, answer: Answer, v: View, event: MotionEvent): Boolean {
            v.performClick()
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    oldX.element = event.x
                    oldY.element = event.y
                }
                MotionEvent.ACTION_MOVE -> {
                    val newX = event.x
                    val newY = event.y
                    // Mostly vertical drags go to the parent, horizontal ones stay with the web view
                    if (abs(oldY.element - newY) > abs(oldX.element - newX)) {
                        v.parent.requestDisallowInterceptTouchEvent(false)
                    } else {
                        v.parent.requestDisallowInterceptTouchEvent(true)
                    }
                }
            }
            if (event.action == MotionEvent.ACTION_UP && questionContent.userAnswerStatus == "PRISTINE") {
                for (button in radioButtons) {
                    button.isChecked = false
                }
                radioButtons[i].isChecked = true
                activity.selectedAnswer = answer
                activity.binding.nextQuestionButton.show()
            }
            // The event is passed to the web view's own handler because this listener returns
            // true, which would otherwise keep the web view from seeing the gesture.
            v.onTouchEvent(event)
            return true
        }
    }

}
