package ui.discussions.comments

import app.data.Repository
import kotlinx.coroutines.CoroutineScope
import ru.lanrafen.android.domain.entity.comments.Comment

class CommentsPresenter(
	private val repository: Repository,
	scope: CoroutineScope
) : BaseCommentsPresenter(scope) {

	/**
	 * This is null until attachView is called, so every call goes through attachedView()?.
	 */
	private var view: CommentsView? = null

	fun loadComments(discussionId: Int, order: String, pageSize: Int) {
		launchDataLoad(true, false) {
			val comments = getComments(discussionId, order, pageSize, "", "")
			attachedView()?.showComments(comments)
		}
	}

	fun refreshComments(discussionId: Int, order: String, pageSize: Int) {
		launchDataLoad(false, true) {
			val comments = getComments(discussionId, order, pageSize, "", "")
			attachedView()?.showComments(comments)
		}
	}

	fun loadMoreComments(discussionId: Int, order: String, amount: Int, lastTime: String, lastCommentId: String) {
		launchDataLoad(false, false) {
			val comments = getComments(discussionId, order, amount, lastTime, lastCommentId)
			// POPULAR pages are fetched again from the start with a larger amount, so the result
			// replaces the list instead of being appended.
			if (order == "POPULAR") {
				attachedView()?.showComments(comments)
			} else {
				attachedView()?.appendComments(comments)
			}
		}
	}

	/**
	 * The empty view is shown only when a fetch from the start returns nothing, and is otherwise
	 * hidden, before the caller shows the result.
	 */
	private suspend fun getComments(discussionId: Int, order: String, amount: Int, lastTime: String, lastCommentId: String): List<Comment> {
		val comments = repository.getComments(discussionId, order, amount, lastTime, lastCommentId)
		if (comments.isEmpty() && (order == "POPULAR" || (lastTime.isEmpty() && lastCommentId.isEmpty()))) {
			attachedView()?.showEmptyView()
		} else {
			attachedView()?.hideEmptyView()
		}
		return comments
	}

	fun attachView(view: CommentsView) {
		this.view = view
	}

	override fun attachedView(): CommentsView? = view
}
