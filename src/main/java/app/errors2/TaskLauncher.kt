/*
 * Opens the screen for a task. Tasks whose userStatus is UNKNOWN or PREASSIGNED are ignored, and
 * the rest are routed by type to the IDE, a video player or the typing screen. Each target
 * receives the whole Task under the extra key "extra.TASK", so those activities must read that
 * exact key.
 */
package app.errors2

import android.content.Context
import android.content.Intent
import ru.lanrafen.android.domain.entity.tasks.Task
import ru.lanrafen.android.ui.ide.IDEActivity
import ru.lanrafen.android.ui.tasks.typing.TaskTypingActivity
import ru.lanrafen.android.ui.tasks.video.TaskVideoExoPlayerActivity
import ru.lanrafen.android.ui.tasks.video.TaskVideoYoutubeActivity

fun Context.launchTask(task: Task) {
    if (task.userStatus != "UNKNOWN" && task.userStatus != "PREASSIGNED") {
        // A type outside the listed strings, or another casing of one of them, matches no branch,
        // so nothing is launched and no error is reported.
        when (task.type) {
            "HOMEWORK", "BIG_PROJECT", "BONUS",
            "PROJECT", "TUTORIAL", "PRACTIC" -> {
                val intent = Intent(this, IDEActivity::class.java)
                intent.putExtra("extra.TASK", task)
                startActivity(intent, null)
            }

            "WEBINAR", "VIDEO" -> {
                // YouTube links get their own player, everything else goes to ExoPlayer
                if (task.videoLink.contains("youtu")) {
                    val intent = Intent(this, TaskVideoYoutubeActivity::class.java)
                    intent.putExtra("extra.TASK", task)
                    startActivity(intent, null)
                } else {
                    val intent = Intent(this, TaskVideoExoPlayerActivity::class.java)
                    intent.putExtra("extra.TASK", task)
                    startActivity(intent, null)
                }
            }
            "TYPING" -> {
                val intent = Intent(this, TaskTypingActivity::class.java)
                intent.putExtra("extra.TASK", task)
                startActivity(intent, null)
            }
        }
    }
}
