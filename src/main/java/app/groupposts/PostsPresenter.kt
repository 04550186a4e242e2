package app.groupposts

import app.data.Repository
import kotlinx.coroutines.CoroutineScope
import ru.lanrafen.android.domain.entity.groups.Post

class PostsPresenter(private val repository: Repository, scope: CoroutineScope) : ScopedPresenter(scope) {

    /**
     * While this is null, any loaded result is dropped.
     */
    private var view: PostsView? = null
    override fun attachedView(): PostsView? {
        return view
    }

    fun setView(view: PostsView?) {
        this.view = view
    }

    fun filterPosts(
        filter: String,
        query: String,
        groupType: String,
        order: String,
        page: Int,
        pageSize: Int,
    ){
        launchDataLoad (true, false) {
            // Passing true makes an empty result reach showEmptyState(true). Results replace the
            // list.
            fetchPosts(true, filter,query, groupType, order, page, pageSize) { posts ->
                view?.showPosts(posts)
            }
        }
    }

    fun getPosts(
        filter: String,
        query: String,
        groupType: String,
        order: String,
        page: Int,
        pageSize: Int,
    ) {
        launchDataLoad (true, false) {
            // Results are appended, and an empty result calls showEmptyState(false).
            fetchPosts(false, filter,query, groupType, order, page, pageSize) { posts ->
                view?.showMorePosts(posts)
            }
        }
    }

     fun pagingPosts(
         filter: String,
         query: String,
         groupType: String,
         order: String,
         page: Int,
         pageSize: Int,
    ) {
        launchDataLoad (false, false) {
            // An empty page calls setEndReached instead of appending. A non-empty page is appended
            // with showMorePosts, and no progress is shown.
            fetchPosts(false, filter,query, groupType, order, page, pageSize) { posts ->
                if (posts.isEmpty()) view?.setEndReached()
                else view?.showMorePosts(posts)
            }
        }
    }
    fun refreshPosts(
        filter: String,
        query: String,
        groupType: String,
        order: String,
        page: Int,
        pageSize: Int,
    ){
        // Runs with refresh set and no progress. Results replace the list.
        launchDataLoad (false, true) {
            fetchPosts(false, filter,query, groupType, order, page, pageSize) { posts ->
                view?.showPosts(posts)
            }
        }
    }
    fun searchPosts(
        filter: String,
        query: String,
        groupType: String,
        order: String,
        page: Int,
        pageSize: Int,
    ){
        launchDataLoad (true, false) {
            fetchPosts(true, filter,query, groupType, order, page, pageSize) { posts ->
                view?.showPosts(posts)
            }
        }
    }

    private suspend fun fetchPosts(
        showMessageIfEmpty: Boolean,
        filter: String,
        query: String,
        groupType: String,
        order: String,
        page: Int,
        pageSize: Int,
        onSuccess: (List<Post>) -> Unit) {
            // The callback runs before the loading state changes, so the view already holds the
            // new list. An empty result calls showEmptyState with showMessageIfEmpty; any other
            // result calls hideEmptyState.
            val posts = repository.getPosts(filter, query, groupType, order, page * pageSize, pageSize)
            onSuccess(posts)
            if (posts.isEmpty()) view?.showEmptyState(showMessageIfEmpty)
            else view?.hideEmptyState()

    }
}
