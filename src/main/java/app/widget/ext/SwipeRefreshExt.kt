/*
 * Applies three theme colors to the refresh spinner and sets how far it travels when pulled.
 */
package app.widget.ext

import android.util.TypedValue
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.hitechrush.codegym.R

/**
 * Set [SwipeRefreshLayout] colors and progress view offset
 */
fun SwipeRefreshLayout.setupRefreshLayout() {
    val triggerOffset: Int = 128 // 128dp
    val colors = intArrayOf(
            ContextCompat.getColor(this.context, R.color.colorPrimary),
            ContextCompat.getColor(this.context, R.color.orange),
            ContextCompat.getColor(this.context, R.color.green)
    )
    this.setColorSchemeColors(*colors)
    // The end offset is 128dp converted to pixels by screen density, for example 384 px at density
    // 3.0. The start offset is 0.
    this.setProgressViewOffset(false, 0, TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, triggerOffset.toFloat(), this.resources.displayMetrics).toInt())
}
