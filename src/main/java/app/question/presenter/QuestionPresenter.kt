/*
 * Loads question-screen data from the repository and passes each result to the attached
 * QuestionView. Every action runs its repository calls inside launchDataLoad, and every view call
 * is a safe call on a nullable field, so results are dropped until attachView has run.
 */
package app.question.presenter

import app.data.Repository
import kotlinx.coroutines.CoroutineScope

class QuestionPresenter(
    private val repository: Repository,
    scope: CoroutineScope
) : ScopedPresenter(scope) {
    private var view: QuestionView? = null
    override fun attachedView(): QuestionView? = view

    fun getQuestion(questionId: Int) {
        launchDataLoad(true, false) {
            val question = repository.getQuestion(questionId)
            val profile = repository.getProfile()
            // Owner actions appear only when the profile id matches the author's id; no call hides
            // them otherwise.
            if (profile.id == question.userInfo.id) {
                view?.showOwnerActions()
            }
            view?.showQuestion(question)
            // A null taskSolutionInfo hides the badge; any non-null value shows it.
            if (question.taskSolutionInfo == null) {
                view?.hideSolutionBadge()
            } else {
                view?.showSolutionBadge()
            }
            // Needs the question's id, and the count below needs the discussion's id, so this
            // order must hold.
            val discussion = repository.getDiscussionByQuestionId(question.id)
            view?.showDiscussion(discussion)
            val commentsCount = repository.getCommentsCount(discussion.id, false)
            view?.showCommentsCount(commentsCount)
        }
    }

    fun getCommentsCount(discussionId: Int) {
        // Unlike the other actions, passes false as the first launchDataLoad flag.
        launchDataLoad(false, false) {
            val commentsCount = repository.getCommentsCount(discussionId, false)
            view?.showCommentsCount(commentsCount)
        }
    }

    fun getBookmarkStatus(key: String) {
        launchDataLoad(true, false) {
            if (repository.isBookmarkAdded(key)) {
                view?.showBookmarked()
            } else {
                view?.showNotBookmarked()
            }
        }
    }

    // Toggles the bookmark, then reads back its state for the view.
    fun updateBookmarkStatus(key: String, discussionId: Int) {
        launchDataLoad(true, false) {
            repository.addToBookmark(discussionId)
            // The branch trusts this read-back state, not the add call, so it shows whatever the
            // repository reports afterwards.
            if (repository.isBookmarkAdded(key)) {
                view?.logBookmarkAdded()
                view?.showBookmarkAdded()
                view?.showBookmarked()
            } else {
                view?.showBookmarkRemoved()
                view?.showNotBookmarked()
            }
        }
    }

    fun markQuestionAsSolved(questionId: Int) {
        launchDataLoad(true, false) {
            val question = repository.markQuestionAsSolved(questionId)
            view?.showSolvedQuestion(question)
        }
    }

    fun deleteQuestion(questionId: Int) {
        launchDataLoad(true, false) {
            val question = repository.deleteQuestion(questionId)
            view?.showDeletedQuestion(question)
        }
    }

    /**
     * A later call replaces the previous view.
     */
    fun attachView(questionView: QuestionView) {
        view = questionView
    }
}
