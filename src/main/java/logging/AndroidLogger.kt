/*
 * Sends Koin log output to Android logcat under one fixed tag.
 */
package logging

import android.util.Log
import org.koin.core.logger.Level
import app.logging.Logger

class AndroidLogger(level: Level) : Logger(level) {
    private fun logToAndroid(msg: String, level: Level) {
        when (level) {
            Level.DEBUG -> Log.d("[Koin]", msg)
            Level.INFO -> Log.i("[Koin]", msg)
            Level.ERROR-> Log.e("[Koin]", msg)
            else -> Log.e("[Koin]", msg)
        }
    }
    override fun log(level: Level, msg: String) {
        // Level is an enum, so this compares declaration order: messages at or above the
        // configured level are logged, and lower ones are dropped.
        if (this.level <= level) logToAndroid(msg,level)
    }

}
