/*
 * Runs the starting quiz. The first part writes the language and session flags and loads that
 * language's first quiz. Each answer then gates the Next control, and the second part loads the
 * second quiz for the stored language. Finishing assigns a quest and routes the user to sign-up or
 * to the main screen. All repository work runs inside launchDataLoad blocks, and view calls are
 * skipped while no view is attached.
 */
package ui.quizzes.start

import managers.PreferenceStore
import app.achievements.ui.ThemeController
import app.data.Repository
import kotlinx.coroutines.CoroutineScope

class QuizStartPresenter(
        private val repository: Repository,
        private val preferencesManager: PreferenceStore,
        private val themeManager: ThemeController,
        scope: CoroutineScope
) : ScopedPresenter(scope) {

    /**
     * Set through setView and cleared with null; every callback uses ?. so results that arrive
     * while no view is attached are dropped.
     */
    private var view: QuizStartView? = null

    override fun attachedView(): QuizStartView? = view

    fun setView(view: QuizStartView?) {
        this.view = view
    }

    fun setNightMode(isNight: Boolean) {
        preferencesManager.setDarkTheme(isNight)
        themeManager.applyNightMode()
    }

    /**
     * The quest is assigned before any flag changes, so if assignQuest throws, the quiz stays
     * marked as started and unfinished; routing then depends on the anonymous flag written in
     * startQuizFirstPart.
     */
    private suspend fun finishQuiz() {
        repository.assignQuest()

        preferencesManager.setStartQuizFinish(true)
        preferencesManager.setQuizStarted(false)
        preferencesManager.setUserHasSubscription(true)

        if (preferencesManager.isUserAnonymous()) {
            view?.navigateToSignUp()
        } else {
            view?.navigateToMain()
        }
    }

    /**
     * Saves the final answer and finishes the quiz in the same block; unlike setQuestionAnswer, it
     * ignores the returned results.
     */
    fun assignQuestWithLastQuestionAnswer(quizId: Int, questionId: Int, answerId: Int) {
        launchDataLoad(true, false) {
            repository.setQuestionAnswer(quizId, questionId, answerId)

            finishQuiz()
        }
    }

    fun assignQuest() {
        launchDataLoad(false, false) {
            finishQuiz()
        }
    }

    /**
     * The quiz is shown before the second request, and its questions are fetched by the id of the
     * returned quiz, not by the string key.
     */
    private suspend fun getQuizWithQuestions(quizId: String) {
        val quiz = repository.getQuiz(quizId)
        view?.showQuiz(quiz)
        val questions = repository.getQuizQuestions(quiz.id)
        view?.showQuestions(questions)
        view?.setNextEnabled(true)
    }


    fun startQuizFirstPart(language: String) {

        launchDataLoad(true, false) {
            val sessionId = preferencesManager.getSessionId()

            // Without a session an anonymous user is registered first
            if (sessionId.isEmpty()) {
                preferencesManager.setUserAnonymous(true)
                repository.getRegistrationAnonymousUser()
            }

            repository.setContentLanguage(language)
            preferencesManager.setAppLanguage(language)
            preferencesManager.setUserLogin(true)
            preferencesManager.setQuizStarted(true)
            preferencesManager.setUserHasSubscription(false)
            preferencesManager.setStartQuizFinish(false)

            // Only these five values load a quiz; for example "FRENCH" loads fr.quiz.start.1. Any
            // other value shows the unsupported message after all the preferences above were
            // already written.
            when (language) {
                "POLISH", "ENGLISH", "CHINESE", "FRENCH", "GERMAN" -> {
                    when (language) {
                        "POLISH" -> getQuizWithQuestions("pl.quiz.start.1")
                        "ENGLISH" -> getQuizWithQuestions("en.quiz.start.1")
                        "CHINESE" -> getQuizWithQuestions("zh.quiz.start.1")
                        "FRENCH" -> getQuizWithQuestions("fr.quiz.start.1")
                        "GERMAN" -> getQuizWithQuestions("de.quiz.start.1")
                    }
                }
                else -> {
                    view?.showUnsupportedLanguage()
                }
            }
        }
    }

    fun setQuestionAnswer(quizId: Int, questionId: Int, answerId: Int) {
        launchDataLoad(true, false) {
            val results = repository.setQuestionAnswer(quizId, questionId, answerId)

            // Next stays enabled only if no answer is marked as wrong
            var noWrongAnswer = true
            for (result in results) {
                // Comparing with false means a null isCorrect does not count as wrong: [true,
                // null] enables Next, [true, false] disables it, and an empty list enables it.
                if (result.isCorrect == false) {
                    noWrongAnswer = false
                }
            }
            view?.setNextEnabled(noWrongAnswer)
        }
    }

    fun startQuizSecondPart() {

        launchDataLoad(true, false) {

            // Reads the language stored by startQuizFirstPart; any other value loads nothing and
            // shows no message.
            when (preferencesManager.getAppLanguage()) {
                "POLISH" -> getQuizWithQuestions("pl.quiz.start.2")
                "ENGLISH" -> getQuizWithQuestions("en.quiz.start.2")
                "CHINESE" -> getQuizWithQuestions("zh.quiz.start.2")
                "FRENCH" -> getQuizWithQuestions("fr.quiz.start.2")
                "GERMAN" -> getQuizWithQuestions("de.quiz.start.2")
            }
        }
    }
}
