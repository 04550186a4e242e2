/*
 * Exercises the forum question screen, opened by id: reactions, bookmark, share, font size,
 * comments, and the author's edit and delete through the more menu. open starts the screen with
 * the id extra. moreItem opens the more popup and looks up an item by id, and clickMoreItem passes
 * that item to the listener of the newest popup. Results are checked both on screen and in the
 * backend's stored threads, accounts and forum entries.
 */
package ru.lanrafen.android.ui.forum.question

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.data.Repository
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
import org.robolectric.shadows.ShadowPopupMenu
import ru.lanrafen.android.domain.entity.discussions.Discussion
import ru.lanrafen.android.domain.entity.forum.ForumQuestion
import testing.AppBackend
import testing.idleUntil

@RunWith(RobolectricTestRunner::class)
class ForumQuestionActivityTest {

    @get:Rule
    val backend = AppBackend()

    private fun open(id: Int): ForumQuestionActivity {
        val intent = Intent(ApplicationProvider.getApplicationContext(), ForumQuestionActivity::class.java)
            .putExtra(ForumQuestionActivity.EXTRA_FORUM_QUESTION_ID, id)
        return Robolectric.buildActivity(ForumQuestionActivity::class.java, intent).setup().get()
    }

    private fun ForumQuestionActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Opens the more menu and returns its item, once the author check has had its say. */
    private fun ForumQuestionActivity.moreItem(itemId: Int) = run {
        // Each call opens the menu again, so the returned item reflects the screen's state at that
        // moment and idleUntil can poll its visibility.
        shadowOf(this).clickMenuItem(R.id.more)
        ShadowPopupMenu.getLatestPopupMenu().menu.findItem(itemId)
    }

    private fun ForumQuestionActivity.clickMoreItem(itemId: Int) {
        val item = moreItem(itemId)
        // The item goes straight to the popup's click listener; no popup view is clicked.
        shadowOf(ShadowPopupMenu.getLatestPopupMenu()).onMenuItemClickListener.onMenuItemClick(item)
    }

    @Test
    fun theQuestionTakesLikesABookmarkAShareTheFontSizeAndOpensItsComments() {
        backend.signUp()
        val screen = open(601)
        // Waiting for both the title and a zero like count means the question and its reactions
        // have both loaded.
        idleUntil { screen.text(R.id.forumQuestionTitle) == "Which IDE to start with?" && screen.text(R.id.likesCount) == "0" }
        val thread = backend.server.content.threads.single { it.entityType == "FORUM_QUESTION" && it.entityId == 601 }
        val me = backend.server.content.accounts.single()

        screen.findViewById<View>(R.id.likesButton).performClick()
        val likes = screen.findViewById<RecyclerView>(R.id.recyclerViewLikes)
        idleUntil { likes.findViewHolderForAdapterPosition(0) != null }
        // The first row of the reactions list is the one the server stores as LIKE for this
        // account.
        likes.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idleUntil { screen.text(R.id.likesCount) == "1" }
        assertEquals("LIKE", thread.likes[me.id])
        // A second tap on the likes button takes the reaction back and leaves the thread with no
        // likes at all.
        screen.findViewById<View>(R.id.likesButton).performClick()
        idleUntil { screen.text(R.id.likesCount) == "0" }
        assertTrue(thread.likes.isEmpty())

        shadowOf(screen).clickMenuItem(R.id.addBookmark)
        idleUntil { me.bookmarks == setOf(thread.discussion.id) }

        shadowOf(screen).clickMenuItem(R.id.share)
        // The started activity wraps the share intent in EXTRA_INTENT, and that inner intent
        // carries the question's link.
        val share = shadowOf(screen).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("https://learning-site.example/forum/601", share.getStringExtra(Intent.EXTRA_TEXT))

        // More item 1 switches the toolbar into font size mode; applying the size brings the
        // normal items, such as the bookmark, back.
        screen.clickMoreItem(1)
        val toolbar = screen.findViewById<Toolbar>(R.id.toolbar)
        assertTrue(toolbar.menu.findItem(R.id.applyFontSize).isVisible)
        shadowOf(screen).clickMenuItem(R.id.applyFontSize)
        assertTrue(toolbar.menu.findItem(R.id.addBookmark).isVisible)

        screen.findViewById<View>(R.id.commentsButton).performClick()
        val comments = shadowOf(screen).nextStartedActivity
        assertEquals("ru.lanrafen.android.ui.discussions.DiscussionsActivity", comments.component!!.className)
        assertEquals(thread.discussion.id, comments.getParcelableExtra<Discussion>("extra.DISCUSSION")!!.id)
    }

    @Test
    fun theAuthorEditsOrDeletesTheirOwnQuestion() {
        backend.signUp()
        val own = runBlocking { GlobalContext.get().get<Repository>().addForumQuestion("My question", "<p>Mine</p>") }

        val editing = open(own.id)
        // Edit (item 4) and delete (item 3) are polled until visible, since they depend on the
        // author check for the signed-in account.
        idleUntil { editing.moreItem(4).isVisible }
        editing.clickMoreItem(4)
        val edit = shadowOf(editing).nextStartedActivity
        assertEquals(own.id, edit.getParcelableExtra<ForumQuestion>(ForumQuestionActivity.EXTRA_FORUM_QUESTION)!!.id)
        // Editing hands the whole question to the next screen and closes this one.
        assertTrue(editing.isFinishing)

        val deleting = open(own.id)
        idleUntil { deleting.moreItem(3).isVisible }
        deleting.clickMoreItem(3)
        idleUntil { deleting.isFinishing }
        // Deleting marks the stored entry DELETED instead of removing it from the backend's forum
        // list.
        assertEquals("DELETED", backend.server.content.forum.single { it.id == own.id }.visibilityStatus)
    }

    @Test
    fun backBeforeTheQuestionLoadsClosesTheScreen() {
        backend.signUp()
        val screen = open(999)
        // Back comes right after setup, with no idling in between, and must still close the
        // screen.
        screen.onBackPressed()
        assertTrue(screen.isFinishing)
    }
}
