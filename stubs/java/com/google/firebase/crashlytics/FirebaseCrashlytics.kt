// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics): recorded exceptions
// go to the log instead of a crash-reporting server.
package com.google.firebase.crashlytics

import android.util.Log

class FirebaseCrashlytics private constructor() {

    fun recordException(throwable: Throwable) {
        Log.e("FirebaseCrashlytics", "Non-fatal exception", throwable)
    }

    companion object {
        private val instance = FirebaseCrashlytics()

        /**
         * Works without a default FirebaseApp, unlike Firebase, whose getInstance throws when none
         * exists.
         */
        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
