/*
 * Declares the display callbacks the forum question presenter drives. Each receives loaded data or
 * a state signal, and bookmark and like states are shown through alternative calls: the caller
 * picks one method per state rather than passing a flag.
 */
package forum.question

import ru.lanrafen.android.domain.entity.discussions.Discussion
import ru.lanrafen.android.domain.entity.forum.ForumQuestion

interface ForumQuestionView {
    fun showNotBookmarked()

    fun showForumQuestion(forumData: ForumQuestion)

    fun showLikesCleared()

    fun showDiscussion(discussion: Discussion)

    fun showBookmarked()

    fun showLikesCount(likes: Int)

    fun showCommentsCount(commentsCount: Int)

    fun showFontSize(fontSize: Int)

    fun showLikesStatus(likeStatus: String)

    fun showAuthorControls()

    fun showBookmarkAdded()

    fun showBookmarkRemoved()

    fun showDeletedQuestion(deletedQuestion: ForumQuestion)
}
