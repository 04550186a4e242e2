/*
 * Callbacks a bookmarks presenter uses to push question lists and empty-state changes into the
 * screen.
 */
package app.ui.bookmarks

import ru.lanrafen.android.domain.entity.questions.Question

interface BookmarksView {

    fun showEmptyState(error: Boolean)

    fun hideEmptyState()

    fun scrollToTop()

    fun appendQuestions(questions: List<Question>)

    fun showQuestions(questions: List<Question>)

}
