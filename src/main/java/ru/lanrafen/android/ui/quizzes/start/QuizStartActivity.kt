/*
 * Runs an onboarding quiz on one screen whose content is chosen by the integer progress. Each step
 * clears binding.rootFrame and inflates its own layout there, and showStep picks which one.
 * Answers go to the presenter, and the QuizStartView callback setNextEnabled records the answer's
 * boolean on the decision tree and calls advanceQuiz, which raises progress, runs side effects
 * tied to the new step and redraws. Steps 1 to 6 profile the learner, step 7 opens the level test,
 * steps 8 to 17 show ten questions from a DecisionTree built at step 8, and steps 18 and 19 show
 * an animation and the finished course. Questions, tree, quiz, progress, block position and a
 * finish flag go through saveViewState and restoreViewState so the flow can resume after
 * recreation.
 */
package ru.lanrafen.android.ui.quizzes.start

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ui.adapters.LanguageAdapter
import app.ui.base.BaseActivity
import com.hitechrush.codegym.R
import app.binding.ActivityQuizStartBinding
import app.android.ext.dpToPx
import app.android.ext.fromHtmlText
import app.errors2.languages
import org.koin.android.ext.android.inject
import ui.quizzes.start.QuizStartPresenter
import ui.quizzes.start.QuizStartView
import ru.lanrafen.android.domain.entity.additional.tree.decision.DecisionTree
import ru.lanrafen.android.domain.entity.quiz.Quiz
import ru.lanrafen.android.domain.entity.quiz.QuizQuestion
import ru.lanrafen.android.domain.entity.settings.LanguageItem
import ru.lanrafen.android.ui.auth.AuthActivity
import ru.lanrafen.android.ui.main.MainActivity
import ru.lanrafen.android.widgets.progress.CircularProgressView
import java.util.Locale

/**
 * Implements QuizStartView so the presenter, attached in onResume, can push questions, the quiz
 * and navigation back into this screen.
 */
class QuizStartActivity : BaseActivity(), QuizStartView {

    private lateinit var binding: ActivityQuizStartBinding
    /**
     * Resolved lazily from Koin on first use; NONE skips the lazy lock, so the first access is
     * expected to happen on one thread.
     */
    private val presenter: QuizStartPresenter by inject(mode = LazyThreadSafetyMode.NONE)
    /**
     * Indices 0, 1, 2, 3 and 5 feed the profile steps, and at step 8 the list is split into chunks
     * of three to build the level test, which needs at least 45 entries.
     */
    private var questions: List<QuizQuestion>? = null
    /**
     * Built once at step 8 and carried across recreation in the saved bundle; while it is null,
     * applyDecision does nothing.
     */
    private var decisionTree: DecisionTree? = null
    private var quiz: Quiz? = null
    /**
     * Locale picked on the language step; applied when progress moves to 2, or before the recreate
     * in showUnsupportedLanguage.
     */
    private var locale: Locale? = null
    /**
     * Index of the current step, 0 to 19, as dispatched by showStep; any other value leaves the
     * frame as it is.
     */
    private var progress: Int = 0
    /**
     * Position of the current question inside a multi-question block of the tree; reset to 0
     * whenever a single-question block is answered.
     */
    private var blockPosition: Int = 0
    /**
     * Theme chosen on the theme step, sent to the presenter once progress reaches 6.
     */
    private var darkTheme: Boolean = false
    /**
     * Set before a locale-driven recreate so the new instance calls assignQuest once in onCreate,
     * then cleared there.
     */
    private var quizFinished: Boolean = false

    override fun showQuestions(quizQuestions: List<QuizQuestion>) {
        this.questions = quizQuestions
    }

    /**
     * Finishing drops this screen from the back stack, so Back on the main screen does not return
     * to the quiz.
     */
    override fun navigateToMain() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    override fun navigateToSignUp() {
        openAuthActivity()
    }

    override fun showQuiz(quiz: Quiz) {
        this.quiz = quiz
    }

