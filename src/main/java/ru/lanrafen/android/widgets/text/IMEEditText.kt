/*
 * An edit text that runs an optional callback when a Back key event reaches it before the input
 * method handles it.
 */
package ru.lanrafen.android.widgets.text

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import androidx.appcompat.widget.AppCompatEditText

class IMEEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    AppCompatEditText(context, attrs, defStyle) {

    private var hideKeyboardListener: (() -> Unit)? = null

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent?): Boolean {
        // Only the key code is checked, not the action, so a single Back press and release can
        // invoke the listener twice; the event still goes on to the default handling.
        if (event?.keyCode == KeyEvent.KEYCODE_BACK) {
            hideKeyboardListener?.invoke()
        }
        return super.onKeyPreIme(keyCode, event)
    }

    fun setHideKeyboardListener(l: () -> Unit) {
        hideKeyboardListener = l
    }
}
