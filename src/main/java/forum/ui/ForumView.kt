package forum.ui

import ru.lanrafen.android.domain.entity.forum.ForumQuestion

/**
 * Callbacks the forum presenter drives on the questions screen.
 */
interface ForumView {

    fun hideEmptyState()

    fun setQuestions(forumQuestions: List<ForumQuestion>)

    fun onLoadStarted()

    fun setEmptyVisible(visible: Boolean)

    fun appendQuestions(forumQuestions: List<ForumQuestion>)

}
