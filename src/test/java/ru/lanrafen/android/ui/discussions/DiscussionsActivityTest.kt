package ru.lanrafen.android.ui.discussions

import android.content.Intent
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
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.lanrafen.android.domain.entity.discussions.Discussion
import testing.AppBackend
import testing.idleUntil
import ui.adapters.CommentAdapter2

@RunWith(RobolectricTestRunner::class)
class DiscussionsActivityTest {

    @get:Rule
    val backend = AppBackend()

    private val repository get() = GlobalContext.get().get<Repository>()

    private fun open(discussion: Discussion, type: Int = 0): DiscussionsActivity {
        val intent = Intent(ApplicationProvider.getApplicationContext(), DiscussionsActivity::class.java)
            .putExtra("extra.DISCUSSION", discussion).putExtra("extra.DISCUSSION_TYPE", type)
        return Robolectric.buildActivity(DiscussionsActivity::class.java, intent).setup().get()
    }

    /** The newest-first tab, the one the screen opens on. */
    private fun DiscussionsActivity.list(): RecyclerView =
        findViewById<ViewPager>(R.id.viewPager).fragmentAdapter.getFragments()[1].requireView().findViewById(R.id.recyclerView)

    private val RecyclerView.comments get() = adapter as CommentAdapter2

    private fun RecyclerView.textAt(position: Int): String {
        val row = findViewHolderForAdapterPosition(position)!!.itemView
        return shadowOf(row.findViewById<WebView>(R.id.webView)).lastLoadDataWithBaseURL.data
    }

    @Test
    fun theDiscussionListsItsCommentsAndFollowsLiveAddsEditsAndDeletes() {
        backend.signUp()
        val discussion = runBlocking { repository.getDiscussionByForumId(601) }
        val first = runBlocking { repository.sendNewMessage(discussion.id, "First comment") }
        val activity = open(discussion)
        val list = activity.list()
        val title = activity.findViewById<TextView>(R.id.toolbarTitle)
        idleUntil { list.comments.itemCount == 1 && title.text == "Discussion (1)" }
        idleUntil { backend.server.stomp.subscriptions() == 3 }

        val second = runBlocking { repository.sendNewMessage(discussion.id, "Second comment") }
        idleUntil { list.comments.itemCount == 2 && title.text == "Discussion (2)" }
        assertEquals(0, list.comments.getCommentPosition(second.id))

        runBlocking { repository.sendUpdateMessage(discussion.id, second.id, "Second comment, edited") }
        idleUntil { list.textAt(0).contains("Second comment, edited") }

        runBlocking { repository.deleteComment(discussion.id, first.id) }
        idleUntil { list.comments.itemCount == 1 && title.text == "Discussion (1)" }
        assertEquals(-1, list.comments.getCommentPosition(first.id))
    }
}
