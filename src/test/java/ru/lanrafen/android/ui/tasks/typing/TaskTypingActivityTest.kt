/*
 * Tests the typing task. openTask signs up, lets a plain host activity launch a TYPING task
 * through launchTask, builds TaskTypingActivity from the intent that launch started and waits
 * until the template code is shown. The tests type into the solution field and read the resource
 * of the solution background to tell a correct prefix from a mistake. They also check what the
 * server records as solved.
 */
package ru.lanrafen.android.ui.tasks.typing

import android.app.Activity
import app.dialog.CongratulationsDialog
import app.errors2.launchTask
import com.hitechrush.codegym.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.lanrafen.android.domain.entity.tasks.Task
import ru.lanrafen.android.widgets.syntaxhighlight.SyntaxHighlighter
import testing.AppBackend
import testing.idleUntil

@RunWith(RobolectricTestRunner::class)
class TaskTypingActivityTest {

    @get:Rule
    val backend = AppBackend()

    private fun openTask(): TaskTypingActivity {
        backend.signUp()
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The host yields only the intent that launchTask picks, so the test goes through the same
        // routing as the app.
        host.launchTask(Task(id = 303, key = "typing-main", type = "TYPING", userStatus = "AVAILABLE"))
        val activity = Robolectric.buildActivity(TaskTypingActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // The template arrives asynchronously; text typed before it is shown would have nothing to
        // match.
        idleUntil { activity.findViewById<SyntaxHighlighter>(R.id.templateCodeText).text!!.isNotEmpty() }
        return activity
    }

    private val TaskTypingActivity.solution get() = findViewById<SyntaxHighlighter>(R.id.solutionCodeText)

    /**
     * Returns the drawable resource id that the background was inflated from, as Robolectric's
     * shadow records it.
     */
    private fun TaskTypingActivity.background() =
        shadowOf(findViewById<android.view.View>(R.id.solutionBackground).background).createdFromResId

    @Test
    fun theTemplateTypedOutCompletesTheTaskOnTheServer() {
        val activity = openTask()
        // Setting the whole template at once is enough for the screen to count the task as done.
        activity.solution.setText(activity.findViewById<SyntaxHighlighter>(R.id.templateCodeText).text.toString())
        idleUntil { activity.supportFragmentManager.findFragmentByTag(CongratulationsDialog::class.java.name) != null }
        // The server's single account must list the task key as solved.
        assertEquals(setOf("typing-main"), backend.server.content.accounts.single().solved)
    }

    @Test
    fun aMistypedCharacterIsMarkedAndUndoAndRedoWalkTheTypedText() {
        val activity = openTask()
        // "pack" is taken as a correct start of the template, so the plain background shows; one
        // wrong character brings in the error background.
        activity.solution.setText("pack")
        assertEquals(R.drawable.bg_typing_content, activity.background())
        activity.solution.setText("packx")
        assertEquals(R.drawable.bg_typing_content_error, activity.background())
        // Undo steps back to the last correct text and clears the error; redo brings the mistyped
        // text back.
        activity.findViewById<android.view.View>(R.id.undo).performClick()
        assertEquals("pack", activity.solution.text.toString())
        assertEquals(R.drawable.bg_typing_content, activity.background())
        activity.findViewById<android.view.View>(R.id.redo).performClick()
        assertEquals("packx", activity.solution.text.toString())
    }
}
