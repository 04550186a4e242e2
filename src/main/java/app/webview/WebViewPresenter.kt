/*
 * Turns a tapped URL into a view action. URLs mentioning lanrafen or codegym with a known path are
 * fetched from the repository by their last path segment and passed to the matching show method.
 * All other URLs go to openExternal. setView stores the view that each finished load is delivered
 * to.
 */
package app.webview

import android.net.Uri
import app.data.Repository
import managers.PreferenceStore
import kotlinx.coroutines.CoroutineScope

class WebViewPresenter(
    private val repository: Repository,
    private val preferencesManager: PreferenceStore,
    scope: CoroutineScope
) : BasePresenter(scope) {

    fun isNightMode() = preferencesManager.isDarkTheme()

    private var view: WebContentView? = null


    /**
     * Null until setView gets a view, and while it is null every result is silently dropped.
     */
    override fun attachedView(): WebContentView? = view

    private fun loadQuestion(id: String) {
        launchDataLoad(false, false) {
            // toInt throws NumberFormatException for a non-numeric last segment.
            val question = repository.getQuestion(id.toInt())
            // The view is read after the load finishes, so a view detached in the meantime gets
            // nothing.
            attachedView()?.showQuestion(question)
        }
    }

    private fun loadLecture(id: String) {
        launchDataLoad(false, false) {
            val lecture = repository.getLecture(id)
            attachedView()?.showLecture(lecture)
        }
    }

    private fun loadTask(id: String) {
        launchDataLoad(false, false) {
            val task = repository.getTask(id)
            attachedView()?.showTask(task)
        }
    }

    private fun loadPost(id: String) {
        launchDataLoad(false, false) {
            val post = repository.getPost(postKey = id)
            attachedView()?.showPost(post)
        }
    }


    fun setView(view: WebContentView?) {
        this.view = view
    }

    fun openUrl(url: String) {
        if (url.contains("lanrafen") || url.contains("codegym")) {
            // A matching URL with no path segment does nothing at all, not even open externally.
            val id = Uri.parse(url).lastPathSegment ?: return
            when {
                url.contains("/quests/lectures") -> loadLecture(id = id)
                url.contains("/tasks") -> loadTask(id = id)
                url.contains("/help") -> loadQuestion(id = id)
                url.contains("/groups/posts") -> loadPost(id = id)
                url.contains("/images") -> attachedView()?.showImage(url = url)
                else -> {
                    attachedView()?.openExternal(url = url)
                }
            }
        } else {
            attachedView()?.openExternal(url = url)

        }
    }


}
