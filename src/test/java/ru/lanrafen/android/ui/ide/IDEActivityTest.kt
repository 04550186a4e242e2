package ru.lanrafen.android.ui.ide

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import app.console.ConsoleFragment
import app.errors2.launchTask
import com.hitechrush.codegym.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.lanrafen.android.domain.entity.tasks.Task
import testing.AppBackend
import testing.idleUntil

@RunWith(RobolectricTestRunner::class)
class IDEActivityTest {

    @get:Rule
    val backend = AppBackend()

    /** Opens the task the way the task lists do, and waits until its files are in the editor. */
    private fun openTask(key: String, id: Int): IDEActivity {
        backend.signUp()
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        host.launchTask(Task(id = id, key = key, type = "PRACTIC", userStatus = "AVAILABLE"))
        val intent: Intent = shadowOf(host).nextStartedActivity
        val activity = Robolectric.buildActivity(IDEActivity::class.java, intent).setup().get()
        idleUntil { activity.editorFragment != null }
        activity.findViewById<View>(R.id.code).performClick()
        idleUntil { activity.editorFragment!!.currentTextView()?.text?.contains("class ") == true }
        return activity
    }

    private fun IDEActivity.console(): ConsoleFragment =
        supportFragmentManager.findFragmentByTag(ConsoleFragment::class.java.name) as ConsoleFragment

    @Test
    fun aRunCompilesAndExecutesTheEditedCodeAndShowsItsOutput() {
        val activity = openTask("hello", 301)
        val editor = activity.editorFragment!!.currentTextView()!!
        val code = editor.text.toString().replace("{\n    }", "{\n        System.out.println(\"Hi\");\n    }")
        editor.text = code
        activity.findViewById<View>(R.id.editCodeFab).performClick()
        activity.findViewById<View>(R.id.run).performClick()
        idleUntil(30_000) { activity.console().view?.findViewById<TextView>(R.id.consoleOutput)?.text?.isNotEmpty() == true }
        assertEquals("Hi\n", activity.console().view!!.findViewById<TextView>(R.id.consoleOutput).text.toString())
    }
}
