/*
 * Declares the callbacks a presenter uses to push question lists, empty states and the end of
 * paging into the screen.
 */
package forum.ui

import ru.lanrafen.android.domain.entity.forum.ForumQuestion

interface ForumView {

    fun hideEmptyState()

    fun appendQuestions(forumQuestions: List<ForumQuestion>)

    fun showEndOfList()

    fun showEmptyState(isSearch: Boolean)

    fun showQuestions(forumQuestions: List<ForumQuestion>)

}
