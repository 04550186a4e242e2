/*
 * Screen contract through which the presenter delivers loaded, paged or refreshed lists and
 * switches the empty state.
 */
package app.notifications

import ru.lanrafen.android.domain.entity.notification.Notification

interface NotificationsView {

    fun showNotifications(notifications: List<Notification>)

    fun hideEmptyView()

    fun showRefreshedNotifications(notifications: List<Notification>)

    fun showEndOfList()

    fun showEmptyView()

}
