package app.achievements.ui

import com.google.firebase.c_2
import e9.g_2

class ErrorReporter {

    fun logError(message: String) {
        // A new Throwable captures its stack trace here, not where the failure happened.
        g_2.a(c_2.a).c(Throwable(message))
    }
}
