/*
 * Drives the question add and edit screen by calling the repository and passing results to a
 * nullable view set through setView. Add and update reject an empty title or content before any
 * coroutine starts. They then run the repository call through the base class's launchDataLoad.
 * getTaskSolution instead launches in the held scope itself so that it can turn HTTP 400 error
 * codes into specific view messages.
 */
package app.questions2

import app.data.Repository
import app.errors2.extractErrorCode
import app.ui.base.BaseView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import retrofit2.HttpException

class QuestionAddEditPresenter(
    private val repository: Repository,
    scope: CoroutineScope,
) : BasePresenter(scope) {

    /**
     * Stays null until setView is called, and setView(null) detaches it; safe calls then drop
     * results that arrive later.
     */
    private var view: QuestionAddEditView? = null
    /**
     * The same scope given to the base class, kept so getTaskSolution can launch outside
     * launchDataLoad.
     */
    private val presenterScope = scope

    fun getScope(): CoroutineScope = presenterScope

    fun setView(view: QuestionAddEditView?) {
        this.view = view
    }

    /**
     * Results come back as a list of task titles for the query, with size passed through
     * unchanged.
     */
    fun searchTaskTitles(query: String, size: Int) {
        launchDataLoad(showLoading = true, false) {
            val data = repository.searchTaskTitles(query, size)
            view?.showTaskTitles(data)
        }
    }

    fun addQuestion(
        title: String,
        content: String,
        taskKey: String?,
        taskWorkingSolution: Boolean?
    ) {
        // Валидация перед запуском корутины
        if (title.isEmpty()) {
            view?.showTitleEmpty()
            return
        }
        if (content.isEmpty()) {
            view?.showContentEmpty()
            return
        }

        // A blank title such as " " is not empty, so it passes the checks above.
        launchDataLoad(showLoading = true, false) {
            val question = repository.addQuestion(title, content, taskKey, taskWorkingSolution)
            // The saved id is reported together with the task key before the returned question is
            // shown.
            view?.showQuestionSaved(question.id, taskKey)
            view?.showQuestion(question)
        }
    }

    /**
     * Lets the base class reach the view given to setView.
     */
    override fun attachedView(): QuestionAddEditView? {
        return view

    }

    fun getTaskSolution(key: String) {
        presenterScope.launch {
            // The cast sits outside the try, so the attached view must also be a BaseView.
            val baseView = view as BaseView
            try {
                baseView.showLoadingOverlay()
                val solution = repository.getTaskSolution(key)
                view?.showTaskSolution(solution)
            } catch (e: Exception) {
                e.printStackTrace()
                if (e is HttpException) {
                    val error = e.response()
                    if (error != null) {
                        // Only a 400 response whose body holds one of the two codes below reaches
                        // the view; other statuses and codes end with just the printed stack
                        // trace.
                        if (error.code() == 400) {
                            val errBody = error.errorBody()?.string().orEmpty()
                            when (extractErrorCode(errBody)) {
                                "TASK_SAVE_NOT_FOUND" -> view?.showTaskNotFound()
                                "QUESTION_TASK_SOLVED" -> view?.showTaskSolved()
                            }
                        }
                    }
                } else {
                    // Errors that are not HTTP errors go to the base class handler with the same
                    // view.
                    handleError(baseView, e)
                }
            } finally {
                // Runs after both success and failure, so the overlay shown above is always
                // hidden.
                baseView.hideLoadingOverlay()
            }
        }
    }

    fun updateQuestion(
        id: Int,
        title: String,
        content: String,
        taskKey: String?,
        taskWorkingSolution: Boolean?
    ) {
        if (title.isEmpty()) {
            view?.showTitleEmpty()
            return
        }
        if (content.isEmpty()) {
            view?.showContentEmpty()
            return
        }
        // Unlike addQuestion, success only shows the returned question.
        launchDataLoad(showLoading = true, false) {
            val question = repository.updateQuestion(id, title, content, taskKey, taskWorkingSolution)
            view?.showQuestion(question)
        }
    }
}
