/*
 * Loads quiz, question, discussion, like, comment and bookmark data from the repository inside
 * launchDataLoad blocks and pushes each result to the attached QuizView. The view sits in a
 * mutable field set by setView, and every view call goes through attachedView() with a safe call,
 * so results are dropped while no view is set. Within getQuizData the steps run one after another:
 * record the start, then show questions, the discussion, likes, the comment count and finally the
 * bookmark state.
 */
package app.quiz.presenter

import app.data.Repository
import ru.lanrafen.android.domain.entity.quiz.Quiz
import kotlinx.coroutines.CoroutineScope

class QuizPresenter(
    private val repository: Repository,
    scope: CoroutineScope,
) : BasePresenter(scope) {
    /**
     * Null until setView is called, and setView(null) clears it again, which turns every later
     * view call in this class into a no-op.
     */
    private var view: QuizView? = null
    fun setView(view: QuizView?) {
        this.view = view
    }

    override fun attachedView(): QuizView? {
        return view
    }

    fun updateBookmarkStatus(quizKey: String, id: Int) {
        launchDataLoad(true, false) {
            repository.addToBookmark(id)
            // This check runs after addToBookmark, so it reads the state left by that call; true
            // both marks and enables the bookmark, false unmarks and disables it.
            if (repository.isBookmarkAdded(quizKey)) {
                attachedView()?.markBookmarked()
                attachedView()?.enableBookmark()
            } else {
                attachedView()?.unmarkBookmarked()
                attachedView()?.disableBookmark()
            }
        }
    }

    fun getQuizData(quiz: Quiz, isCompleted: Boolean) {
        launchDataLoad(true, false) {
            // The start is recorded only for a quiz that is not yet completed; questions are still
            // loaded either way.
            if (!isCompleted) repository.setQuizStart(quiz.key)
            attachedView()?.showQuestions(
                repository.getQuizQuestions(
                    quiz.id
                )
            )
            val data = repository.getDiscussionByQuizIdAsync(quiz.id)
            attachedView()?.showDiscussion(
                data
            )
            data.likes.let {
                attachedView()?.showLikesCount(it.count)
                // An empty like status means no like is set, so the view gets the no-like state
                // instead of a status string.
                if (it.status.isNotEmpty()) {
                    attachedView()?.showLikeStatus(it.status)
                } else {
                    attachedView()?.showNoLikeStatus()
                }
            }
            // The comment count is looked up by the discussion's id from the loaded data, not by
            // quiz.id.
            attachedView()?.showCommentsCount(
                repository.getCommentsCount(
                    data.id, false
                )
            )
            if (repository.isBookmarkAdded(quiz.key)) {
                attachedView()?.enableBookmark()
            } else {
                attachedView()?.disableBookmark()
            }
        }
    }

    fun addDiscussionLikes(id: Int, status: String) {
        launchDataLoad(true, false) {
            val likes = repository.getLikeInfo(id, status)
            attachedView()?.showLikesCount(likes.count)
            // Here the shown status comes from the status argument, while removeDiscussionLikes
            // uses the status in the returned likes.
            if (status.isNotEmpty()) {
                attachedView()?.showLikeStatus(status)
            } else {
                attachedView()?.showNoLikeStatus()
            }
        }
    }

    fun removeDiscussionLikes(id: Int) {
        launchDataLoad(true, false) {
            val likes = repository.removeDiscussionLikes(id)
            attachedView()?.showLikesCount(likes.count)
            if (likes.status.isNotEmpty()) {
                attachedView()?.showLikeStatus(likes.status)
            } else {
                attachedView()?.showNoLikeStatus()
            }
        }
    }

    fun getCommentsCount(id: Int) {
        // The only load in this class that passes false as the first argument to launchDataLoad.
        launchDataLoad(false, false) {
            attachedView()?.showCommentsCount(repository.getCommentsCount(id, false))
        }
    }

    fun setQuestionAnswer(quizId: Int, questionId: Int, answerId: Int) {
        launchDataLoad(true, false) {
            // Only element 0 of the returned list is shown, so an empty result throws at that
            // index.
            attachedView()?.showQuestionResult(
                repository.setQuestionAnswer(
                    quizId, questionId, answerId
                )[0]
            )
        }
    }

    fun getQuizFinishTest(quizKey: String) {
        launchDataLoad(true, false) {
            attachedView()?.showQuiz(repository.getQuiz(quizKey))
        }
    }
}
