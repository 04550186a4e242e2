/*
 * Loads bookmarked forum questions from the repository and hands them to whatever view is
 * attached. The four public calls differ only in the flags given to launchDataLoad, the firstLoad
 * value, and whether results are appended, replace the list, or reset it. All of them go through
 * one private helper that fetches, unwraps entities, runs the callback, then toggles the empty
 * state.
 */
package app.bookmarks.forum

import app.data.Repository
import kotlinx.coroutines.CoroutineScope
import ru.lanrafen.android.domain.entity.forum.ForumQuestion

class BookmarksForumQuestionsPresenter(
    private val repository: Repository,
    scope: CoroutineScope,
) : ScopedPresenter(scope){
    /**
     * While null, every view call is skipped, so fetched results are dropped.
     */
    var view: BookmarksView? = null
    override fun attachedView() = view

    fun getBookmarks(query: String, itemPosition: Int, itemCount: Int){
        launchDataLoad(true, false){
            getBookmarksForumQuestions(firstLoad = false, query, itemPosition, itemCount){
                view?.appendQuestions(it)
            }
        }
    }

    fun pagingBookmarks(query: String, itemPosition: Int, itemCount: Int){
        launchDataLoad(false, false){
            getBookmarksForumQuestions(firstLoad = false, query, itemPosition, itemCount){
                // An empty page resets the list instead of appending nothing.
                if (it.isEmpty()) {
                    view?.resetList()
                } else {
                    view?.appendQuestions(it)
                }
            }
        }
    }

    fun refreshBookmarks(query: String, itemPosition: Int, itemCount: Int) {
        launchDataLoad(false, true){
            getBookmarksForumQuestions(firstLoad = false, query, itemPosition, itemCount){
                view?.showQuestions(it)
            }
        }
    }

    fun searchBookmarks(query: String, itemPosition: Int, itemCount: Int){
        launchDataLoad(true, false){
            // Only search passes firstLoad = true, so only it reaches showEmptyState(true).
            getBookmarksForumQuestions(firstLoad = true, query, itemPosition, itemCount){
                view?.showQuestions(it)
            }
        }
    }

    private suspend fun getBookmarksForumQuestions(
        firstLoad: Boolean,
        query: String,
        page: Int,
        count: Int,
        callback: (List<ForumQuestion>) -> Unit
    ){
        // itemPosition arrives here as page.
        val bookmarkedQuestions = repository.getBookmarksForumQuestions(query, page, count)
        val forumQuestions = bookmarkedQuestions.map { it.entity }
        // The callback runs before the empty-state toggle, so an empty result is first shown or
        // appended, then the empty state appears.
        callback(forumQuestions)
        if(forumQuestions.isEmpty()){
            view?.showEmptyState(firstLoad)
        }else{
            view?.hideEmptyState()
        }

    }
}
