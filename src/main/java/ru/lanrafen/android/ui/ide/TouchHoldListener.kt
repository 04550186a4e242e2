package ru.lanrafen.android.ui.ide

import android.os.Handler
import android.view.MotionEvent
import android.view.View

/**
 * Schedules [periodicCallback] while the view is held down;
 * a press shorter than [delay] calls the editor once on release.
 */
class TouchHoldListener(
  val handler: Handler,
  val periodicCallback: PeriodicCallback,
  val delay: Long,
  val activity: IDEActivity
) : View.OnTouchListener {
  override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
    view.performClick()
    when (motionEvent.action) {
      MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
          // Cancel stops the repeats the same way release does.
          handler.removeCallbacks(periodicCallback)
          // A press shorter than delay never reached the repeating callback, so backspace runs
          // once. For example, a 500 ms delay and a 120 ms tap give one backspace.
          if (motionEvent.eventTime - motionEvent.downTime < delay) {
            val fragment = activity.editorFragment
            if (fragment != null) {
              fragment.backspace()
            }
          }
      }
      MotionEvent.ACTION_DOWN -> {
        handler.postDelayed(periodicCallback, delay)
      }
    }
    // Consumes every event so the UP/CANCEL reaches this listener.
    return true
  }
}
