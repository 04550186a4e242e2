/*
 * Declares the callbacks that QuizPresenter calls to display quiz state. The quiz, question,
 * result, discussion and count callbacks have empty default bodies, so implementers may ignore
 * them. The like-status and bookmark callbacks are abstract and every implementer must supply
 * them.
 */
package app.quiz.presenter

import ru.lanrafen.android.domain.entity.discussions.Discussion
import ru.lanrafen.android.domain.entity.quiz.Quiz
import ru.lanrafen.android.domain.entity.quiz.QuizQuestion
import ru.lanrafen.android.domain.entity.quiz.QuizQuestionResult

interface QuizView {

    fun showQuiz(
        data: Quiz
    ) {

    }

    fun showQuestions(
        data: List<QuizQuestion>
    ) {

    }

    fun showQuestionResult(
        data: QuizQuestionResult
    ) {

    }

    fun showDiscussion(
        data: Discussion
    ) {

    }

    fun showLikesCount(count: Int) {

    }

    fun showCommentsCount(count: Int) {

    }

    fun showNoLikeStatus()

    fun showLikeStatus(likeStatus: String)

    fun markBookmarked()

    fun unmarkBookmarked()

    fun enableBookmark()

    fun disableBookmark()
}
