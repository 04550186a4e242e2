/*
 * Loads notification pages from the repository inside coroutines started by the inherited
 * launchDataLoad and hands the results to whichever view is set at that moment. Each public load
 * passes its own flag pair and sends the list to a different view method. A shared helper then
 * shows or hides the empty state.
 */
package app.notifications

import app.data.Repository
import kotlinx.coroutines.CoroutineScope
import ru.lanrafen.android.domain.entity.notification.Notification

class NotificationsPresenter(
    private val repository: Repository,
    scope: CoroutineScope,
) : BasePresenter(scope) {

    /**
     * Nullable so callers can detach with setView(null); results that arrive after that are
     * dropped by the safe calls.
     */
    private var view: NotificationsView? = null

    fun setView(view: NotificationsView?) {
        this.view = view
    }

    override fun attachedView(): NotificationsView? {
        return view
    }

    fun loadNotifications(offset: Int, limit: Int) {
        launchDataLoad(true, false) {
            getNotifications(offset, limit) { notifications ->
                attachedView()?.showNotifications(notifications)
            }
        }
    }

    fun pagingNotifications(offset: Int, limit: Int) {
        launchDataLoad(false, false) {
            getNotifications(offset, limit) { notifications ->
                if (notifications.isEmpty()) {
                    attachedView()?.showEndOfList()
                } else {
                    attachedView()?.showNotifications(notifications)
                }
            }
        }
    }

    fun refreshNotifications(offset: Int, limit: Int) {
        launchDataLoad(false, true) {
            getNotifications(offset, limit) { notifications ->
                attachedView()?.showRefreshedNotifications(notifications)
            }
        }
    }

    private suspend fun getNotifications(offset: Int, limit: Int, callback: (List<Notification>) -> Unit) {
        val notifications = repository.getNotifications(offset, limit)
        // The callback runs before the empty check, so an empty page first reaches the view and
        // then also triggers showEmptyView.
        callback.invoke(notifications)
        if (notifications.isEmpty()) {
            attachedView()?.showEmptyView()
        } else {
            attachedView()?.hideEmptyView()
        }
    }
}
