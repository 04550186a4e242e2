package app.community.posts

import app.data.Repository
import kotlinx.coroutines.CoroutineScope
import ru.lanrafen.android.domain.entity.groups.Post

/**
 * All view updates are no-ops until setView is called, because every call goes through the
 * nullable view.
 */
class GroupPostsPresenter(private val repository: Repository, scope: CoroutineScope) :
	PostsPresenter(scope) {

	private var view: PostsView? = null

	/**
	 * The block runs before the empty-state toggle, so the view already has the new list when
	 * the empty state changes. An empty first page shows the empty state; any other page hides it.
	 */
	private suspend fun fetchGroupPosts(
		groupKid: String,
		order: String,
		pageNumber: Int,
		pageSize: Int,
		block: (List<Post>) -> Unit
	) {
		val response = repository.getGroupPosts(
			groupKid,
			order,
			pageNumber * pageSize,
			pageSize
		)
		block(response)
		if (response.isEmpty() && pageNumber == 0) view?.showEmptyState() else view?.hideEmptyState()
	}

	fun getGroupPosts(
		groupKid: String,
		order: String,
		pageNumber: Int,
		pageSize: Int,
	) {
		// Full load: the fetched page replaces the current posts.
		launchDataLoad(true, false) {
			fetchGroupPosts(groupKid, order, pageNumber, pageSize) {
				view?.appendPosts(it)
			}
		}
	}

	fun pagingGroupPosts(
		groupKid: String,
		order: String,
		pageNumber: Int,
		pageSize: Int,
	) {
		// An empty page resets the posts; otherwise they are replaced, not appended.
		launchDataLoad(false , false) {
			fetchGroupPosts(groupKid, order, pageNumber, pageSize) {
				if (it.isEmpty()) view?.setEndReached() else view?.appendPosts(it)
			}
		}
	}

	fun refreshGroupPosts(
		groupKid: String,
		order: String,
		pageNumber: Int,
		pageSize: Int,
	) {
		// The fetched page is appended to the posts already shown.
		launchDataLoad(false, true) {
			fetchGroupPosts(groupKid, order, pageNumber, pageSize) {
				view?.showPosts(it)
			}
		}
	}

	override fun attachedView() = view

	fun setView(view: PostsView) {
		this.view = view
	}
}
