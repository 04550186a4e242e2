/*
 * Walks the chat group list for a user who joins the seeded group. Another account first posts a
 * welcome message, so the group has one new comment for the new user. That user then stars the
 * group, opens its chat, comes back and stars it again to leave. Rows and section titles are read
 * through lambdas over the ExpandableListView's adapter, so each read reflects the adapter's
 * current data.
 */
package ru.lanrafen.android.ui.chat.groups

import android.os.Looper
import android.view.View
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.data.Repository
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
import ru.lanrafen.android.domain.entity.groups.Group
import ru.lanrafen.android.ui.chat.ChatActivity
import testing.AppBackend
import testing.idleUntil
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ChatGroupsActivityTest {

    @get:Rule
    val backend = AppBackend()

    private val repository get() = GlobalContext.get().get<Repository>()

    @Test
    fun aGroupIsJoinedAndLeftAndItsChatOpensAndIsMarkedRead() {
        backend.signUp("author@example.com")
        runBlocking { repository.sendNewMessage(repository.getChatDiscussion(701).id, "Welcome") }
        backend.signUp()
        val activity = Robolectric.buildActivity(ChatGroupsActivity::class.java).setup().get()
        val list = activity.findViewById<ExpandableListView>(R.id.expandableListView)
        // getChildView builds a fresh view for child 0 of group 0 on every call, so each click and
        // check works on a view made from the current data.
        val row = { list.expandableListAdapter.getChildView(0, 0, true, null, list) }
        val section = { list.expandableListAdapter.getGroup(0) }
        // The adapter is null until the groups load, so the wait must come before section is first
        // read.
        idleUntil { list.expandableListAdapter != null }
        assertEquals(activity.getString(R.string.chat_title_tech), section())

        // Starring joins the group. Its section title changes from the tech chats to my chats, and
        // the chip counts the one welcome message.
        row().findViewById<View>(R.id.chatStar).performClick()
        idleUntil { section() == activity.getString(R.string.chat_title_my_chats) }
        assertEquals("1", row().findViewById<TextView>(R.id.newCommentsChip).text)

        row().findViewById<View>(R.id.chatBackground).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        // The group passed to ChatActivity must be the one with id 701.
        assertEquals(701, intent.getParcelableExtra<Group>("extra.GROUP")!!.id)
        val chat = Robolectric.buildActivity(ChatActivity::class.java, intent).setup().get()
        idleUntil { chat.findViewById<ViewPager>(R.id.viewPager).adapter != null }
        // Advances the main looper clock by four seconds after the chat opens. Only after that
        // does the test expect the new-comments chip on the list row to disappear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        idleUntil { row().findViewById<View>(R.id.newCommentsChip).visibility != View.VISIBLE }

        row().findViewById<View>(R.id.chatStar).performClick()
        idleUntil { section() == activity.getString(R.string.chat_title_tech) }
        // Starring again moves the group back to the tech section, and the repository must report
        // that the user is no longer a member.
        assertEquals(false, runBlocking { repository.getGroup("java-beginners") }.isGroupMember())
    }
}
