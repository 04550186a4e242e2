/*
 * Turns touch events on an answer view into calls to QuizAppActivity.onAnswerTouch. Each call
 * passes the two f0_2 references, the question, answer list, position, activity and answer fixed
 * at construction, plus the touched view and event. Its Boolean result is returned as is, so it
 * decides whether Android treats the touch as consumed.
 */
package app.quiz.presenter

import android.view.MotionEvent
import android.view.View
import kotlin.jvm.internal.f0_2
import ru.lanrafen.android.domain.entity.quiz.Answer
import ru.lanrafen.android.domain.entity.quiz.QuizQuestion
import ru.lanrafen.android.ui.quizzes.app.quiz.QuizAppActivity

class QuizTouchListener(
    val indexRef: f0_2,
    val stateRef: f0_2,
    val question: QuizQuestion,
    val answers: List<Answer>,
    val position: Int,
    val activity: QuizAppActivity,
    val answer: Answer,
) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        return QuizAppActivity.onAnswerTouch(
            indexRef, stateRef, question, answers,
            position, activity, answer, v, event
        )
    }
}
