/*
 * Loads forum questions from the repository into a ForumView, in four modes that share one private
 * loader. Each public call runs that loader inside launchDataLoad with its own flag pair and its
 * own callback. The loader drops questions marked DELETED and then sets the view's empty state.
 * The view lives in a nullable field set by setView, so results that arrive after it is cleared
 * are dropped.
 */
package forum.ui

import app.data.Repository
import kotlinx.coroutines.CoroutineScope
import ru.lanrafen.android.domain.entity.forum.ForumQuestion

class ForumQuestionsPresenter(
    private val repository: Repository,
    scope: CoroutineScope,
) : BaseForumPresenter(scope) {
    private var view: ForumView? = null

    override fun attachedView(): ForumView? {
        return view
    }

    private suspend fun getForumQuestions(
        showEmpty: Boolean,
        filter: String,
        query: String,
        order: String,
        page: Int,
        size: Int,
        onLoaded: (List<ForumQuestion>) -> Unit,
    ) {
        // The offset is page times size, so page 2 with size 20 starts at 40; filtering comes
        // after the fetch, so a page may hold fewer than size items or none.
        val loaded = repository.getForumQuestions(filter, query, order, page * size, size).filter { it.visibilityStatus != "DELETED" }
        onLoaded.invoke(loaded)
        // The callback runs before the empty state changes; an empty result calls showEmptyState
        // with showEmpty, which only searchForumQuestions sets to true.
        if (loaded.isEmpty()) {
            attachedView()?.showEmptyState(showEmpty)
        } else {
            attachedView()?.hideEmptyState()
        }
    }

    /**
     * Shares the flag pair (true, false) with search, but appends results instead of replacing
     * them.
     */
    fun getForumQuestions(filter: String, query: String, order: String, page: Int, size: Int) {
        launchDataLoad(true, false) {
            getForumQuestions(
                showEmpty = false,
                filter = filter,
                query = query,
                order = order,
                page = page,
                size = size,
            ) {
                attachedView()?.appendQuestions(it)
            }
        }
    }

    fun pagingForumQuestions(filter: String, query: String, order: String, page: Int, size: Int) {
        launchDataLoad(false, false) {
            getForumQuestions(
                showEmpty = false,
                filter = filter,
                query = query,
                order = order,
                page = page,
                size = size,
            ) {
                // An empty page calls showEndOfList instead of appendQuestions.
                if (it.isEmpty()) {
                    attachedView()?.showEndOfList()
                } else {
                    attachedView()?.appendQuestions(it)
                }
            }
        }
    }

    fun refreshForumQuestions(filter: String, query: String, order: String, page: Int, size: Int) {
        launchDataLoad(false, true) {
            getForumQuestions(
                showEmpty = false,
                filter = filter,
                query = query,
                order = order,
                page = page,
                size = size,
            ) {
                // A refresh replaces the shown list rather than appending to it.
                attachedView()?.showQuestions(it)
            }
        }
    }

    fun searchForumQuestions(filter: String, query: String, order: String, page: Int, size: Int) {
        launchDataLoad(true, false) {
            getForumQuestions(
                showEmpty = true,
                filter = filter,
                query = query,
                order = order,
                page = page,
                size = size,
            ) {
                attachedView()?.showQuestions(it)
            }
        }
    }

    /**
     * Passing null detaches the view, and every view call then does nothing.
     */
    fun setView(v: ForumView?) {
        view = v
    }
}
