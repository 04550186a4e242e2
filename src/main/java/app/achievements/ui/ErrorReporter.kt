/*
 * Sends a message to Firebase Crashlytics as a non-fatal exception built from it.
 */
package app.achievements.ui

import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase

class ErrorReporter {

    fun logError(message: String) {
        Firebase.crashlytics.recordException(Throwable(message))
    }
}
