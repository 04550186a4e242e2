// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging): the service that a
// push message starts. No push server delivers here; an intent sent to the service is handed to
// handleIntent on the calling thread, which a subclass overrides.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

open class FirebaseMessagingService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        handleIntent(intent)
        stopSelf(startId)
        return START_NOT_STICKY
    }

    /**
     * Empty here, where Firebase dispatches to onMessageReceived or onNewToken.
     */
    open fun handleIntent(intent: Intent?) {}
}
