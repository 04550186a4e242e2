package ru.lanrafen.android.ui.ide

import android.os.Handler

class PeriodicCallback(
  val handler: Handler,
  val delay: Long,
  val activity: IDEActivity
) : Runnable {
  override fun run() {
    activity.editorFragment?.backspace()
    // Reposts itself, so backspace repeats every delay ms until removed.
    handler.postDelayed(this, delay)
  }
}
