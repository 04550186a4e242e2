/*
 * Turns an EditText's edits into a cold Flow of its whole current text: each onTextChanged sends
 * the text, and the watcher is removed once collection ends or the channel closes.
 */
package app.android.ext

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

fun EditText.onTextChanged(): Flow<String> = callbackFlow {
    val listener = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(query: CharSequence, start: Int, before: Int, count: Int) {
            // trySend never suspends, so a value the channel cannot take is dropped.
            trySend(query.toString()).isSuccess
        }
    }.also { addTextChangedListener(it) }
    awaitClose { removeTextChangedListener(listener) }
}
