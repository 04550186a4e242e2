/*
 * A shared (Intent) -> Unit singleton whose invoke ignores its argument.
 */
package app.android.ext

import android.content.Intent

object NoOpIntentHandler : (Intent) -> Unit {
    override fun invoke(p1: Intent) {
        // no op
    }
}
