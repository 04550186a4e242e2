/*
 * A ring progress indicator that fills itself. A CountDownTimer ticks every 100 ms while the view
 * is attached, and each tick adds one step out of 100, recomputes the arc sweep and redraws. The
 * listener gets the new value and whether the ring is full. Drawing lays a full background ring
 * and then the progress arc, both starting at the top, inside bounds set in onSizeChanged.
 */
package ru.lanrafen.android.widgets.progress

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.hitechrush.codegym.R
import app.android.ext.dpToPx

class CircularProgressView(context: Context, set: AttributeSet?) : View(context, set) {
    private var size = 0f
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = ContextCompat.getColor(context, R.color.circularProgress)
        strokeCap = Paint.Cap.ROUND
        strokeWidth = context.dpToPx(20f)
    }
    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = ContextCompat.getColor(context, R.color.circularProgressBackground)
        strokeWidth = context.dpToPx(20f)
    }
    private val arcBounds = RectF()
    private val startAngle = -90f
    private val totalSweep = 360f
    private var sweepAngle = 0f
    private val maxProgress = 100
    private var progress = 0
    private var progressListener: ((progress: Int, complete: Boolean) -> Unit)? = null

    /**
     * Long.MAX_VALUE makes the countdown practically endless, so it stops only through cancel, at
     * full progress or on detach. At 100 ms per tick, 100 ticks fill the ring in about ten
     * seconds.
     */
    private val timer = object : CountDownTimer(Long.MAX_VALUE, 100) {
        override fun onTick(millisUntilFinished: Long) {
            incrementProgress()
        }

        override fun onFinish() {
        }
    }

    private fun incrementProgress() {
        progress++
        setProgress(progress.toFloat())
        if (progress >= maxProgress) {
            progress = maxProgress
            timer.cancel()
        }
        // Called on every tick, including the last one, where complete is true.
        progressListener?.invoke(progress, progress >= maxProgress)
    }

    private fun drawArc(sweep: Float, canvas: Canvas, paint: Paint) {
        canvas.drawArc(arcBounds, startAngle, sweep, false, paint)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        timer.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        timer.cancel()
    }

    override fun onDraw(canvas: Canvas) {
        // Draw background
        drawArc(totalSweep, canvas, backgroundPaint)
        // Draw progress
        drawArc(sweepAngle, canvas, progressPaint)
    }

    private fun setProgress(progress: Float) {
        // Each step is 3.6 degrees: progress 25 gives a 90 degree sweep, a quarter ring running
        // clockwise from the top to the right side.
        sweepAngle = totalSweep / maxProgress * progress
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // The smaller side sets the ring's size, so in a non-square view the ring sits in the
        // top-left square. With a 40 px stroke and a 200 px side, the arc path runs from 40 to 160
        // on both axes.
        size = minOf(w, h).toFloat()
        // We have to take into account the size of the <stroke> when drawing the <arc>.
        // If the stroke width is too large and the <proposed> boundary dimensions are too <small>,
        // then the stroke might be outside of the view, we must prevent it manually.
        arcBounds.set(
            backgroundPaint.strokeWidth,
            backgroundPaint.strokeWidth,
            size - backgroundPaint.strokeWidth,
            size - backgroundPaint.strokeWidth
        )
    }

    fun setOnProgressListener(listener: (progress: Int, complete: Boolean) -> Unit) {
        progressListener = listener
    }
}
