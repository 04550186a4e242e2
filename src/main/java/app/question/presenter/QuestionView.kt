/*
 * Declares the callbacks QuestionPresenter drives: showing loaded questions, discussions and
 * comment counts, switching bookmark, owner and solution-badge states, and reporting bookmark
 * additions through logBookmarkAdded.
 */
package app.question.presenter

import ru.lanrafen.android.domain.entity.discussions.Discussion
import ru.lanrafen.android.domain.entity.questions.Question

interface QuestionView {
    fun showNotBookmarked()
    fun showBookmarkAdded()
    fun showBookmarked()
    fun showBookmarkRemoved()
    fun showCommentsCount(commentsCount: Int)
    fun showSolutionBadge()
    fun hideSolutionBadge()
    fun showQuestion(question: Question)
    fun showOwnerActions()
    fun showSolvedQuestion(question: Question)
    fun showDeletedQuestion(question: Question)
    fun showDiscussion(discussion: Discussion)
    fun logBookmarkAdded()
}
