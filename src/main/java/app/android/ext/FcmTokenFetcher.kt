/*
 * Asks Firebase Messaging for the current registration token and passes it to the callback only
 * when the task succeeds; a failed task never calls back.
 */
package app.android.ext

import android.util.Log
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging

fun fetchToken(callback: (String) -> Unit) {
    FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
        handleTokenTask(callback, task)
    }
}

private fun handleTokenTask(callback: (String) -> Unit, task: Task<*>) {
    if (!task.isSuccessful) {
        return
    }
    val token = task.result as String
    Log.e(TAG, "get token")
    callback(token)
}

private const val TAG = "messaging"
