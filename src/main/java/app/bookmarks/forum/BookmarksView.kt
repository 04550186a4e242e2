/*
 * Callbacks through which a presenter pushes bookmarked questions and empty-state changes to the
 * screen.
 */
package app.bookmarks.forum

import ru.lanrafen.android.domain.entity.forum.ForumQuestion

interface BookmarksView {
    fun showEmptyState(show: Boolean)
    fun appendQuestions(questions: List<ForumQuestion?>)
    fun hideEmptyState()
    fun showQuestions(questions: List<ForumQuestion?>)
    fun resetList()
}
