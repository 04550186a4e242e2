/*
 * Runs one long scenario on the post screen for the seeded "first-week" post. After the title,
 * counts and WebView body load, it checks reactions, the bookmark, joining the post's group, the
 * share chooser, the font size mode of the toolbar and opening the comments. Assertions read the
 * backend's thread and account objects directly. These are taken once as thread and me, and their
 * fields are read again after each action.
 */
package ru.lanrafen.android.ui.community.posts.post

import android.content.Intent
import android.view.View
import android.webkit.WebView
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
import testing.AppBackend
import testing.idleUntil

@RunWith(RobolectricTestRunner::class)
class PostActivityTest {

    @get:Rule
    val backend = AppBackend()

    /**
     * Reads the text of the TextView with the given id as a String, so it can be compared with
     * plain strings.
     */
    private fun PostActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun thePostTakesLikesABookmarkItsGroupAShareTheFontSizeAndOpensItsComments() {
        backend.signUp()
        val post = runBlocking { GlobalContext.get().get<Repository>().getPost("first-week") }
        val screen = Robolectric.buildActivity(PostActivity::class.java,
            Intent(ApplicationProvider.getApplicationContext(), PostActivity::class.java).putExtra("extra.POST", post)).setup().get()
        assertEquals("The first week", screen.text(R.id.postTitle))
        idleUntil { screen.text(R.id.postLikesCount) == "0" && screen.text(R.id.postCommentsCount) == "1" }
        assertTrue(shadowOf(screen.findViewById<WebView>(R.id.webView)).lastLoadDataWithBaseURL.data.contains("Start with the syntax quest."))
        // The post's thread is the only one whose entity type is POST with entity id 801. Its
        // likes and discussion id are read from here later on.
        val thread = backend.server.content.threads.single { it.entityType == "POST" && it.entityId == 801 }
        val me = backend.server.content.accounts.single()

        screen.findViewById<View>(R.id.likesButton).performClick()
        val likes = screen.findViewById<RecyclerView>(R.id.recyclerViewLikes)
        // The reactions sheet fills in asynchronously, so the wait is for the third holder before
        // it is tapped.
        idleUntil { likes.findViewHolderForAdapterPosition(2) != null }
        likes.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        idleUntil { screen.text(R.id.postLikesCount) == "1" }
        // The third reaction is stored as "HOT" under the user's account id.
        assertEquals("HOT", thread.likes[me.id])
        // Tapping likes again removes the reaction, bringing the count back to 0 and leaving no
        // likes on the thread.
        screen.findViewById<View>(R.id.likesButton).performClick()
        idleUntil { screen.text(R.id.postLikesCount) == "0" }
        assertTrue(thread.likes.isEmpty())

        shadowOf(screen).clickMenuItem(R.id.addBookmark)
        // The user's bookmarks must contain exactly the thread's discussion id.
        idleUntil { me.bookmarks == setOf(thread.discussion.id) }

        screen.findViewById<View>(R.id.groupMemberStatus).performClick()
        idleUntil { screen.text(R.id.groupMemberStatus) == screen.getString(R.string.member) }
        assertTrue("java-beginners" in me.groups)

        shadowOf(screen).clickMenuItem(R.id.share)
        // The started activity is a chooser, and the share intent with the post's link sits in its
        // EXTRA_INTENT extra.
        val share = shadowOf(screen).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("https://community.example/groups/posts/first-week", share.getStringExtra(Intent.EXTRA_TEXT))

        shadowOf(screen).clickMenuItem(R.id.more)
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        // The item with id 1 in the more menu switches the toolbar to font size mode, where
        // applyFontSize is visible. Applying it brings back the normal toolbar, with addBookmark
        // visible again.
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(1))
        val toolbar = screen.findViewById<Toolbar>(R.id.toolbar)
        assertTrue(toolbar.menu.findItem(R.id.applyFontSize).isVisible)
        shadowOf(screen).clickMenuItem(R.id.applyFontSize)
        assertTrue(toolbar.menu.findItem(R.id.addBookmark).isVisible)

        screen.findViewById<View>(R.id.commentsButton).performClick()
        val comments = shadowOf(screen).nextStartedActivity
        assertEquals("ru.lanrafen.android.ui.discussions.DiscussionsActivity", comments.component!!.className)
        // The comments screen must get the thread's discussion, checked by its id.
        assertEquals(thread.discussion.id, comments.getParcelableExtra<Discussion>("extra.DISCUSSION")!!.id)
    }
}
