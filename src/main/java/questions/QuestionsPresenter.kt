/*
 * Fetches questions from the repository, removes deleted ones and sends the list to one of the
 * view's display methods. The four question loaders run inside launchDataLoad, each with its own
 * flag pair, and all call loadQuestions. Only the filtered flag and the callback differ between
 * them. The view is held in a nullable field set by setView, so every view call made before then
 * is skipped.
 */
package questions

import app.data.Repository
import kotlinx.coroutines.CoroutineScope
import ru.lanrafen.android.domain.entity.questions.Question

class QuestionsPresenter(private val repository: Repository, scope: CoroutineScope) :
    BasePresenter(scope) {

    /**
     * Null until setView is called, so results that arrive earlier are dropped by the safe calls.
     */
    private var view: QuestionsView? = null

    /**
     * Shared body of the loaders: filtered only reaches showEmptyState, and callback chooses which
     * view method receives the list.
     */
    private suspend fun loadQuestions(
        filtered: Boolean,
        filter: String,
        query: String,
        task: String,
        quest: String,
        level: String,
        type: String,
        status: String,
        order: String,
        offset: Int,
        limit: Int,
        callback: (List<Question>) -> Unit
    ) {

        val result = repository.getQuestions(
            filter,
            query,
            task,
            quest,
            level,
            type,
            status,
            order,
            offset,
            limit
        )

        // Questions marked as deleted are not shown
        val filteredResult = arrayListOf<Question>().apply {
            // return@forEach works like continue and skips only the current item, so three results
            // with one DELETED add two.
            result.forEach {
                if (it.visibilityStatus == "DELETED") {
                    return@forEach
                }
                add(it)
            }
        }

        // The callback runs before the empty-state toggle, so when every result is DELETED the
        // view first receives an empty list and then the empty state is shown.
        callback.invoke(filteredResult)

        if (filteredResult.isEmpty()) view?.showEmptyState(filtered)
        else view?.hideEmptyState()
    }

    fun filterQuestions(
        filter: String,
        query: String,
        task: String,
        quest: String,
        level: String,
        type: String,
        status: String,
        order: String,
        offset: Int,
        limit: Int,
    ) {
        // filterQuestions and getQuestions both pass the flags (true, false) and differ only in
        // filtered and the target view method.
        launchDataLoad(true, false) {
            loadQuestions(
                true,
                filter,
                query,
                task,
                quest,
                level,
                type,
                status,
                order,
                offset,
                limit
            ) {
                view?.showFilteredQuestions(it)
            }
        }
    }

    fun getQuestions(
        filter: String,
        query: String,
        task: String,
        quest: String,
        level: String,
        type: String,
        status: String,
        order: String,
        offset: Int,
        limit: Int,
    ) {
        launchDataLoad(true, false) {
            loadQuestions(
                false,
                filter,
                query,
                task,
                quest,
                level,
                type,
                status,
                order,
                offset,
                limit
            ) {
                view?.showQuestions(it)
            }
        }
    }

    /**
     * Gives the base class the held view, which is null before setView.
     */
    override fun attachedView(): QuestionsView? {
        return view
    }

    fun pagingQuestions(
        filter: String,
        query: String,
        task: String,
        quest: String,
        level: String,
        type: String,
        status: String,
        order: String,
        offset: Int,
        limit: Int,
    ) {
        launchDataLoad(false, false) {
            loadQuestions(
                false,
                filter,
                query,
                task,
                quest,
                level,
                type,
                status,
                order,
                offset,
                limit
            ) {
                // An empty page calls showNoQuestions here and then also showEmptyState(false)
                // inside loadQuestions.
                if (it.isEmpty()) view?.showNoQuestions()
                else view?.showQuestions(it)
            }
        }
    }

    fun refreshQuestions(
        filter: String,
        query: String,
        task: String,
        quest: String,
        level: String,
        type: String,
        status: String,
        order: String,
        offset: Int,
        limit: Int,
    ) {
        // This is the only loader that passes true as the second flag; it passes filtered as false
        // while sending results to showFilteredQuestions.
        launchDataLoad(false, true) {
            loadQuestions(
                false,
                filter,
                query,
                task,
                quest,
                level,
                type,
                status,
                order,
                offset,
                limit
            ) {
                view?.showFilteredQuestions(it)
            }
        }
    }

    /**
     * Skips loadQuestions, so titles are neither filtered nor checked for the empty state.
     */
    fun searchTaskTitles(query: String, filter: Int) {
        launchDataLoad(true, false) {
            val titles = repository.searchTaskTitles(query, filter)
            view?.showTaskTitles(titles)
        }
    }

    /**
     * Replaces any earlier view, and the reference is kept until setView is called again.
     */
    fun setView(view: QuestionsView) {
        this.view = view
    }
}
