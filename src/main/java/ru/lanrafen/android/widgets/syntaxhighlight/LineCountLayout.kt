/*
 * A ScrollView that draws a numbered line gutter to the left of an EditText and pads itself so the
 * text starts after the gutter. setEditText must be called before the first layout or draw,
 * because the lateinit editText is read there. After each layout a posted task recomputes the
 * padding, makes the EditText visible and calls the measured listener; text changes also recompute
 * the padding.
 */
package ru.lanrafen.android.widgets.syntaxhighlight

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.EditText
import android.widget.ScrollView
import androidx.core.content.ContextCompat
import com.hitechrush.codegym.R
import app.android.ext.dpToPx
import app.android.ext.invisible
import app.android.ext.show
import app.widget.ext.bindTextEmpty

class LineCountLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : ScrollView(context, attrs) {

    private lateinit var editText: EditText
    private val textPaint: Paint = Paint()
    private val backgroundPaint: Paint = Paint()
    private var measuredListener: (() -> Unit)? = null

    init {
        textPaint.style = Paint.Style.FILL
        textPaint.textSize = resources.getDimension(R.dimen.line_count_text_size)
        textPaint.color = ContextCompat.getColor(context, R.color.line_count)

        backgroundPaint.style = Paint.Style.FILL
        backgroundPaint.color = ContextCompat.getColor(context, R.color.lineCountBackground)
    }

    fun setEditText(edit: EditText) {
        editText = edit
        // Kept invisible until the first posted layout pass sets the padding, so the text does not
        // appear under the gutter.
        editText.invisible()
        editText.bindTextEmpty { updateLinePadding() }
    }

    override fun onDraw(canvas: Canvas) {
        // The gutter is drawn before the children, so the EditText draws on top of it.
        drawLineNumbers(canvas)
        super.onDraw(canvas)
    }

    private fun drawLineNumbers(canvas: Canvas) {
        // The background width is the measured width of two spaces plus the line count, e.g. "
        // 12" for twelve lines, truncated to whole pixels.
        val lineNumberWidth = textPaint.measureText("  " + editText.lineCount).toInt().toFloat()
        canvas.drawRect(0f, 0f, lineNumberWidth, editText.bottom.toFloat(), backgroundPaint)
        var baseline = editText.baseline
        for (i in 0 until editText.lineCount) {
            canvas.drawText(
                (i + 1).toString(),
                context.dpToPx(4f),
                baseline.toFloat(),
                textPaint
            )
            // Each following number is one EditText line height lower, starting from the
            // EditText's first baseline.
            baseline += editText.lineHeight
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // Posted to run after layout finishes; it runs on every layout pass, so the measured
        // listener can be called many times.
        post {
            updateLinePadding()
            editText.show()
            measuredListener?.let { it() }
        }

    }

    private fun updateLinePadding() {
        invalidate()
        val lineCount = editText.lineCount
        // Three spaces plus the count make the padding one space wider than the gutter; with zero
        // lines, seven spaces are measured instead.
        val padding = if (lineCount > 0) textPaint.measureText("   $lineCount") else textPaint.measureText("       ")
        setPaddingRelative(padding.toInt(), 0, 0, 0)
    }

    fun setLineCountMeasuredListener(listener: () -> Unit) {
        measuredListener = listener
    }
}
