/*
 * Covers asking, editing and refusing forum questions, and checks both what reaches the backend
 * and what the already open forum list shows. openForum loads the forum screen on pager tab 2 and
 * returns it together with that tab's RecyclerView. The add/edit screen is built either from the
 * intent that the forum's add button starts or from a hand-made intent carrying the question to
 * edit. fill types a title and content, and titleAt reads a row's title from its bound holder.
 */
package ru.lanrafen.android.ui.forum.question.add

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import app.data.Repository
import app.dialog.InputDialogFragment
import app.widget.ext.fragmentAdapter
import com.hitechrush.codegym.R
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.lanrafen.android.ui.forum.ForumActivity
import testing.AppBackend
import testing.idleUntil

@RunWith(RobolectricTestRunner::class)
class ForumQuestionAddEditActivityTest {

    @get:Rule
    val backend = AppBackend()

    /** The forum list's newest-first tab, loaded. */
    private fun openForum(): Pair<ForumActivity, RecyclerView> {
        val forum = Robolectric.buildActivity(ForumActivity::class.java).setup().get()
        // The tab is selected before its fragment's view is read, and the wait below needs at
        // least one row loaded.
        val pager = forum.findViewById<ViewPager>(R.id.viewPager).apply { currentItem = 2 }
        val list = pager.fragmentAdapter.getFragments()[2].requireView().findViewById<RecyclerView>(R.id.recyclerView)
        idleUntil { list.adapter!!.itemCount > 0 }
        return forum to list
    }

    private fun RecyclerView.titleAt(position: Int) =
        findViewHolderForAdapterPosition(position)?.itemView?.findViewById<TextView>(R.id.questionTitle)?.text?.toString()

    private fun ForumQuestionAddEditActivity.fill(title: String, content: String) {
        findViewById<EditText>(R.id.questionTitle).setText(title)
        // The cursor is placed past the typed content before the picture flow edits this field.
        findViewById<EditText>(R.id.questionContent).apply { setText(content); setSelection(length()) }
    }

    @Test
    fun anAskedQuestionWithAnUploadedImageIsSavedAndTopsTheList() {
        backend.signUp()
        val (forum, list) = openForum()
        forum.findViewById<View>(R.id.addForumQuestionFab).performClick()
        // The add screen is built from the exact intent that the forum's add button started.
        val screen = Robolectric.buildActivity(ForumQuestionAddEditActivity::class.java, shadowOf(forum).nextStartedActivity)
            .setup().get()
        screen.fill("How to read input?", "<p>With Scanner?</p>")

        screen.findViewById<View>(R.id.pictureButton).performClick()
        // The picture dialog is found by its class name tag and polled until its view exists.
        idleUntil { screen.supportFragmentManager.findFragmentByTag(InputDialogFragment::class.java.name)?.view != null }
        screen.supportFragmentManager.findFragmentByTag(InputDialogFragment::class.java.name)!!.requireView()
            .findViewById<View>(R.id.choosePicture).performClick()
        // A real 4x4 PNG is written into the cache, so the returned Uri points at a readable
        // image.
        val picture = File(screen.cacheDir, "picture.png").apply {
            outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        // The result answers the intent that the choose picture button started, as if a picker had
        // returned the file.
        shadowOf(screen).receiveResult(shadowOf(screen).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().setData(Uri.fromFile(picture)))
        val content = screen.findViewById<EditText>(R.id.questionContent)
        // The content gains an /images/ link once the image reaches the backend, which then holds
        // exactly one image.
        idleUntil { content.text.contains("/images/") }
        assertEquals(1, backend.server.content.images.size)

        screen.findViewById<View>(R.id.addForumQuestionButton).performClick()
        idleUntil { screen.isFinishing }
        val saved = backend.server.content.forum.last()
        assertEquals("How to read input?", saved.title)
        assertTrue(saved.content.contains("/images/"))
        // The forum list is never refreshed by hand, yet its top row must come to show the new
        // question.
        idleUntil { list.titleAt(0) == "How to read input?" }
    }

    @Test
    fun anEditedQuestionIsSavedAndChangesItsRow() {
        backend.signUp()
        val own = runBlocking { GlobalContext.get().get<Repository>().addForumQuestion("My question", "<p>Mine</p>") }
        val (_, list) = openForum()
        // The question travels as a parcelable extra under extra.FORUM_QUESTION, and the form
        // opens filled from it.
        val intent = Intent(ApplicationProvider.getApplicationContext(), ForumQuestionAddEditActivity::class.java)
            .putExtra("extra.FORUM_QUESTION", own)
        val screen = Robolectric.buildActivity(ForumQuestionAddEditActivity::class.java, intent).setup().get()
        assertEquals("My question", screen.findViewById<EditText>(R.id.questionTitle).text.toString())

        screen.fill("My question, clearer", "<p>Mine, clearer</p>")
        screen.findViewById<View>(R.id.addForumQuestionButton).performClick()
        idleUntil { screen.isFinishing }
        assertEquals("My question, clearer", backend.server.content.forum.single { it.id == own.id }.title)
        // The edited question is the newest one, so its row stays first in the list.
        idleUntil { list.titleAt(0) == "My question, clearer" }
    }

    @Test
    fun aQuestionWithAnEmptyTitleIsRefused() {
        backend.signUp()
        val screen = Robolectric.buildActivity(ForumQuestionAddEditActivity::class.java).setup().get()
        screen.fill("", "<p>No title</p>")
        screen.findViewById<View>(R.id.addForumQuestionButton).performClick()
        // Waits for a snackbar to appear in the window's decor view before its text is read.
        idleUntil { screen.window.decorView.findViewById<TextView>(R.id.snackbarText) != null }

        assertEquals(screen.getString(R.string.error_question_empty_title),
            screen.window.decorView.findViewById<TextView>(R.id.snackbarText).text.toString())
        assertFalse(screen.isFinishing)
        // The count stays at the backend's single stored question, so nothing was posted.
        assertEquals(1, backend.server.content.forum.size)
    }
}
