package app.quiz.presenter

import app.data.Repository
import ru.lanrafen.android.domain.entity.quiz.Quiz
import kotlinx.coroutines.CoroutineScope

class QuizPresenter(
    private val repository: Repository,
    scope: CoroutineScope,
) : BasePresenter(scope) {
    private var view: QuizView? = null
    fun setView(view: QuizView?) {
        this.view = view
    }

    /**
     * Returns the current view. Every update calls it again with ?., so results that arrive after
     * setView(null) are dropped.
     */
    override fun showBookmarkAdded(): QuizView? {
        return view
    }

    fun updateBookmarkStatus(quizKey: String, id: Int) {
        launchDataLoad(true, false) {
            repository.addToBookmark(id)
            // Reads the state back after the update, so the marked and enabled states change
            // together.
            if (repository.isBookmarkAdded(quizKey)) {
                showBookmarkAdded()?.markBookmarked()
                showBookmarkAdded()?.enableBookmark()
            } else {
                showBookmarkAdded()?.unmarkBookmarked()
                showBookmarkAdded()?.disableBookmark()
            }
        }
    }

    fun getQuizData(quiz: Quiz, isCompleted: Boolean) {
        launchDataLoad(true, false) {
            // Completed quizzes are not marked as started again.
            if (!isCompleted) repository.setQuizStart(quiz.key)
            showBookmarkAdded()?.showQuestions(
                repository.getQuizQuestions(
                    quiz.id
                )
            )
            // Loaded before the comments count, which needs this discussion's id.
            val data = repository.getDiscussionByQuizIdAsync(quiz.id)
            showBookmarkAdded()?.showDiscussion(
                data
            )
            data.likes.let {
                showBookmarkAdded()?.showLikesCount(it.count)
                if (it.status.isNotEmpty()) {
                    showBookmarkAdded()?.showLikeStatus(it.status)
                } else {
                    showBookmarkAdded()?.showNoLikeStatus()
                }
            }
            showBookmarkAdded()?.showCommentsCount(
                repository.getCommentsCount(
                    data.id, false
                )
            )
            // Only the enabled state is set here, and the marked state is left as it is.
            if (repository.isBookmarkAdded(quiz.key)) {
                showBookmarkAdded()?.enableBookmark()
            } else {
                showBookmarkAdded()?.disableBookmark()
            }
        }
    }

    fun addDiscussionLikes(id: Int, status: String) {
        launchDataLoad(true, false) {
            val likes = repository.getLikeInfo(id, status)
            showBookmarkAdded()?.showLikesCount(likes.count)
            // Shows the status that was passed in, not the one in the returned likes. An empty
            // status clears it.
            if (status.isNotEmpty()) {
                showBookmarkAdded()?.showLikeStatus(status)
            } else {
                showBookmarkAdded()?.showNoLikeStatus()
            }
        }
    }

    fun removeDiscussionLikes(id: Int) {
        launchDataLoad(true, false) {
            val likes = repository.removeDiscussionLikes(id)
            showBookmarkAdded()?.showLikesCount(likes.count)
            if (likes.status.isNotEmpty()) {
                showBookmarkAdded()?.showLikeStatus(likes.status)
            } else {
                showBookmarkAdded()?.showNoLikeStatus()
            }
        }
    }

    fun getCommentsCount(id: Int) {
        launchDataLoad(false, false) {
            showBookmarkAdded()?.showCommentsCount(repository.getCommentsCount(id, false))
        }
    }

    fun setQuestionAnswer(quizId: Int, questionId: Int, answerId: Int) {
        launchDataLoad(true, false) {
            // Only the first result is shown. An empty result throws, and nothing is displayed.
            showBookmarkAdded()?.showQuestionResult(
                repository.setQuestionAnswer(
                    quizId, questionId, answerId
                )[0]
            )
        }
    }

    fun getQuizFinishTest(quizKey: String) {
        launchDataLoad(true, false) {
            showBookmarkAdded()?.showQuiz(repository.getQuiz(quizKey))
        }
    }
}