    /**
     * The question list is stored only when its runtime type is ArrayList; for any other List the
     * safe cast yields null and the key holds null.
     */
    override fun saveViewState(): Bundle {
        return Bundle().also {
            it.putParcelableArrayList(EXTRA_QUIZ_QUESTIONS, questions as? ArrayList)
            it.putParcelable(EXTRA_DECISION_TREE, decisionTree)
            it.putParcelable(EXTRA_QUIZ, quiz)
            it.putInt(EXTRA_QUIZ_PROGRESS, progress)
            it.putInt(EXTRA_QUESTIONS_BLOCK_POSITION, blockPosition)
            it.putBoolean(EXTRA_QUIZ_FINISH, quizFinished)
        }
    }

    /**
     * A null bundle leaves every field untouched. Missing keys read as 0 for the ints and false
     * for the flag, which means the welcome step and no pending finish.
     */
    override fun restoreViewState(savedInstanceState: Bundle?) {
        savedInstanceState?.apply {
            questions =
                getParcelableArrayList<QuizQuestion>(EXTRA_QUIZ_QUESTIONS)
            decisionTree =
                getParcelable(EXTRA_DECISION_TREE)
            quiz = getParcelable(EXTRA_QUIZ)
           progress = getInt(EXTRA_QUIZ_PROGRESS)
            blockPosition = getInt(EXTRA_QUESTIONS_BLOCK_POSITION)
           quizFinished= getBoolean(EXTRA_QUIZ_FINISH)
        }
    }

    override fun showUnsupportedLanguage() {
        // The flag is set before recreate so it is part of the state written under
        // EXTRA_QUIZ_FINISH for the new instance.
        quizFinished = true
        // With no locale chosen, the locale change is skipped and the screen is only recreated.
        locale?.apply(::applyLocale)
        // Recreated in the new locale; onCreate then finds the flag.
        recreate()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityQuizStartBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Draws the step that progress holds at this point, 0 on a fresh start.
        showStep()
        // Second half of showUnsupportedLanguage: the recreated screen asks the presenter to
        // assign the quest, and clears the flag so a later recreation does not repeat the call.
        if (quizFinished) {
            quizFinished = false
            presenter.assignQuest()
        }
    }

