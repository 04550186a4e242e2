// Stand-in for the Facebook SDK (com.facebook.android:facebook-core): app events are not sent to
// Facebook; they are written to the log and kept in memory by the logger.
package com.facebook.appevents

import android.content.Context
import android.os.Bundle
import android.util.Log

class AppEventsLogger private constructor() {

    /** The events logged so far by this logger. */
    val loggedEvents = mutableListOf<Pair<String, Bundle?>>()

    fun logEvent(eventName: String) {
        logEvent(eventName, null)
    }

    fun logEvent(eventName: String, parameters: Bundle?) {
        synchronized(loggedEvents) { loggedEvents.add(eventName to parameters) }
        Log.d("AppEventsLogger", "$eventName $parameters")
    }

    companion object {
        @JvmStatic
        fun newLogger(context: Context) = AppEventsLogger()
    }
}
