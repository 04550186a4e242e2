/*
 * Drives the group chat screen. signIn makes a fresh account and loads its profile. open builds
 * ChatActivity for the seeded group and waits until the pager adapter is set, the backend's STOMP
 * server counts three subscriptions and the count title is shown. The helpers read the
 * newest-first tab's RecyclerView, find rows by comment id through CommentAdapter2, and read each
 * row's WebView HTML from its Robolectric shadow. select opens a comment's actions by tapping its
 * like button. The editor and reply screens are built by hand, and their result intents are fed
 * back into the chat with receiveResult.
 */
package ru.lanrafen.android.ui.chat

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import app.data.Repository
import app.dialog.InputDialogFragment
import app.widget.ext.fragmentAdapter
import com.hitechrush.codegym.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import ru.lanrafen.android.ui.discussions.comments.add.CommentAddActivity
import ru.lanrafen.android.ui.discussions.comments.reply.CommentReplyActivity
import testing.AppBackend
import testing.idleUntil
import ui.adapters.CommentAdapter2
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ChatActivityTest {

    @get:Rule
    val backend = AppBackend()

    /**
     * Declared as a getter, so every read resolves the Repository from Koin again instead of
     * keeping one instance.
     */
    private val repository get() = GlobalContext.get().get<Repository>()

    /**
     * Also a getter: each read blocks on the repository and fetches the chat discussion for id 701
     * again.
     */
    private val chatId get() = runBlocking { repository.getChatDiscussion(701).id }

    /** A new user, signed in with the profile loaded, as the main screen leaves it. */
    private fun signIn(email: String = "learner@example.com") {
        backend.signUp(email)
        // Loads the profile right after sign-up, so the screens start with a known current user.
        runBlocking { repository.getProfile() }
    }

    /** The chat of the seeded group, opened as the chat-group list opens it, once its tabs, topics and comments count are up. */
    private fun open(): ChatActivity {
        val group = runBlocking { repository.getGroup("java-beginners") }
        val intent = Intent(ApplicationProvider.getApplicationContext(), ChatActivity::class.java).putExtra("extra.GROUP", group)
        val activity = Robolectric.buildActivity(ChatActivity::class.java, intent).setup().get()
        val title = activity.getString(R.string.chat_toolbar_title)
        // All three conditions must hold together. Waiting for three subscriptions means the live
        // updates are in place before a test sends messages through the repository from outside
        // the screen.
        idleUntil { activity.findViewById<ViewPager>(R.id.viewPager).adapter != null && backend.server.stomp.subscriptions() == 3 &&
            activity.findViewById<TextView>(R.id.chatCommentsCount).text.endsWith(title) }
        return activity
    }

    /** The newest-first tab, the one the chat opens on. */
    private fun ChatActivity.list(): RecyclerView =
        findViewById<ViewPager>(R.id.viewPager).fragmentAdapter.getFragments()[1].requireView().findViewById(R.id.recyclerView)

    private val RecyclerView.comments get() = adapter as CommentAdapter2

    /**
     * getCommentPosition maps a comment id to an adapter position. The !! fails the test when that
     * row is not laid out.
     */
    private fun RecyclerView.row(commentId: Int) = findViewHolderForAdapterPosition(comments.getCommentPosition(commentId))!!.itemView

    /**
     * Gives the HTML most recently loaded into the row's WebView, as the shadow recorded it.
     */
    private fun RecyclerView.text(commentId: Int) = shadowOf(row(commentId).findViewById<WebView>(R.id.webView)).lastLoadDataWithBaseURL.data

    private fun ChatActivity.input() = findViewById<EditText>(R.id.addCommentText)

    private fun ChatActivity.select(commentId: Int) {
        list().row(commentId).findViewById<View>(R.id.commentLike).performClick()
        // Idles the main looper so the sheet with the like and action buttons is on screen before
        // the caller looks them up.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The safe calls give null while no snackbar is shown, so a wait that compares this text just
     * keeps waiting.
     */
    private fun ChatActivity.snackbarText() = window.decorView.findViewById<TextView>(R.id.snackbarText)?.text?.toString()

    @Test
    fun messagesAreSentAndArriveLiveButAnEmptyOneIsNot() {
        signIn()
        val activity = open()
        val count = activity.findViewById<TextView>(R.id.chatCommentsCount)
        // No message has been sent yet, so the count reads "0 " followed by the title.
        assertEquals("0 " + activity.getString(R.string.chat_toolbar_title), count.text)

        // An empty send only shows the snackbar, and the repository still counts zero comments.
        activity.findViewById<View>(R.id.sendNewComment).performClick()
        idleUntil { activity.snackbarText() == activity.getString(R.string.empty_reply_message) }
        assertEquals(0, runBlocking { repository.getCommentsCount(chatId, false) })

        activity.input().setText("Hello, group")
        activity.findViewById<View>(R.id.sendNewComment).performClick()
        val list = activity.list()
        // The screen's own send must add one row and move the count to "1 ". The next line checks
        // that the input was cleared afterwards.
        idleUntil { list.comments.itemCount == 1 && count.text.startsWith("1 ") }
        assertEquals("", activity.input().text.toString())

        // Sent through the repository rather than the screen, so this second message can only
        // reach the list through the live subscription.
        val live = runBlocking { repository.sendNewMessage(chatId, "Hello from the web") }
        idleUntil { list.comments.itemCount == 2 && count.text.startsWith("2 ") }
        assertTrue(list.text(live.id).contains("Hello from the web"))
    }

    @Test
    fun aPickedImageIsUploadedIntoTheMessage() {
        signIn()
        val activity = open()
        activity.findViewById<View>(R.id.picture).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The picture button opens an InputDialogFragment, found by its class-name tag. Its
        // choosePicture button starts a picker for a result, captured here.
        val dialog = activity.supportFragmentManager.findFragmentByTag(InputDialogFragment::class.java.name) as Fragment
        dialog.requireView().findViewById<View>(R.id.choosePicture).performClick()
        val picker = shadowOf(activity).nextStartedActivityForResult

        val file = File(activity.cacheDir, "picked.png")
        // Writes a real 4x4 PNG into the cache directory, so the upload has an actual image file
        // to read through the returned file Uri.
        file.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        // The upload counts as done once the input holds an img tag under /images/. The next line
        // checks that the uploaded name keeps the .png ending.
        idleUntil { activity.input().text.contains("<img src=\"/images/") }
        assertTrue(activity.input().text.contains(".png\""))
    }

    @Test
    fun ownMessagesAreLikedEditedAndDeletedAndOthersRepliedTo() {
        signIn("author@example.com")
        val question = runBlocking { repository.sendNewMessage(chatId, "Who is learning Java?") }
        signIn()
        val mine = runBlocking { repository.sendNewMessage(chatId, "I am") }
        val activity = open()
        val list = activity.list()
        idleUntil { list.comments.itemCount == 2 }

        activity.select(mine.id)
        // Position 0 of the likes sheet is the reaction picked, and the row's count must then read
        // "1".
        activity.findViewById<RecyclerView>(R.id.recyclerViewLikes).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idleUntil { list.row(mine.id).findViewById<TextView>(R.id.likesCount).text == "1" }

        activity.select(mine.id)
        activity.findViewById<View>(R.id.editButton).performClick()
        val edit = shadowOf(activity).nextStartedActivityForResult
        // The editor is built from the intent the chat started. After it sends and finishes, its
        // result intent goes back to the chat under that same request intent, so the chat applies
        // the edit.
        val editor = Robolectric.buildActivity(CommentAddActivity::class.java, edit.intent).setup().get()
        editor.findViewById<EditText>(R.id.addCommentText).setText("I am, since May")
        editor.onOptionsItemSelected(RoboMenuItem(R.id.send))
        idleUntil { editor.isFinishing }
        shadowOf(activity).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(editor).resultIntent)
        idleUntil { list.text(mine.id).contains("I am, since May") }

        activity.select(mine.id)
        activity.findViewById<View>(R.id.deleteButton).performClick()
        idleUntil { list.comments.itemCount == 1 }

        // Replies to the other account's message. The list grows back to 2, yet the repository
        // holds a single top-level comment whose only child names the question as its parent.
        activity.select(question.id)
        activity.findViewById<View>(R.id.replyButton).performClick()
        val reply = shadowOf(activity).nextStartedActivityForResult
        val replier = Robolectric.buildActivity(CommentReplyActivity::class.java, reply.intent).setup().get()
        replier.findViewById<EditText>(R.id.replyText).setText("Me too")
        replier.onOptionsItemSelected(RoboMenuItem(R.id.send))
        idleUntil { replier.isFinishing }
        shadowOf(activity).receiveResult(reply.intent, Activity.RESULT_OK, shadowOf(replier).resultIntent)
        idleUntil { list.comments.itemCount == 2 }
        assertEquals(question.id, runBlocking { repository.getComments(chatId, "CREATED_TIME_DESC", 10, "", "") }
            .single().childrenComments!!.single().parentCommentId)
    }
}
