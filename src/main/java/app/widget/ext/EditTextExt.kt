/*
 * Extension functions that attach callbacks to an EditText's keyboard action and text edits. Apart
 * from the editor action binding, each function adds a new TextWatcher. Calling one twice
 * therefore runs both actions, and no watcher is ever removed. The watchers differ only in which
 * callback stage they use (during or after the edit) and in which text states they pass on: any,
 * non-empty or empty.
 */
package app.widget.ext

import android.text.Editable
import android.text.Selection
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo
import android.widget.EditText

/**
 * Calls [action] when the done key on the keyboard is pressed
 */
fun EditText.bindEditorAction(action: () -> Unit) {
    // Replaces any editor action listener already set. Only the done action runs [action], and
    // returning false leaves the event unhandled so the default done handling still happens.
    setOnEditorActionListener { v, actionId, event ->
        when (actionId) {
            EditorInfo.IME_ACTION_DONE -> action()
        }
        false
    }
}


/**
 * Calls [action] when the [EditText]'s text changes
 */
fun EditText.bindTextChange(action: (String) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable) {

        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Runs during the edit, before afterTextChanged, with the full new text, including
            // when the field becomes empty.
            action(s.toString())
        }
    })
}

/**
 * Calls [action] when text is not empty
 */
fun EditText.bindTextNonEmpty(action: (String) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable) {

        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Edits that clear the field are skipped, so [action] never receives an empty string.
            if (s.isNullOrEmpty().not()) {
                action(s.toString())
            }
        }
    })
}

/**
 * Calls [action] on each text change with the change's start and count and whether
 * the cursor has moved back
 */
fun EditText.bindSelectionChange(action: (CharSequence, Int, Int, Boolean) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        private var selectionStart = 0


        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            s?.let {
                // Records the cursor position before the edit so onTextChanged can compare the new
                // position against it.
                selectionStart = Selection.getSelectionStart(it)
            }

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            s?.let {
                val newSelectionStart = Selection.getSelectionStart(it)
                // This is true when the cursor ends up before its old position. Deleting one char
                // with the cursor at 5 leaves it at 4, and 4 - 5 = -1, so true. Typing moves it
                // from 5 to 6, so false.
                val changeInSelection = newSelectionStart - selectionStart <0
                action(it, start, count, changeInSelection)
            }
        }

        override fun afterTextChanged(s: Editable) {

        }
    })
}

/**
 * Calls [action] when text is not empty
 */
fun EditText.bindAfterTextNonEmpty(action: (String) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        // Unlike bindTextNonEmpty, this fires once the edit is complete, with the final text.
        override fun afterTextChanged(s: Editable) {
            s?.let {
                if (s.isNullOrEmpty().not()) {
                    action(s.toString())
                }
            }
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }
    })
}

/**
 * Calls [action] when text is empty
 */
fun EditText.bindTextEmpty(action: () -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable) {

        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            if (s.isNullOrEmpty()) {
                action()
            }
        }
    })
}
