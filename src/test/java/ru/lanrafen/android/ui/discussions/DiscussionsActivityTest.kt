/*
 * Tests the discussion screen. signIn makes a fresh account and loads its profile. open builds
 * DiscussionsActivity with the discussion and a type extra. list reads the newest-first tab's
 * RecyclerView through CommentAdapter2. select taps a comment's like button to open its sheet, and
 * mark taps an entry in that sheet. Comments are seeded or changed through the repository, either
 * before the screen opens or, for live updates, after the subscriptions are counted. The add, edit
 * and reply screens are built from the intents the discussion started, and their results are
 * returned with receiveResult.
 */
package ru.lanrafen.android.ui.discussions

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import app.data.Repository
import app.widget.ext.fragmentAdapter
import com.hitechrush.codegym.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import ru.lanrafen.android.domain.entity.comments.Comment
import ru.lanrafen.android.domain.entity.discussions.Discussion
import ru.lanrafen.android.ui.discussions.comments.add.CommentAddActivity
import ru.lanrafen.android.ui.discussions.comments.reply.CommentReplyActivity
import testing.AppBackend
import testing.idleUntil
import ui.adapters.CommentAdapter2

@RunWith(RobolectricTestRunner::class)
class DiscussionsActivityTest {

    @get:Rule
    val backend = AppBackend()

    /**
     * A getter, so each read resolves the Repository from Koin again.
     */
    private val repository get() = GlobalContext.get().get<Repository>()

    /** A new user, signed in with the profile loaded, as the main screen leaves it. */
    private fun signIn(email: String = "learner@example.com") {
        backend.signUp(email)
        runBlocking { repository.getProfile() }
    }

    /**
     * The type extra is 0 unless given. Only the marks test passes 1.
     */
    private fun open(discussion: Discussion, type: Int = 0): DiscussionsActivity {
        val intent = Intent(ApplicationProvider.getApplicationContext(), DiscussionsActivity::class.java)
            .putExtra("extra.DISCUSSION", discussion).putExtra("extra.DISCUSSION_TYPE", type)
        return Robolectric.buildActivity(DiscussionsActivity::class.java, intent).setup().get()
    }

    /** The newest-first tab, the one the screen opens on. */
    private fun DiscussionsActivity.list(): RecyclerView =
        findViewById<ViewPager>(R.id.viewPager).fragmentAdapter.getFragments()[1].requireView().findViewById(R.id.recyclerView)

    /**
     * The cast fails the test if the list's adapter is not CommentAdapter2.
     */
    private val RecyclerView.comments get() = adapter as CommentAdapter2

    private fun RecyclerView.row(position: Int) = findViewHolderForAdapterPosition(position)!!.itemView

    /**
     * Gives the HTML last loaded into the WebView of the row at that position.
     */
    private fun RecyclerView.textAt(position: Int) = shadowOf(row(position).findViewById<WebView>(R.id.webView)).lastLoadDataWithBaseURL.data

    /**
     * Null while no snackbar is shown, so a wait comparing this text keeps waiting.
     */
    private fun DiscussionsActivity.snackbarText() = window.decorView.findViewById<TextView>(R.id.snackbarText)?.text?.toString()

