/*
 * A function object that writes the given discussion into any Intent passed to it, under
 * "extra.DISCUSSION", changing that Intent in place.
 */
package ru.lanrafen.android.ui.ide

import android.content.Intent
import ru.lanrafen.android.domain.entity.discussions.Discussion

internal class DiscussionIntentInitializer(
  private val discussion: Discussion
) : (Intent) -> Unit {
  override fun invoke(intent: Intent) {
    intent.putExtra(
            "extra.DISCUSSION", discussion)
  }
}
