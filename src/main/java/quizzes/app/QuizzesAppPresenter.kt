/*
 * Loads quizzes from the repository by four string criteria and passes them to an optional view.
 * Each public method runs the same private loader inside launchDataLoad. They differ in the flags
 * passed, in whether results replace or extend the list, and in the filtering value. Results reach
 * a view only after setView supplies one.
 */
package quizzes.app

import app.data.Repository
import kotlinx.coroutines.CoroutineScope
import ru.lanrafen.android.domain.entity.quiz.Quiz

class QuizzesAppPresenter(private val repository: Repository, scope: CoroutineScope) : BaseQuizzesPresenter(scope) {
    /**
     * Read by attachedView and each callback; while null, results and empty-state updates are
     * dropped.
     */
    private var view: QuizzesView? = null
    fun setView(view: QuizzesView?) {
        this.view = view
    }

    override fun attachedView(): QuizzesView? = view

    fun filterQuizzes(query: String, status: String, quest: String, level: String) {
        launchDataLoad(true, false) {
            getQuizzes(true, query, status, quest, level) { view?.showQuizzes(it) }
        }
    }

    fun getQuizzes(query: String, status: String, quest: String, level: String) {
        launchDataLoad(true, false) {
            getQuizzes(false, query, status, quest, level) { view?.appendQuizzes(it) }
        }
    }

    fun refreshQuizzes(query: String, status: String, quest: String, level: String) {
        launchDataLoad(false, true) {
            getQuizzes(false, query, status, quest, level) { view?.showQuizzes(it) }
        }
    }

    fun searchQuizzes(query: String, status: String, quest: String, level: String) {
        launchDataLoad(true, false) {
            getQuizzes(true, query, status, quest, level) { view?.showQuizzes(it) }
        }
    }

    private suspend fun getQuizzes(
        filtering: Boolean,
        query: String,
        status: String,
        quest: String,
        level: String,
        onLoaded: (List<Quiz>) -> Unit
    ) {
        val quizzes = repository.getQuizzes(query, status, quest, level)
        onLoaded(quizzes)
        // Runs after onLoaded, so the view still receives an empty list before the empty message
        // is shown.
        if (quizzes.isEmpty()) view?.showEmptyMessage(filtering) else view?.hideEmptyMessage()
    }

}
