/*
 * Handles each incoming message intent directly: logs all extras, reads title, body, image, click
 * URL, message id and type, and when title, body and image are present shows an image notification
 * and reports delivery to NotificationEventManager.
 */
package ru.lanrafen.android.utils.services

import app.notification.NotificationEventManager
import android.annotation.SuppressLint
import android.content.Intent
import android.util.Log
import com.google.firebase.messaging.FirebaseMessagingService
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import app.achievements.ui.NotificationHelper

@SuppressLint("MissingFirebaseInstanceTokenRefresh")
class AppMessagingService : FirebaseMessagingService(), KoinComponent {

    private val notifier: NotificationHelper by lazy(LazyThreadSafetyMode.NONE) { get<NotificationHelper>() }
    private val analytics: NotificationEventManager by lazy(LazyThreadSafetyMode.NONE) { get<NotificationEventManager>() }

    /**
     * super.handleIntent is not called, so only the handling below runs for these intents.
     */
    override fun handleIntent(intent: Intent?) {
        intent ?: return

        intent.extras?.let { bundle ->
            for (key in bundle.keySet()) {
                // Logs every key at error level, printing NULL for null values.
                Log.e("messaging", "$key : " + if (bundle.get(key) != null) bundle.get(key) else "NULL")
            }
        }

        val title = intent.getStringExtra("gcm.notification.title")
        val id = intent.getStringExtra("google.message_id")
        val body = intent.getStringExtra("gcm.notification.body")
        val image = intent.getStringExtra("gcm.notification.image")
        val uri = intent.getStringExtra("click_url")
        val type = intent.getStringExtra("type")

        // Uri, id and type may be null; a message lacking any of the three checked fields shows
        // nothing and sends no event.
        if (title != null && body != null && image != null) {
            notifier.showNotificationWithImage(title, body, image, uri, id, type)
            //Сообщаем об отправленном уведомлении в аналитику
            analytics.sendDeliveredEvent(type, id)
        }

    }

}
