/*
 * A shared (Intent) -> Unit singleton whose invoke ignores its intent.
 */
package app.android.ext

import android.content.Intent

object NoOpIntentAction : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        // no op
    }
}
