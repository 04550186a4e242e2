/*
 * The notification screen as NotificationPresenter drives it: one notification is shown, and the
 * open methods receive the item it links to, already loaded.
 */
package notifications

import ru.lanrafen.android.domain.entity.discussions.Discussion
import ru.lanrafen.android.domain.entity.groups.Post
import ru.lanrafen.android.domain.entity.notification.Notification
import ru.lanrafen.android.domain.entity.questions.Question

interface NotificationView {
    fun showNotification(notification: Notification)
    fun openPost(post: Post)
    fun openDiscussion(discussion: Discussion)
    fun openQuestion(question: Question)
}
