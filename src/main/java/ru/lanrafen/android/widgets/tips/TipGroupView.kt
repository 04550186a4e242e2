/*
 * A centred text view whose setters take resource ids and resolve them against the view's context
 * before applying them.
 */
package ru.lanrafen.android.widgets.tips

import android.content.Context
import android.view.Gravity
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

/**
 * One category tab of [TipsGroupView]: the category name, centred on its own background.
 */
class TipGroupView(context: Context) : AppCompatTextView(context) {

    init {
        gravity = Gravity.CENTER
    }

    fun setTipText(@StringRes text: Int) {
        setText(text)
    }

    fun setTipTextColor(@ColorRes color: Int) {
        // setTextColor expects a colour value, not a resource id, so ContextCompat looks the id up
        // first.
        setTextColor(ContextCompat.getColor(context, color))
    }

    fun setTipBackgroundResource(@DrawableRes background: Int) {
        setBackgroundResource(background)
    }
}
