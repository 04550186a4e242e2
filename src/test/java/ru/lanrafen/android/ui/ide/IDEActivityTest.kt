/*
 * Tests the task editor screen on the hello task, id 301: running and compiling code, the premium
 * check, adding and deleting classes, resetting to the template, tips, and the toolbar and more
 * menu actions. openTask signs up and lets a plain host activity launch the task as the task lists
 * do. It then builds the editor from the intent that launch started and waits until code and
 * details have loaded. The other helpers reach the current editor view and the console fragment,
 * run the code, and wait for a dialog by tag. Most steps are polled with idleUntil because loading
 * and running finish later.
 */
package ru.lanrafen.android.ui.ide

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.console.ConsoleFragment
import app.dialog.ConfirmDialogFragment
import app.dialog.FileNameDialogFragment
import app.dialog.RatingDialog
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
import org.robolectric.shadows.ShadowPopupMenu
import ru.lanrafen.android.domain.entity.tasks.Task
import ru.lanrafen.android.domain.entity.tasks.TaskTitle
import testing.AppBackend
import testing.idleUntil
import ui.taskfiles.TaskFilesFragment

@RunWith(RobolectricTestRunner::class)
class IDEActivityTest {

    @get:Rule
    val backend = AppBackend()

    /** Opens the task the way the task lists do, and waits on the code tab until its files are in the editor. */
    private fun openTask(key: String, id: Int): IDEActivity {
        backend.signUp()
        // A bare Activity is enough to host launchTask; the intent it starts is then used to build
        // IDEActivity.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        host.launchTask(Task(id = id, key = key, type = "PRACTIC", userStatus = "AVAILABLE"))
        val intent: Intent = shadowOf(host).nextStartedActivity
        val activity = Robolectric.buildActivity(IDEActivity::class.java, intent).setup().get()
        idleUntil { activity.editorFragment != null }
        activity.findViewById<View>(R.id.code).performClick()
        // Polling for class in the editor text means the task's files have reached the code tab.
        idleUntil { activity.editorFragment!!.currentTextView()?.text?.contains("class ") == true }
        // The task's details come last, after its discussion.
        idleUntil { activity.findViewById<ViewGroup>(R.id.requirementsContainer).childCount == 1 }
        return activity
    }

    /**
     * Throws if the editor fragment or its current text view is missing, so it is used only after
     * openTask.
     */
    private val IDEActivity.editor get() = editorFragment!!.currentTextView()!!

    private fun IDEActivity.console(): View? =
        (supportFragmentManager.findFragmentByTag(ConsoleFragment::class.java.name) as ConsoleFragment).view

    private fun IDEActivity.run() {
        // The edit fab is pressed before run, with no idling between the two clicks.
        findViewById<View>(R.id.editCodeFab).performClick()
        findViewById<View>(R.id.run).performClick()
    }

    private fun IDEActivity.dialog(tag: String): DialogFragment {
        idleUntil { supportFragmentManager.findFragmentByTag(tag) != null }
        // Returns only after a fragment with the tag exists, and throws if that fragment is not a
        // DialogFragment.
        return supportFragmentManager.findFragmentByTag(tag) as DialogFragment
    }

    @Test
    fun aRunCompilesAndExecutesTheEditedCodeAndShowsItsOutput() {
        val activity = openTask("hello", 301)
        // Puts a println into the template's empty four-space-indented body; replace changes every
        // such body in the text.
        activity.editor.text = activity.editor.text.toString().replace("{\n    }", "{\n        System.out.println(\"Hi\");\n    }")
        activity.run()
        // Compiling and running take longer, so this wait gets a larger limit.
        idleUntil(30_000) { activity.console()?.findViewById<TextView>(R.id.consoleOutput)?.text?.isNotEmpty() == true }
        assertEquals("Hi\n", activity.console()!!.findViewById<TextView>(R.id.consoleOutput).text.toString())
    }

    @Test
    fun aSolutionThatFailsToCompileShowsTheCompilerError() {
        val activity = openTask("hello", 301)
        activity.editor.text = "public class Solution {"
        activity.run()
        idleUntil(30_000) { activity.console()?.findViewById<TextView>(R.id.compilerOutput) != null }
        val output = activity.console()!!.findViewById<TextView>(R.id.compilerOutput).text.toString()
        assertTrue(output, output.contains("Solution.java:1: reached end of file while parsing"))
        assertEquals(1, activity.console()!!.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
    }

    @Test
    fun aCheckAsksTheFreeUserForPremiumAndRunsNothing() {
        val activity = openTask("hello", 301)
        activity.findViewById<View>(R.id.runCodeFab).performClick()
        // Waiting for the confirm dialog is the check itself; the console output stays empty
        // because nothing ran.
        activity.dialog(ConfirmDialogFragment::class.java.name)
        assertEquals("", activity.console()!!.findViewById<TextView>(R.id.consoleOutput).text.toString())
    }

    /** Adds a class in the project tab, which opens it in the code pager, then deletes it there. */
    private fun IDEActivity.addAndDeleteClass(name: String) {
        findViewById<View>(R.id.project).performClick()
        findViewById<View>(R.id.addDirFileFab).performClick()
        findViewById<View>(R.id.addFileButton).performClick()
        // The name dialog's confirm button shares the id addFileButton with the project button, so
        // it is looked up inside the dialog's view.
        val dialog = dialog(FileNameDialogFragment::class.java.name)
        idleUntil { dialog.view != null }
        dialog.requireView().findViewById<EditText>(R.id.fileNameEditText).setText(name)
        dialog.requireView().findViewById<View>(R.id.addFileButton).performClick()
        // The pager grows from the one Solution file to two when the new class opens.
        idleUntil { editorFragment!!.getPager()!!.adapter!!.count == 2 }

        val tree = supportFragmentManager.findFragmentByTag(TaskFilesFragment::class.java.name)!!
            .requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Rows are matched by their file name among the tree's attached children, then
        // long-clicked to bring up the delete action.
        idleUntil { (0 until tree.childCount).any { tree.getChildAt(it).findViewById<TextView>(R.id.fileName)?.text == "$name.java" } }
        (0 until tree.childCount).map { tree.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.fileName)?.text == "$name.java" }.performLongClick()
        idleUntil { findViewById<View>(R.id.delete) != null }
        findViewById<View>(R.id.delete).performClick()
        idleUntil { editorFragment!!.getPager()!!.adapter!!.count == 1 }
    }

