/*
 * Wraps Firebase setup in one call that uses the Application as its context.
 */
package startup

import android.app.Application
import com.google.firebase.FirebaseApp

/**
 * Starts the default Firebase app, which push and analytics use, at process start.
 */
object StartupInitializer {
    fun initialize(application: Application) {
        FirebaseApp.initializeApp(application)
    }
}