    /** Taps a comment's like button, which selects it and opens the sheet of marks and actions. */
    private fun DiscussionsActivity.select(position: Int) {
        list().row(position).findViewById<View>(R.id.commentLike).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The index is a position in the sheet's reactions list. The marks test uses 0 for a like, 4
     * for the answer status and 2 for the useful one.
     */
    private fun DiscussionsActivity.mark(index: Int) =
        findViewById<RecyclerView>(R.id.recyclerViewLikes).findViewHolderForAdapterPosition(index)!!.itemView.performClick()

    @Test
    fun theDiscussionListsItsCommentsAndFollowsLiveAddsEditsAndDeletes() {
        signIn()
        val discussion = runBlocking { repository.getDiscussionByForumId(601) }
        val first = runBlocking { repository.sendNewMessage(discussion.id, "First comment") }
        val activity = open(discussion)
        val list = activity.list()
        val title = activity.findViewById<TextView>(R.id.toolbarTitle)
        // The title and list must show the one comment sent before opening. The wait for three
        // subscriptions makes the later repository changes arrive live.
        idleUntil { list.comments.itemCount == 1 && title.text == "Discussion (1)" }
        idleUntil { backend.server.stomp.subscriptions() == 3 }

        val second = runBlocking { repository.sendNewMessage(discussion.id, "Second comment") }
        idleUntil { list.comments.itemCount == 2 && title.text == "Discussion (2)" }
        // The newest comment takes position 0 in this tab.
        assertEquals(0, list.comments.getCommentPosition(second.id))

        runBlocking { repository.sendUpdateMessage(discussion.id, second.id, "Second comment, edited") }
        idleUntil { list.textAt(0).contains("Second comment, edited") }

        runBlocking { repository.deleteComment(discussion.id, first.id) }
        idleUntil { list.comments.itemCount == 1 && title.text == "Discussion (1)" }
        // getCommentPosition returns -1 for a comment no longer in the list.
        assertEquals(-1, list.comments.getCommentPosition(first.id))
    }

    @Test
    fun eachTabKeepsItsOrderAndPagesByTheLastCommentsTimeAndId() {
        signIn()
        val discussion = runBlocking { repository.getDiscussionByForumId(601) }
        // Twelve comments sent one at a time, so ids and times rise in the order of the list.
        val sent = (1..12).map { runBlocking { repository.sendNewMessage(discussion.id, "Comment $it") } }
        val activity = open(discussion)
        val list = activity.list()
        // The first page holds 10 rows, while the screen's own count already reports all 12.
        idleUntil { list.comments.itemCount == 10 && activity.getCommentCount() == 12 }

        // Scrolling to the last loaded row loads the next page, which brings in the remaining two.
        list.scrollToPosition(9)
        idleUntil { list.comments.itemCount == 12 }
        // Item ids are the comment ids as Long, and they must come out newest first, the reverse
        // of the sending order.
        assertEquals(sent.reversed().map { it.id.toLong() }, (0 until 12).map { list.comments.getItemId(it) })

        activity.findViewById<ViewPager>(R.id.viewPager).currentItem = 2
        // Tab 2 is oldest first, also loaded 10 at a time, and its first row is the first comment
        // sent.
        val oldest = activity.findViewById<ViewPager>(R.id.viewPager).fragmentAdapter.getFragments()[2].requireView()
            .findViewById<RecyclerView>(R.id.recyclerView)
        idleUntil { oldest.comments.itemCount == 10 }
        assertEquals(0, oldest.comments.getCommentPosition(sent.first().id))
    }

    @Test
    fun aCommentIsLikedAndMarkedAsTheSolutionOrHelpful() {
        signIn()
        val discussion = runBlocking { repository.getDiscussionByForumId(601) }
        runBlocking { repository.sendNewMessage(discussion.id, "Use an IDE") }
        val activity = open(discussion, type = 1)
        val list = activity.list()
        idleUntil { list.comments.itemCount == 1 }
        val likes = { list.row(0).findViewById<TextView>(R.id.likesCount).text.toString() }
        val status = { list.row(0).findViewById<TextView>(R.id.commentStatus) }

        // The comment is selected again before each mark. The like moves the count to "1", mark 4
        // shows the answer status and mark 2 shows the useful one.
        activity.select(0)
        activity.mark(0)
        idleUntil { likes() == "1" }
        activity.select(0)
        activity.mark(4)
        idleUntil { status().text == activity.getString(R.string.answer) }
        assertEquals(View.VISIBLE, status().visibility)
        activity.select(0)
        activity.mark(2)
        idleUntil { status().text == activity.getString(R.string.useful) }
    }

    @Test
    fun theOwnerDeletesTheirCommentAndOthersComplainAboutIt() {
        signIn("author@example.com")
        val discussion = runBlocking { repository.getDiscussionByForumId(601) }
        runBlocking { repository.sendNewMessage(discussion.id, "Mine") }
        val author = open(discussion)
        idleUntil { author.list().comments.itemCount == 1 }
        author.select(0)
        // The author's sheet has no complain button, while the reader's below has no delete
        // button.
        assertNull(author.findViewById(R.id.complainButton))
        author.findViewById<View>(R.id.deleteButton).performClick()
        idleUntil { author.list().comments.itemCount == 0 }
        assertEquals(0, runBlocking { repository.getCommentsCount(discussion.id, false) })

        // Sent while the author is still signed in, so the comment belongs to the author. signIn
        // then switches to a new reader.
        runBlocking { repository.sendNewMessage(discussion.id, "Not yours") }
        signIn()
        val reader = open(discussion)
        idleUntil { reader.list().comments.itemCount == 1 }
        reader.select(0)
        assertNull(reader.findViewById(R.id.deleteButton))
        reader.findViewById<View>(R.id.complainButton).performClick()
        idleUntil { reader.snackbarText() == reader.getString(R.string.sent_complain) }
    }

    @Test
    fun aCommentIsAddedAndEditedOnItsOwnScreenButAnEmptyOneIsNotSent() {
        signIn()
        val discussion = runBlocking { repository.getDiscussionByForumId(601) }
        val activity = open(discussion)
        val list = activity.list()
        // The wait also needs the list laid out before the add button is used.
        idleUntil { list.comments.itemCount == 0 && list.isLaidOut }

        activity.findViewById<View>(R.id.addCommentFab).performClick()
        // editor checks that the add request code was used. Sending with empty text only shows a
        // snackbar on the add screen and stores nothing.
        val add = editor(activity, REQ_ADD)
        add.onOptionsItemSelected(RoboMenuItem(R.id.send))
        idleUntil { add.snackbarText() == add.getString(R.string.empty_reply_message) }
        assertEquals(0, runBlocking { repository.getCommentsCount(discussion.id, false) })
        add.findViewById<EditText>(R.id.addCommentText).setText("A new comment")
        add.onOptionsItemSelected(RoboMenuItem(R.id.send))
        // Waits for the add screen to finish with RESULT_OK, then hands its result back to the
        // discussion.
        returnResult(add, activity)
        idleUntil { list.comments.itemCount == 1 && list.textAt(0).contains("A new comment") }

        activity.select(0)
        activity.findViewById<View>(R.id.editButton).performClick()
        // The edit screen opens prefilled with the comment's current text.
        val edit = editor(activity, REQ_EDIT)
        val text = edit.findViewById<EditText>(R.id.addCommentText)
        assertEquals("A new comment", text.text.toString())
        text.setText("An edited comment")
        edit.onOptionsItemSelected(RoboMenuItem(R.id.send))
        returnResult(edit, activity)
        idleUntil { list.textAt(0).contains("An edited comment") }
        // The server must hold the edited text as the only comment's message.
        assertEquals("An edited comment", runBlocking { repository.getComments(discussion.id, "CREATED_TIME_DESC", 10, "", "") }.single().message)
    }

    @Test
    fun aReplyNamesItsParentAndTheUserRepliedTo() {
        signIn("author@example.com")
        val discussion = runBlocking { repository.getDiscussionByForumId(601) }
        val parent = runBlocking { repository.sendNewMessage(discussion.id, "Which IDE?") }
        signIn()
        val activity = open(discussion)
        val list = activity.list()
        idleUntil { list.comments.itemCount == 1 }

        activity.select(0)
        activity.findViewById<View>(R.id.replyButton).performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        // The reply screen is started under REQ_REPLY.
        assertEquals(REQ_REPLY, started.requestCode)
        val reply = Robolectric.buildActivity(CommentReplyActivity::class.java, started.intent).setup().get()
        reply.findViewById<EditText>(R.id.replyText).setText("IntelliJ IDEA")
        reply.onOptionsItemSelected(RoboMenuItem(R.id.send))
        idleUntil { reply.isFinishing }
        // The reply's result carries the parent comment's id, and answerTo names the parent's
        // owner.
        val sent = shadowOf(reply).resultIntent.getParcelableExtra<Comment>("extra.COMMENT")!!
        assertEquals(parent.id, sent.parentCommentId)
        assertEquals(parent.owner.id, sent.answerTo!!.id)
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(reply).resultIntent)
        idleUntil { list.comments.itemCount == 2 }
        // After the result is returned, the reply sits at position 1 of the list.
        assertEquals(1, list.comments.getCommentPosition(sent.id))
    }

