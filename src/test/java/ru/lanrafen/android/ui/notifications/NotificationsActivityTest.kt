/*
 * Tests the notifications list and the single-notification screen against the backend rule. The
 * list test opens a row for a result, runs NotificationActivity from the captured intent, and
 * feeds its result back to the list so the row redraws as read. open() starts the detail screen
 * directly with a Notification fetched from the repository. This lets the tests check the detail
 * screen's buttons, including for a notification whose post and comment the server lacks.
 */
package ru.lanrafen.android.ui.notifications

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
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
import ru.lanrafen.android.domain.entity.discussions.Discussion
import ru.lanrafen.android.domain.entity.groups.Post
import ru.lanrafen.android.domain.entity.notification.Notification
import ru.lanrafen.android.ui.notifications.info.NotificationActivity
import testing.AppBackend
import testing.idleUntil

@RunWith(RobolectricTestRunner::class)
class NotificationsActivityTest {

    @get:Rule
    val backend = AppBackend()

    /**
     * Throws through !! if the row is not laid out, so callers wait on the adapter first.
     */
    private fun RecyclerView.rowAt(position: Int) = findViewHolderForAdapterPosition(position)!!.itemView

    private fun open(notification: Notification): NotificationActivity {
        val intent = Intent(ApplicationProvider.getApplicationContext(), NotificationActivity::class.java)
            .putExtra("extra.NOTIFICATION", notification)
        return Robolectric.buildActivity(NotificationActivity::class.java, intent).setup().get()
    }

    @Test
    fun theListPagesToItsEndAndAnOpenedNotificationComesBackRead() {
        backend.signUp()
        val list = Robolectric.buildActivity(NotificationsActivity::class.java).setup().get()
        val rows = list.findViewById<RecyclerView>(R.id.recyclerView)
        idleUntil { rows.adapter!!.itemCount == 3 }
        // The next page starts after the rows shown: an empty page ends the list, no row repeats.
        val settled = System.currentTimeMillis() + 1000
        // Waits a second of wall-clock time while the loopers run, giving any further page request
        // time to arrive before the count is checked again.
        idleUntil { System.currentTimeMillis() > settled }
        assertEquals(3, rows.adapter!!.itemCount)
        // A visible read mark on row 0 shows that it is still unread before it is opened.
        assertEquals(View.VISIBLE, rows.rowAt(0).findViewById<View>(R.id.readMarkImageView).visibility)

        rows.rowAt(0).performClick()
        val opened = shadowOf(list).nextStartedActivityForResult
        val screen = Robolectric.buildActivity(NotificationActivity::class.java, opened.intent).setup().get()
        val title = screen.findViewById<TextView>(R.id.titleNotification)
        idleUntil { title.text == "Welcome" }
        // Showing notification 901 marks it read on the server with no further action.
        idleUntil { 901 in backend.server.content.accounts.single().readNotifications }
        // The back press must leave RESULT_OK, and the list updates row 0 only after receiveResult
        // delivers that result.
        screen.onBackPressed()
        val result = shadowOf(screen)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        shadowOf(list).receiveResult(opened.intent, result.resultCode, result.resultIntent)
        idleUntil { rows.rowAt(0).findViewById<View>(R.id.readMarkImageView).visibility != View.VISIBLE }
    }

    @Test
    fun aNotificationOpensThePostAndTheDiscussionItNames() {
        backend.signUp()
        // Notification 902 names post 801 and a discussion holding comment 904. The first button
        // opens the post and the second opens the discussion.
        val notification = runBlocking { GlobalContext.get().get<Repository>().getNotification(902) }
        val screen = open(notification)
        val message = screen.findViewById<TextView>(R.id.contentNotification)
        idleUntil { message.text.toString() == "A good start" }

        screen.findViewById<View>(R.id.notificationButton).performClick()
        // Each wait only peeks, so the following nextStartedActivity returns the intent that was
        // just started.
        idleUntil { shadowOf(screen).peekNextStartedActivity() != null }
        val post = shadowOf(screen).nextStartedActivity
        assertEquals("ru.lanrafen.android.ui.community.posts.post.PostActivity", post.component!!.className)
        assertEquals(801, post.getParcelableExtra<Post>("extra.POST")!!.id)

        screen.findViewById<View>(R.id.notificationButtonSecond).performClick()
        idleUntil { shadowOf(screen).peekNextStartedActivity() != null }
        val discussion = shadowOf(screen).nextStartedActivity.getParcelableExtra<Discussion>("extra.DISCUSSION")!!
        // The started discussion is matched to a server thread by id, and that thread must hold
        // comment 904.
        assertTrue(backend.server.content.threads.single { it.discussion.id == discussion.id }.comments.any { it.id == 904 })
    }

    @Test
    fun aCommentNotificationWhosePostAndCommentAreGoneStillOpens() {
        backend.signUp()
        // Notification 905 has the new-post-comment type but points at nothing the server has. The
        // screen must still settle, with the first button showing the open-article text.
        backend.server.content.notifications += Notification(905, 1, "New comment", "A comment on a deleted post", 1_700_000_400_000,
            type = "NOTIFICATION_NEW_POST_COMMENT")
        val screen = open(runBlocking { GlobalContext.get().get<Repository>().getNotification(905) })
        val button = screen.findViewById<TextView>(R.id.notificationButton)
        idleUntil { button.text == screen.getString(R.string.open_article) }
    }
}
