/*
 * Checks a forum question's title and content, asks the repository to add or update it, and hands
 * the returned question to the stored view. Image uploads skip those checks and pass back the
 * repository's URL. Each result reaches the view through a null-safe call, so it is dropped while
 * no view is set.
 */
package forum

import app.data.Repository
import kotlinx.coroutines.CoroutineScope

class ForumQuestionAddEditPresenter(private val repository: Repository, private val scope: CoroutineScope) : BaseForumQuestionPresenter(scope) {

    /**
     * Stays null until setView stores a view, and setView can clear it with null; attachedView
     * returns this field, so null skips every view callback.
     */
    private var view: ForumQuestionAddEditView? = null

    override fun attachedView(): ForumQuestionAddEditView? {
        return view
    }

    fun setView(view: ForumQuestionAddEditView?) {
        this.view = view
    }

    fun addForumQuestion(title: String, content: String) {
        // Title is checked before content, so with both empty only the title error shows and no
        // load starts.
        if (title.isEmpty()) {
            attachedView()?.showTitleEmptyError()
            return
        }
        if (content.isEmpty()) {
            attachedView()?.showContentEmptyError()
            return
        }

        launchDataLoad(true, false) {
            val question = repository.addForumQuestion(title, content)
            attachedView()?.showForumQuestion(question)
        }
    }

    fun updateForumQuestion(id: Int, title: String, content: String) {
        if (title.isEmpty()) {
            attachedView()?.showTitleEmptyError()
            return
        }
        if (content.isEmpty()) {
            attachedView()?.showContentEmptyError()
            return
        }

        launchDataLoad(true, false) {
            val question = repository.updateForumQuestion(id, title, content)
            attachedView()?.showForumQuestion(question)
        }
    }

    /**
     * Bytes and extension go straight to the repository with no check for empty input.
     */
    fun uploadImage(bytes: ByteArray, imageExtension: String) {
        launchDataLoad(true, false) {
            val url = repository.uploadArticleImageSource(bytes, imageExtension)
            attachedView()?.showUploadedImage(url)
        }
    }
}
