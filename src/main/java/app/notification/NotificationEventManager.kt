/*
 * Sends notification delivered and opened events to Repository with the stored FCM token, the id,
 * the value 1 and the current epoch milliseconds. Each call launches in the injected scope;
 * failures are only printed. A null id or a blank token sends nothing.
 */
package app.notification

import managers.PreferenceStore
import app.data.Repository
import java.util.Date
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class NotificationEventManager(
        private val repository: Repository,
        private val preferencesManager: PreferenceStore,
        private val scope: CoroutineScope
) {

    fun sendDeliveredEvent(type: String?, id: String?) {
        // Only the backend_notification type is reported; other types return before any coroutine
        // starts.
        if (type != "backend_notification") return

        scope.launch(CoroutineExceptionHandler { _, exception ->
            exception.printStackTrace()
        }) {
            val token = preferencesManager.getFcmToken()
            if (id != null && !token.isNullOrBlank()) {
                val actualTime = Date().time
                repository.sendFcmEvent(token, id, 1, actualTime)
            }
        }
    }

    fun sendOpenedEvent(id: String?) {
        // Unlike the delivered event, no type filter applies, and the call goes through
        // sendFcmEventOrPush.
        scope.launch(CoroutineExceptionHandler { _, exception ->
            exception.printStackTrace()
        }) {
            val token = preferencesManager.getFcmToken()
            if (id != null && !token.isNullOrBlank()) {
                val actualTime = Date().time
                repository.sendFcmEventOrPush(token, id, 1, actualTime)
            }
        }
    }
}
