/*
 * Callbacks a quiz presenter uses to replace, extend or mark empty lists.
 */
package quizzes.app

import ru.lanrafen.android.domain.entity.quiz.Quiz

interface QuizzesView {
    fun showQuizzes(quizzes: List<Quiz>)
    fun appendQuizzes(quizzes: List<Quiz>)
    fun showEmptyMessage(filtering: Boolean)
    fun hideEmptyMessage()
}
