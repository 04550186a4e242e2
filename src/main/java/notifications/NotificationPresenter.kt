/*
 * Loads a notification, or the post, question or discussion it links to, inside launchDataLoad and
 * passes the result to the attached view. Once detachView has cleared the view, a late result is
 * dropped, and cancel is called on the work still running.
 */
package notifications

import app.data.Repository
import app.ui.base.BasePresenterImpl
import kotlinx.coroutines.CoroutineScope

class NotificationPresenter(
    private val repository: Repository,
    scope: CoroutineScope
) : BasePresenterImpl<NotificationView>(scope) {

    private var view: NotificationView? = null

    override fun attachedView(): NotificationView? = view

    fun attachView(view: NotificationView) {
        this.view = view
    }

    fun detachView() {
        view = null
        cancel()
    }

    /**
     * Opening a notification marks it read on the server; the screen shows the copy the server
     * returns, and hands it back to the list.
     */
    fun loadNotification(id: Int) = launchDataLoad {
        val notification = repository.getNotification(id)
        // With isRead false this makes a second call, updateNotificationReadStatus(id, true). With
        // isRead true the fetched copy is shown and nothing more is requested.
        view?.showNotification(if (notification.isRead) notification else repository.updateNotificationReadStatus(id, true))
    }

    fun loadPost(id: Int) = launchDataLoad { view?.openPost(repository.getPost(id)) }

    fun loadQuestion(id: Int) = launchDataLoad { view?.openQuestion(repository.getQuestion(id)) }

    fun loadDiscussion(commentId: Int) = launchDataLoad { view?.openDiscussion(repository.getDiscussionByCommentId(commentId)) }
}
