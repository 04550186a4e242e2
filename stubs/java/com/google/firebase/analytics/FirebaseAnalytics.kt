// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics): nothing is sent anywhere;
// events are written to the log and kept in memory for this process.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log

class FirebaseAnalytics private constructor() {

    private var userId: String? = null

    /** The events logged so far, each with the user id set at that time. */
    val loggedEvents = mutableListOf<LoggedEvent>()

    fun setUserId(id: String?) {
        userId = id
    }

    fun logEvent(name: String, params: Bundle?) {
        synchronized(loggedEvents) { loggedEvents.add(LoggedEvent(name, params, userId)) }
        Log.d("FirebaseAnalytics", "$name $params")
    }

    class LoggedEvent(val name: String, val params: Bundle?, val userId: String?)

    companion object {
        private val instance = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = instance
    }
}