    @Test
    fun aFileAddedInTheProjectOpensInTheCodePagerAndADeletedOneLeavesIt() {
        openTask("hello", 301).addAndDeleteClass("Helper")
    }

    @Test
    fun deletingAClassWhoseFileNameEndsAnotherOnesLeavesTheOtherClass() {
        val activity = openTask("hello", 301)
        // ion.java is a suffix of Solution.java, so deleting it must leave Solution.java as the
        // only file.
        activity.addAndDeleteClass("ion")
        activity.findViewById<View>(R.id.code).performClick()
        idleUntil { activity.editorFragment!!.collectFiles().isNotEmpty() }
        // Compares bare file names, taking the part of each path after the last slash.
        assertEquals(listOf("Solution.java"), activity.editorFragment!!.collectFiles().map { it.path.substringAfterLast('/') })
    }

    @Test
    fun aResetBringsBackTheTemplateAndTheUserCodeCanBeTakenBack() {
        val activity = openTask("hello", 301)
        // The template is captured before the edit, so the reset can be compared against it.
        val template = activity.editor.text.toString()
        activity.editor.text = "// mine\n$template"
        activity.findViewById<View>(R.id.help).performClick()
        activity.findViewById<View>(R.id.resetButton).performClick()
        idleUntil { activity.editorFragment?.currentTextView()?.text?.toString() == template }
        // After a reset, a button to take back the user's code appears, and pressing it restores
        // the line added above.
        idleUntil { activity.findViewById<View>(R.id.backUserCodeButton).visibility == View.VISIBLE }
        activity.findViewById<View>(R.id.backUserCodeButton).performClick()
        idleUntil { activity.editorFragment?.currentTextView()?.text?.startsWith("// mine") == true }
    }

    @Test
    fun tipsOpenOverTheKeysAndATipGoesIntoTheCode() {
        val activity = openTask("hello", 301)
        activity.findViewById<View>(R.id.editCodeFab).performClick()
        activity.findViewById<View>(R.id.openLorvoVio).performClick()
        val popup = shadowOf(activity.application).latestPopupWindow.contentView
        val categories = popup.findViewById<LinearLayout>(R.id.tipsContainer)
        // The tips popup starts with one category, and the more tips button adds a second.
        idleUntil { categories.childCount == 1 }
        popup.findViewById<View>(R.id.moreTipsButton).performClick()
        idleUntil { categories.childCount == 2 }
        // The tap below goes to the parent row of the first tip title in the popup.
        val tip = popup.findViewById<View>(R.id.tipTitle)
        // The editor is emptied first, so after the tap it holds exactly the inserted tip.
        activity.editor.text = ""
        (tip.parent as View).performClick()
        assertEquals("System.out.println(\"...\");", activity.editor.text.toString())
    }

    @Test
    fun theTaskIsBookmarkedRatedAndOpensItsQuestionsAndDiscussion() {
        val activity = openTask("hello", 301)
        shadowOf(activity).clickMenuItem(R.id.addBookmark)
        // The bookmark's state is read from the drawable resource the toolbar icon was created
        // from.
        idleUntil { activity.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.addBookmark).icon?.let { shadowOf(it).createdFromResId } == R.drawable.ic_bookmark_added }

        shadowOf(activity).clickMenuItem(R.id.more)
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        // More item 1 opens the rating dialog, and five stars are stored on the task's thread as
        // HOT.
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(1))
        val rating = activity.dialog(RatingDialog::class.java.name)
        rating.dialog!!.findViewById<RatingBar>(R.id.ratingBar).rating = 5f
        rating.dialog!!.findViewById<View>(R.id.rateButton).performClick()
        idleUntil { backend.server.content.threads.first { it.entityType == "TASK" && it.entityId == 301 }.likes.values.contains("HOT") }

        // The same popup's listener is used again for item 2, which opens the task's discussion.
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(2))
        assertEquals("ru.lanrafen.android.ui.discussions.DiscussionsActivity", shadowOf(activity).nextStartedActivity.component!!.className)
        activity.findViewById<View>(R.id.help).performClick()
        activity.findViewById<View>(R.id.helpButton).performClick()
        val questions = shadowOf(activity).nextStartedActivity
        // The help button passes the task on as a TaskTitle made of its key and title.
        assertEquals(TaskTitle("hello", "Say hello"), questions.getParcelableExtra<TaskTitle>("extra.TASK_TITLE"))
    }
}
