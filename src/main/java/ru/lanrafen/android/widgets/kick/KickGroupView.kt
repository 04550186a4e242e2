/*
 * Provides a row view whose inner sliding container can be swiped horizontally to reveal or hide a
 * Delete button behind it. Every touch on the container goes to a GestureDetector, which reports a
 * confirmed single tap as clickListener(false). The same touches are tracked by raw x to judge
 * swipe direction. Tapping Delete calls clickListener(true) and snaps the container back at once.
 */
package ru.lanrafen.android.widgets.kick

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.ViewCompat

import com.hitechrush.codegym.R

import kotlin.math.abs

class KickGroupView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val gestureDetector: GestureDetector
    val suspendKickGroupSwitch: SwitchCompat
    private val timeView: TextView
    private val daysView: TextView
    /**
     * This must be set through setOnClickListener before any tap or delete press, or the call
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var clickListener: (isDelete: Boolean) -> Unit

    private var downX = 0f
    private var lastX = 0f

    private val slidingContainer: LinearLayout

    init {
        gestureDetector = GestureDetector(context, GestureListener())

        val kickGroupView = LayoutInflater.from(context)
            .inflate(R.layout.layout_kick_group_view, this, true)

        suspendKickGroupSwitch = kickGroupView.findViewById(R.id.suspendKickGroupSwitch)
        slidingContainer = kickGroupView.findViewById(R.id.slidingContainer)
        val deleteButton: TextView = kickGroupView.findViewById(R.id.deleteKickGroupButton)
        timeView = kickGroupView.findViewById(R.id.kickGroupTime)
        daysView = kickGroupView.findViewById(R.id.kickGroupDays)

        // Returning false passes each event on to the container's own touch handling.
        slidingContainer.setOnTouchListener { _, motionEvent ->
            gestureDetector.onTouchEvent(motionEvent)

            val action = motionEvent.action

            when (action) {
                MotionEvent.ACTION_DOWN -> downX = motionEvent.x

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    lastX = motionEvent.x

                    // A cancel counts like an up. A swipe needs more than 150 px of horizontal
                    // travel, so a down at 400 and an up at 200 moves left by 200 and shows
                    // Delete.
                    if ((abs(lastX - downX)) > 150f) {
                        if (lastX > downX) {
                            // hide the Delete button
                            slideContainer(false, false)
                        } else {
                            // show the Delete button
                            slideContainer(true, false)
                        }
                    }
                }
            }

            false
        }

        deleteButton.setOnClickListener {
            clickListener(true)
            slideContainer(false, true)
        }
    }

    private fun slideContainer(showDelete: Boolean, instant: Boolean) {
        // The value is negative because the container slides left by the delete button's width to
        // uncover it.
        val value = if (showDelete) {
            -context.resources.getDimension(R.dimen.kick_group_view_delete_width)
        } else {
            0f
        }

        val animationDurationMs = if (instant) {
            0L
        } else {
            200L
        }

        // A ViewPropertyAnimator starts on its own, and a duration of 0 makes the container jump
        // straight to the target.
        ViewCompat.animate(slidingContainer).translationX(value).setDuration(animationDurationMs)
    }

    /**********************************
     *        Public methods
     *********************************/
    fun setDays(value: String) {
        daysView.text = value
    }

    fun setOnClickListener(listener: (isDelete: Boolean) -> Unit) {
        clickListener = listener
    }

    fun setTime(value: String) {
        timeView.text = value
    }

    companion object

    /**
     * The detector is fed from the container's touch listener, so only taps there are reported.
     */
    private inner class GestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            clickListener(false)
            return true
        }

    }
}
