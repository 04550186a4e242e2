/*
 * Callbacks the start-quiz presenter uses to show quiz data, enable Next and navigate afterward.
 */
package ui.quizzes.start

import ru.lanrafen.android.domain.entity.quiz.Quiz
import ru.lanrafen.android.domain.entity.quiz.QuizQuestion

interface QuizStartView {
    fun showQuiz(quiz: Quiz)
    fun showQuestions(questions: List<QuizQuestion>)
    fun setNextEnabled(enabled: Boolean)
    fun navigateToMain()
    fun navigateToSignUp()
    fun showUnsupportedLanguage()
}
