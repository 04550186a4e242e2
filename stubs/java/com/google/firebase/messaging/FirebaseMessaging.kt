// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging): no push server is
// reached; the registration token is made once per install and kept in the app's preferences.
package com.google.firebase.messaging

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import java.util.UUID

class FirebaseMessaging private constructor(private val context: Context) {

    /**
     * Already complete here, unlike Firebase, whose token task completes only after registering
     * with the server.
     */
    val token: Task<String>
        get() = Tasks.forResult(storedToken())

    private fun storedToken(): String = synchronized(FirebaseMessaging::class.java) {
        val prefs = context.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE)
        prefs.getString("token", null)
            ?: UUID.randomUUID().toString().also { prefs.edit().putString("token", it).apply() }
    }

    companion object {
        /** Needs the default FirebaseApp, which FirebaseInitProvider creates when the process starts. */
        @JvmStatic
        fun getInstance(): FirebaseMessaging = FirebaseMessaging(FirebaseApp.getInstance().applicationContext)
    }
}
