/*
 * A function object that writes the given task title into a passed Intent under
 * "extra.TASK_TITLE".
 */
package ru.lanrafen.android.ui.ide

import android.content.Intent
import ru.lanrafen.android.domain.entity.tasks.TaskTitle

internal class TaskTitleIntentInitializer(
  private val title: TaskTitle
) : (Intent) -> Unit {
  override fun invoke(intent: Intent) {
    intent.putExtra("extra.TASK_TITLE", title)
  }
}
