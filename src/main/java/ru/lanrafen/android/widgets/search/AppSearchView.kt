/*
 * A search field with a leading search icon and a clear icon. The start padding switches between
 * 32 dp, which leaves room for the search icon, and 4 dp once the field has focus and the icon is
 * hidden. The clear icon shows only while the field holds text, and each text change is passed on
 * to the listener set through setOnTextChangedListener.
 */
package ru.lanrafen.android.widgets.search

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatEditText
import com.hitechrush.codegym.R
import app.android.ext.dpToPx
import app.android.ext.invisible
import app.android.ext.runOnNextPreDraw
import app.android.ext.show
import app.android.ext.showKeyboard
import app.widget.ext.bindTextChange

/**
 * Compound view used as a custom search view.
 */
class AppSearchView @JvmOverloads constructor(
    context: Context,
    set: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, set, defStyleAttr) {
    private val searchEditText: AppCompatEditText
    private var textChangedListener: ((String) -> Unit)? = null
    private val closeIcon: ImageView
    private val searchIcon: ImageView

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.app_search_view, this, true)
        searchEditText = view.findViewById(R.id.searchEditText)
        closeIcon = view.findViewById(R.id.closeIcon)
        searchIcon = view.findViewById(R.id.searchIcon)
        val startDrawableWidthPx = context.dpToPx(32f).toInt()
        val startPaddingPx = context.dpToPx(4f).toInt()
        val topPaddingPx = context.dpToPx(16f).toInt()
        val endPaddingPx = context.dpToPx(16f).toInt()
        val bottomPaddingPx = context.dpToPx(16f).toInt()
        // Deferred to the next pre-draw, so the text the field holds by then decides the starting
        // padding and icons.
        searchEditText.runOnNextPreDraw {
            if (searchEditText.text.isNullOrEmpty()) {
                searchEditText.setPadding(
                    startDrawableWidthPx,
                    topPaddingPx,
                    endPaddingPx,
                    bottomPaddingPx
                )
                closeIcon.invisible()
            } else {
                searchEditText.setPadding(
                    startPaddingPx,
                    topPaddingPx,
                    endPaddingPx,
                    bottomPaddingPx
                )
                // By the time this runs, the focus listener set further down is installed, so
                // requesting focus also hides the search icon and shows the keyboard.
                searchEditText.requestFocus()
                closeIcon.show()
            }
        }
        // The clear icon is updated before the listener runs, for each reported text.
        searchEditText.bindTextChange {
            if (it.isEmpty()) {
                closeIcon.invisible()
            } else {
                closeIcon.show()
            }
            textChangedListener?.invoke(it)
        }
        closeIcon.setOnClickListener {
            clearQuery()
        }
        // Gaining focus hides the search icon with invisible, which keeps its space, and narrows
        // the start padding; losing focus restores both.
        searchEditText.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                searchIcon.invisible()
                searchEditText.setPadding(
                    startPaddingPx,
                    topPaddingPx,
                    endPaddingPx,
                    bottomPaddingPx
                )
                v.showKeyboard()
            } else {
                searchEditText.setPadding(
                    startDrawableWidthPx,
                    topPaddingPx,
                    endPaddingPx,
                    bottomPaddingPx
                )
                searchIcon.show()
            }
        }
    }

    /**
     * Hides the clear icon at once and empties the field; the focus state and the padding stay as
     * they are.
     */
    private fun clearQuery() {
        closeIcon.invisible()
        searchEditText.setText("")
    }

    fun setOnTextChangedListener(listener: (String) -> Unit) {
        textChangedListener = listener
    }
}