    /** The add or edit screen that the discussion started for the given request. */
    private fun editor(activity: DiscussionsActivity, request: Int): CommentAddActivity {
        // Takes the started activity off the queue and checks its request code. It keeps the
        // intent for returnResult, then builds the editor from that intent.
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(request, started.requestCode)
        editorIntent = started.intent
        return Robolectric.buildActivity(CommentAddActivity::class.java, started.intent).setup().get()
    }

    /**
     * Set only by editor and read by returnResult, so editor must run first for each editing
     * screen.
     */
    private lateinit var editorIntent: Intent

    private fun returnResult(editor: CommentAddActivity, activity: DiscussionsActivity) {
        idleUntil { editor.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)
        // The result is returned under the same intent the discussion started, so the discussion
        // can match it to the request.
        shadowOf(activity).receiveResult(editorIntent, Activity.RESULT_OK, shadowOf(editor).resultIntent)
    }

    private fun CommentAddActivity.snackbarText() = window.decorView.findViewById<TextView>(R.id.snackbarText)?.text?.toString()

    /**
     * These request codes must equal the ones the discussion screen starts its editors with, since
     * editor and the reply test assert them.
     */
    private companion object {
        const val REQ_REPLY = 20
        const val REQ_ADD = 30
        const val REQ_EDIT = 40
    }
}