    override fun onResume() {
        super.onResume()
        // Attaches the view on every resume, so presenter callbacks after the screen is shown
        // reach this instance.
        presenter.setView(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result code and data are ignored; any return from the registration request opens the
        // auth screen.
        if (requestCode == REQUEST_CODE_REGISTER) {
            openAuthActivity()
        }
    }

    /**
     * The two extras ask the auth screen to open registration and mark it as coming from this
     * quiz; finish removes the quiz from the back stack.
     */
    private fun openAuthActivity() {
        startActivity(Intent(this, AuthActivity::class.java).apply {
            putExtra("extra.SHOW_REGISTRATION_FRAGMENT", true)
            putExtra("extra.REGISTRATION_AFTER_START_QUIZ", true)
        })
        finish()
    }

    private fun showStep() {
        when (progress) {
            0 -> showWelcomeStep()
            1 -> showLanguageStep()
            2 -> showCareerPathStep()
            3 -> showLearningStyleStep()
            4 -> showMotivationStep()
            5 -> showThemeStep()
            6 -> showExperienceStep()
            7 -> showFindOutLevelIntro()
            // The only place the tree is built; buildDecisionTree returns early if a tree already
            // exists, such as one restored from the bundle.
            8 -> {
                buildDecisionTree()
                showFindOutLevelQuestion()
            }
            in 9..17 -> showFindOutLevelQuestion()
            18 -> showCreateCourseAnimation()
            19 -> showCourseCreatedStep()
            else -> {
            }
        }
    }

    private fun advanceQuiz() {
        // Increments first so both side-effect checks compare against the step being entered:
        // entering 6 (leaving the theme step) sends the theme, entering 2 (leaving the language
        // step) applies the locale.
        progress++
        sendDarkThemeIfNeeded()
        applyStoredLocale()
        showStep()
    }

    /**
     * Progress listener shaped as (count, finished): it mirrors the count as text and, once
     * finished, schedules ProgressDoneRunnable on the progress view.
     */
    private class ProgressListener(
        private val countView: TextView,
        private val progressView: CircularProgressView,
        private val activity: QuizStartActivity
    ) :
        Function2<Int, Boolean, Unit> {

        override fun invoke(count: Int, finished: Boolean) {
            countView.text = count.toString()
            if (finished) {
                // Posted with a 1000 ms delay; when it runs, progress moves from 18 to 19 and the
                // course-created step appears.
                progressView.postDelayed(
                    ProgressDoneRunnable(
                        progressView,
                        activity
                    ), 1000
                )
            }
        }
    }

    private class ProgressDoneRunnable(
        private val view: View,
        private val activity: QuizStartActivity
    ) :
        Runnable {
        /**
         * Advancing from here goes through the same advanceQuiz path as a user answer.
         */
        override fun run() {
            activity.advanceQuiz()
        }
    }

    private fun showCreateCourseAnimation() {
        binding.rootFrame.removeAllViews()
        val stepView = layoutInflater.inflate(R.layout.layout_start_quiz_create_course_animation, null, false)
        val progressView = stepView.findViewById<CircularProgressView>(R.id.progressView)
        val countView = stepView.findViewById<TextView>(R.id.progressCount)
        // The listener holds this activity so the end of the animation can advance the quiz.
        progressView.setOnProgressListener(ProgressListener(countView, progressView, this))
        binding.rootFrame.addView(stepView)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels presenter work tied to this screen; the next instance attaches itself again in
        // onResume.
        presenter.cancel()
    }

    /**
     * The flag is treated as the answer's correctness for the tree, then the next step is shown.
     * On steps before the tree exists the decision is dropped and only advanceQuiz runs.
     */
    override fun setNextEnabled(enabled: Boolean) {
        applyDecision(enabled)
        advanceQuiz()
    }

    /**
     * A single-question block is a branch point: its answer goes to setDecision and the next block
     * starts at position 0. In a multi-question block each answer only moves to the next position.
     * Example: root answered wrong leads to a block of 9, positions 0 to 8 run at progress 9 to
     * 17, and the ninth answer takes progress to 18.
     */
    private fun applyDecision(decision: Boolean) {
        decisionTree?.let {
            val currentBlock = it.getCurrentQuestions()
            if (currentBlock?.size == 1) {
                blockPosition = 0
                it.setDecision(decision)
            } else {
                blockPosition++
            }
            // Log.wtf under the decision tag is used here only for logging; it has no effect on
            // the flow.
            Log.wtf(
                TAG,
                "block position: $blockPosition"
            )
            decisionTree?.getCurrentQuestions()?.forEach { Log.wtf(TAG, "block: $it") }
        }
    }

    /**
     * Uses questions[0] and needs four answers, shown in fixed order: answers 0, 1 and 2 go to the
     * three career cards and answer 3 to the text link. If the question or quiz id is missing
     * nothing is inflated and the previous step stays on screen.
     */
    private fun showCareerPathStep() {
        val question = questions?.get(0)
        val quizId = quiz?.id
        if (question != null && quizId != null) {
            binding.rootFrame.removeAllViews()
            val stepView = layoutInflater.inflate(R.layout.layout_start_quiz_career_path, null, false)
            val careerTitle = stepView.findViewById<TextView>(R.id.careerTitle)
            careerTitle.text = careerTitle.fromHtmlText(question.title)

            val javaDeveloper = stepView.findViewById<TextView>(R.id.javaDeveloper)
            val javaAnswer = question.answers[0]
            javaDeveloper.text = javaDeveloper.fromHtmlText(javaAnswer.content)
            stepView.findViewById<View>(R.id.javaDeveloperCard).setOnClickListener {
                analyticsTracker.logWelcomePageGoalSelected("Java Developer")
                presenter.setQuestionAnswer(
                    quizId,
                    question.id,
                    javaAnswer.id
                )
            }

            val androidDeveloper = stepView.findViewById<TextView>(R.id.androidDeveloper)
            val androidAnswer = question.answers[1]
            androidDeveloper.text = androidDeveloper.fromHtmlText(androidAnswer.content)
            stepView.findViewById<View>(R.id.androidDeveloperCard).setOnClickListener {
                analyticsTracker.logWelcomePageGoalSelected("Android Developer")
                presenter.setQuestionAnswer(
                    quizId,
                    question.id,
                    androidAnswer.id
                )
            }

            val qaEngineer = stepView.findViewById<TextView>(R.id.qaEngineer)
            val qaAnswer = question.answers[2]
            qaEngineer.text = qaEngineer.fromHtmlText(qaAnswer.content)
            stepView.findViewById<View>(R.id.qaEngineerCard).setOnClickListener {
                analyticsTracker.logWelcomePageGoalSelected("QA Automation")
                presenter.setQuestionAnswer(
                    quizId,
                    question.id,
                    qaAnswer.id
                )
            }

            val decideLater = stepView.findViewById<TextView>(R.id.decideLater)
            val decideLaterAnswer = question.answers[3]
            // Set as plain text, unlike the other answers, which go through fromHtmlText.
            decideLater.text = decideLaterAnswer.content
            decideLater.setOnClickListener {
                analyticsTracker.logWelcomePageGoalSelected("Later")
                presenter.setQuestionAnswer(
                    quizId,
                    question.id,
                    decideLaterAnswer.id
                )
            }
            binding.rootFrame.addView(stepView)
        }
    }

    private fun showLanguageStep() {
        binding.rootFrame.removeAllViews()
        val stepView = layoutInflater.inflate(R.layout.layout_choose_language_cg, null, false)

        // The language list comes from the languages extension imported from app.errors2.
        val adapter = LanguageAdapter(
            this.languages, R.layout.item_lagnuage_cg
        )
        // Selecting a language only stores the locale, which advanceQuiz applies when progress
        // reaches 2; the presenter starts the first part with the item's key.
        adapter.setListener { item: LanguageItem ->
            this@QuizStartActivity.locale = item.locale
            this@QuizStartActivity.presenter.startQuizFirstPart(item.key)
            this@QuizStartActivity.analyticsTracker.logLanguageSelection(item.key)

        }

        val recyclerview = stepView.findViewById<RecyclerView>(R.id.recyclerView)
        val layoutManager = LinearLayoutManager(recyclerview.context, RecyclerView.VERTICAL, false)
        recyclerview.layoutManager = layoutManager
        recyclerview.adapter = adapter

        binding.rootFrame.addView(stepView)
    }

    override fun getSnackbarAnchor(): View {
        return binding.rootFrame
    }

    /**
     * Final step; the button makes the same assignQuest call that onCreate makes after a locale
     * recreation.
     */
    private fun showCourseCreatedStep() {
        binding.rootFrame.removeAllViews()
        val stepView = layoutInflater.inflate(R.layout.layout_start_quiz_course_created, null, false)
        stepView.findViewById<View>(R.id.getCourse).setOnClickListener {
            analyticsTracker.logWelcomePageGetMyCourseSelected()
            presenter.assignQuest()
        }
        binding.rootFrame.addView(stepView)
    }

    private fun applyStoredLocale() {
        locale?.let {
            // Called from advanceQuiz after the increment, so this fires once, on leaving the
            // language step.
            if (progress == 2) {
                applyLocale(it)
            }
        }
    }

    /**
     * Draws ten 26x8 dp dots with 3 dp side margins and highlights index progress - 8, so progress
     * 12 highlights the fifth dot.
     */
    private fun showFindOutLevelQuestion() {
        binding.rootFrame.removeAllViews()
        val stepView = layoutInflater.inflate(R.layout.layout_start_quiz_find_out_level_question, null, false)
        val progressContainer = stepView.findViewById<LinearLayout>(R.id.questionsProgressContainer)
        val ratingProgress = progress - 8
        for (i in 0 until 10) {
            val view = ImageView(this)
            val layoutParams = LinearLayout.LayoutParams(
                dpToPx(26f).toInt(),
                dpToPx(8f).toInt()
            )
            layoutParams.setMargins(dpToPx(3f).toInt(), 0, dpToPx(3f).toInt(), 0)
            view.layoutParams = layoutParams
            if (ratingProgress == i) {
                view.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.bg_step_question_progress_selected
                    )
                )
            } else {
                view.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.bg_step_question_progress
                    )
                )
            }
            progressContainer.addView(view)
        }

        // If the tree, the block or the quiz id is missing, the dots are still shown but no
        // question or answers.
        val question = decisionTree?.getCurrentQuestions()?.get(blockPosition)
        val quizId = quiz?.id
        if (question != null && quizId != null) {
            val questionTitle = stepView.findViewById<TextView>(R.id.findOutLevelTitle)
            questionTitle.text = questionTitle.fromHtmlText(question.title)
            val nextButton = stepView.findViewById<TextView>(R.id.nextQuestionButton)
            val answersContainer = stepView.findViewById<LinearLayout>(R.id.questionAnswersContainer)
            val allAnswersRbs = arrayListOf<RadioButton>()
            // Shared by the answer listeners and the Next listener of this step; -1 means no
            // answer yet, and Next does nothing until one is chosen.
            var selectedAnswerId = -1
            question.answers.forEachIndexed { index, answer ->
                val answerView = layoutInflater.inflate(R.layout.layout_start_quiz_answer_view, null, false)
                val layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                layoutParams.setMargins(0, dpToPx(16f).toInt(), 0, 0)
                answerView.layoutParams = layoutParams
                val answerTitle = answerView.findViewById<TextView>(R.id.answerContent)
                answerTitle.text = answerTitle.fromHtmlText(answer.content)
                val radioButton = answerView.findViewById<RadioButton>(R.id.answerRadioButton)
                val viewClickTarget = answerView.findViewById<View>(R.id.answerContainer)
                // The answer id is kept on the view's tag and read back on click.
                viewClickTarget.tag = answer.id
                viewClickTarget.setOnClickListener {
                    selectedAnswerId = it.tag as Int
                    nextButton.isClickable = true
                    nextButton.background =
                        ContextCompat.getDrawable(
                            this,
                            R.drawable.bg_question_next_button_enable
                        )

                    // After this loop and the next line, only the radio button at this answer's
                    // index is checked.
                    allAnswersRbs.forEach { rb ->
                        if (rb != it) {
                            rb.isChecked = false
                        }
                    }
                    allAnswersRbs[index].isChecked = true
                }
                allAnswersRbs.add(radioButton)
                answersContainer.addView(answerView)
            }
            nextButton.setOnClickListener {
                if (selectedAnswerId != -1) {
                    // Logs the 1-based question number, then sends the answer; the step changes
                    // only when setNextEnabled is called.
                    analyticsTracker.logWelcomePageNextQuestionSelected(ratingProgress + 1)
                    presenter.setQuestionAnswer(
                        quizId,
                        question.id,
                        selectedAnswerId
                    )
                }
            }
        }
        binding.rootFrame.addView(stepView)
    }

    /**
     * Step 7; the button hands the second part to the presenter, and nothing here advances
     * progress.
     */
    private fun showFindOutLevelIntro() {
        binding.rootFrame.removeAllViews()
        val stepView = layoutInflater.inflate(R.layout.layout_start_quiz_find_out_level, null, false)
        stepView.findViewById<View>(R.id.startQuiz2).setOnClickListener {
            analyticsTracker.logWelcomePageStartTestSelected()
            presenter.startQuizSecondPart()
        }
        binding.rootFrame.addView(stepView)
    }

    /**
     * Uses questions[1]; the cards map to answers out of order: game to answer 1, classic to 2 and
     * plot to 0.
     */
    private fun showLearningStyleStep() {
        val question = questions?.get(1)
        val quizId = quiz?.id
        if (question != null && quizId != null) {
            binding.rootFrame.removeAllViews()
            val stepView = layoutInflater.inflate(R.layout.layout_start_quiz_learning_style, null, false)
            val title = stepView.findViewById<TextView>(R.id.learningStyleTitle)
            title.text = title.fromHtmlText(question.title)

            val game = stepView.findViewById<TextView>(R.id.gameStyle)
            val gameAnswer = question.answers[1]
            game.text = game.fromHtmlText(gameAnswer.content)
            stepView.findViewById<View>(R.id.gameStyleCard).setOnClickListener {
                analyticsTracker.logWelcomePageStyleSelected("SYNTAX.NONE")
                presenter.setQuestionAnswer(
                    quizId,
                    question.id,
                    gameAnswer.id
                )
            }

            val classic = stepView.findViewById<TextView>(R.id.classicStyle)
            val classicAnswer = question.answers[2]
            classic.text = classic.fromHtmlText(classicAnswer.content)
            stepView.findViewById<View>(R.id.classicStyleCard).setOnClickListener {
                analyticsTracker.logWelcomePageStyleSelected("SYNTAX.NEW")
                presenter.setQuestionAnswer(
                    quizId,
                    question.id,
                    classicAnswer.id
                )
            }

            val plot = stepView.findViewById<TextView>(R.id.plotStyle)
            val plotAnswer = question.answers[0]
            plot.text = plot.fromHtmlText(plotAnswer.content)
            stepView.findViewById<View>(R.id.plotStyleCard).setOnClickListener {
                analyticsTracker.logWelcomePageStyleSelected("SYNTAX.PRO")
                presenter.setQuestionAnswer(
                    quizId,
                    question.id,
                    plotAnswer.id
                )
            }
            binding.rootFrame.addView(stepView)
        }
    }

    /**
     * Uses questions[2], with answers 0, 1 and 2 in card order.
     */
    private fun showMotivationStep() {
        val question = questions?.get(2)
        val quizId = quiz?.id
        if (question != null && quizId != null) {
            binding.rootFrame.removeAllViews()
            val stepView = layoutInflater.inflate(R.layout.layout_start_quiz_motivation, null, false)
            val title = stepView.findViewById<TextView>(R.id.motivationTitle)
            title.text = title.fromHtmlText(question.title)

            val motivationYes = stepView.findViewById<TextView>(R.id.motivationYes)
            val motivationYesAnswer = question.answers[0]
            motivationYes.text = motivationYes.fromHtmlText(motivationYesAnswer.content)
            stepView.findViewById<View>(R.id.motivationYesCard).setOnClickListener {
                analyticsTracker.logWelcomePageMotivationSelected("YES Always")
                presenter.setQuestionAnswer(
                    quizId,
                    question.id,
                    motivationYesAnswer.id
                )
            }

            val motivationYesWhen = stepView.findViewById<TextView>(R.id.motivationYesWhen)
            val motivationYesWhenAnswer = question.answers[1]
            motivationYesWhen.text = motivationYesWhen.fromHtmlText(motivationYesWhenAnswer.content)
            stepView.findViewById<View>(R.id.motivationYesWhenCard).setOnClickListener {
                analyticsTracker.logWelcomePageMotivationSelected("YES")
                presenter.setQuestionAnswer(
                    quizId,
                    question.id,
                    motivationYesWhenAnswer.id
                )
            }

            val motivationNo = stepView.findViewById<TextView>(R.id.motivationNo)
            val motivationNoAnswer = question.answers[2]
            motivationNo.text = motivationNo.fromHtmlText(motivationNoAnswer.content)
            stepView.findViewById<View>(R.id.motivationNoCard).setOnClickListener {
                analyticsTracker.logWelcomePageMotivationSelected("NO")
                presenter.setQuestionAnswer(
                    quizId,
                    question.id,
                    motivationNoAnswer.id
                )
            }
            binding.rootFrame.addView(stepView)
        }
    }

    /**
     * Uses questions[5]. The no-experience card calls assignQuestWithLastQuestionAnswer, while the
     * other card answers through setQuestionAnswer like every other step.
     */
    private fun showExperienceStep() {
        val question = questions?.get(5)
        val quizId = quiz?.id
        if (question != null && quizId != null) {
            binding.rootFrame.removeAllViews()
            val stepView = layoutInflater.inflate(R.layout.layout_start_quiz_programming_experience, null, false)
            val title = stepView.findViewById<TextView>(R.id.experienceTitle)
            title.text = title.fromHtmlText(question.title)

            val experienceNo = stepView.findViewById<TextView>(R.id.experienceNo)
            val experienceNoAnswer = question.answers[0]
            experienceNo.text = experienceNo.fromHtmlText(experienceNoAnswer.content)
            stepView.findViewById<View>(R.id.experienceNoCard).setOnClickListener {
                analyticsTracker.logWelcomePageExperienceSelected("zero")
                presenter.assignQuestWithLastQuestionAnswer(
                    quizId,
                    question.id,
                    experienceNoAnswer.id
                )
            }

            val experienceYes = stepView.findViewById<TextView>(R.id.experienceYes)
            val experienceYesAnswer = question.answers[1]
            experienceYes.text = experienceYes.fromHtmlText(experienceYesAnswer.content)
            stepView.findViewById<View>(R.id.experienceYesCard).setOnClickListener {
                analyticsTracker.logWelcomePageExperienceSelected("non_zero")
                presenter.setQuestionAnswer(
                    quizId,
                    question.id,
                    experienceYesAnswer.id
                )
            }
            binding.rootFrame.addView(stepView)
        }
    }

    /**
     * Uses questions[3]. Each card sets darkTheme before answering, so the choice is in place when
     * advanceQuiz reaches progress 6.
     */
    private fun showThemeStep() {
        val question = questions?.get(3)
        val quizId = quiz?.id
        if (question != null && quizId != null) {
            binding.rootFrame.removeAllViews()
            val stepView = layoutInflater.inflate(R.layout.layout_start_quiz_theme, null, false)
            val title = stepView.findViewById<TextView>(R.id.quizThemeTitle)
            title.text = title.fromHtmlText(question.title)

            val light = stepView.findViewById<View>(R.id.quizThemeLight)
            light.setOnClickListener {
                darkTheme = false
                val lightAnswer = question.answers[0]
                analyticsTracker.logWelcomePageThemeSelected("Light")
                presenter.setQuestionAnswer(
                    quizId,
                    question.id,
                    lightAnswer.id
                )
            }

            val dark = stepView.findViewById<View>(R.id.quizThemeDark)
            dark.setOnClickListener {
                darkTheme = true
                val darkAnswer = question.answers[1]
                analyticsTracker.logWelcomePageThemeSelected("Dark")
                presenter.setQuestionAnswer(
                    quizId,
                    question.id,
                    darkAnswer.id
                )
            }

            binding.rootFrame.addView(stepView)
        }
    }

    private fun sendDarkThemeIfNeeded() {
        // True right after the theme step, when advanceQuiz has just moved progress to 6.
        if (progress == 6) {
            presenter.setNightMode(darkTheme)
        }
    }

    private fun showWelcomeStep() {
        binding.rootFrame.removeAllViews()
        val stepView = layoutInflater.inflate(R.layout.layout_start_quiz_welcome, null, false)
        // The start button advances locally, without a presenter call.
        stepView.findViewById<View>(R.id.startQuiz1).setOnClickListener {
            analyticsTracker.logWelcomePageStartSurvey()
            advanceQuiz()
        }
        binding.rootFrame.addView(stepView)
    }

    // Get a pair with random distinct values
    private fun getPair(): Pair<Int, Int> {
        // On a collision the second value moves to a neighbour inside 0..2: 0 or 1 goes up by one
        // and 2 goes down to 1, so (1, 1) becomes (1, 2) and (2, 2) becomes (2, 1).
        val first = (0..2).random()
        var second = (0..2).random()
        if (first == second) {
            when (first) {
                0, 1 -> second++
                2 -> second--
            }
        }
        return Pair(first, second)
    }

    private fun buildDecisionTree() {
        // Questions are split into chunks of three, and each question's level is set to its chunk
        // index plus one, so the first chunk is level 1 and the fifteenth level 15; this changes
        // the question objects held in the list.
        if (decisionTree == null) {
            decisionTree = DecisionTree()
            val qq = questions
            if (qq != null) {
                val hardQuestions = qq.chunked(3) // per level of hardness
                hardQuestions.forEachIndexed { index, list ->
                    list.forEach { question -> question.level = index + 1 }
                    Log.wtf("decision", "level: ${index + 1} list: $list")
                }

                // Fifteen chunks are indexed and the last ones are read up to position 2, so the
                // list needs at least 45 questions.
                val xs = hardQuestions[0]
                val s = hardQuestions[1]
                val m = hardQuestions[2]
                val l = hardQuestions[3]
                val xl = hardQuestions[4]
                val xxl1 = hardQuestions[5]
                val xxl2 = hardQuestions[6]
                val xxl3 = hardQuestions[7]
                val xxl4 = hardQuestions[8]
                val levelQ1 = hardQuestions[9]
                val levelQ2 = hardQuestions[10]
                val levelZ1 = hardQuestions[11]
                val levelZ2 = hardQuestions[12]
                val levelY1 = hardQuestions[13]
                val levelY2 = hardQuestions[14]

                // Read as (parent node, new node, questions), every path holds ten questions. The
                // root has one question from chunk l; wrong leads to node 3 with 9. Right leads to
                // node 2 with one, where wrong leads to node 5 with 8 and right to node 4 with
                // one, which then leads to node 6 or 7 with 7. This matches the ten dots and steps
                // 8 to 17.
                decisionTree?.createRoot(1, listOf(l[(0..2).random()]))
                decisionTree?.addIncorrectNode(1, 3, listOf(xs[0], xs[1], xs[2], s[0], s[1], s[2], m[0], m[1], m[2]))
                val xxl4Index = (0..2).random()
                decisionTree?.addCorrectNode(1, 2, listOf(xxl4[xxl4Index]))
                decisionTree?.addCorrectNode(2, 4, listOf(levelZ1[(0..2).random()]))

                val pair1 = getPair()
                val pair2 = getPair()
                val pair3 = getPair()
                val pair4 = getPair()
                // Two distinct questions from each of four chunks, each chunk with its own random
                // pair.
                decisionTree?.addIncorrectNode(
                    2, 5, listOf(
                        xl[pair1.first], xl[pair1.second],
                        xxl1[pair2.first], xxl1[pair2.second],
                        xxl2[pair3.first], xxl2[pair3.second],
                        xxl3[pair4.first], xxl3[pair4.second]
                    )
                )

                val pair5 = getPair()
                val pair6 = getPair()
                decisionTree?.addCorrectNode(
                    4, 6, listOf(
                        levelZ2[pair5.first], levelZ2[pair5.second],
                        levelY1[pair6.first], levelY1[pair6.second],
                        levelY2[0], levelY2[1], levelY2[2]
                    )
                )

                // Keeps the two xxl4 questions not used on node 2, so none repeats; with xxl4Index
                // 1 this gives (0, 2).
                val pair7 = (0..2).filter { it != xxl4Index }.let { Pair(it[0], it[1]) }
                val pair8 = getPair()
                decisionTree?.addIncorrectNode(
                    4, 7, listOf(
                        xxl4[pair7.first], xxl4[pair7.second],
                        levelQ1[pair8.first], levelQ1[pair8.second],
                        levelQ2[0], levelQ2[1], levelQ2[2]
                    )
                )
            }
            decisionTree?.print()
        }
    }

    /**
     * Keys for the saved-state bundle and the registration request code; TAG also labels the tree
     * logs.
     */
    private companion object {
        const val TAG = "decision"
        const val REQUEST_CODE_REGISTER = 98
        const val EXTRA_QUIZ_QUESTIONS = "extra.QUIZ_QUESTIONS"
        const val EXTRA_DECISION_TREE = "extra.DECISION_TREE"
        const val EXTRA_QUIZ = "extra.QUIZ"
        const val EXTRA_QUIZ_PROGRESS = "extra.QUIZ_PROGRESS"
        const val EXTRA_QUESTIONS_BLOCK_POSITION = "extra.QUESTIONS_BLOCK_POSITION"
        const val EXTRA_QUIZ_FINISH = "extra.QUIZ_FINISH"
    }
}
