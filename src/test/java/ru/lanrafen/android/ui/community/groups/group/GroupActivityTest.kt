/*
 * Opens the community group screen for the seeded group. It checks the three post tabs, and that
 * tapping the first post starts the post screen with that post. It also checks that joining
 * through the status label and leaving through the overflow menu both update the label and the
 * account held by the backend. A LocalBroadcastManager receiver records the group key of every
 * member-status broadcast, so the last assertion expects one entry per change.
 */
package ru.lanrafen.android.ui.community.groups.group

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import app.data.Repository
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
import org.robolectric.shadows.ShadowPopupMenu
import ru.lanrafen.android.domain.entity.groups.Post
import testing.AppBackend
import testing.idleUntil

@RunWith(RobolectricTestRunner::class)
class GroupActivityTest {

    @get:Rule
    val backend = AppBackend()

    @Test
    fun theGroupShowsItsPostTabsOpensAPostAndTheUserJoinsAndLeavesIt() {
        backend.signUp()
        val group = runBlocking { GlobalContext.get().get<Repository>().getGroup("java-beginners") }
        val context = ApplicationProvider.getApplicationContext<Context>()
        val changed = mutableListOf<String>()
        // Registered before the screen is built, so no member-status broadcast is missed.
        LocalBroadcastManager.getInstance(context).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { changed += intent.getStringExtra("extra.GROUP_KID")!! }
        }, IntentFilter("action.GROUP_MEMBER_STATUS_CHANGED"))
        val screen = Robolectric.buildActivity(GroupActivity::class.java,
            Intent(context, GroupActivity::class.java).putExtra("extra.GROUP", group)).setup().get()
        val pager = screen.findViewById<ViewPager>(R.id.viewPager)
        assertEquals(3, pager.adapter!!.count)
        val posts = pager.fragmentAdapter.getFragments()[0].requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Waits for both posts and a laid-out first view holder, since the click below needs that
        // holder.
        idleUntil { posts.adapter!!.itemCount == 2 && posts.findViewHolderForAdapterPosition(0) != null }
        posts.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val post = shadowOf(screen).nextStartedActivity
        assertEquals("ru.lanrafen.android.ui.community.posts.post.PostActivity", post.component!!.className)
        // The post handed to PostActivity must be the one shown in the first row, with id 802.
        assertEquals(802, post.getParcelableExtra<Post>("extra.POST")!!.id)

        val status = screen.findViewById<TextView>(R.id.groupMemberStatus)
        assertEquals(screen.getString(R.string.join), status.text)
        status.performClick()
        idleUntil { status.text == screen.getString(R.string.member) }
        // single() holds because only one account was signed up in this test.
        assertTrue("java-beginners" in backend.server.content.accounts.single().groups)

        shadowOf(screen).clickMenuItem(R.id.more)
        // Takes the popup the more item opened and calls the screen's listener directly with the
        // popup's first item, which leaves the group.
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.getItem(0))
        idleUntil { status.text == screen.getString(R.string.join) }
        assertTrue(backend.server.content.accounts.single().groups.isEmpty())
        // Two entries, one for joining and one for leaving, both carrying the group's key.
        assertEquals(listOf("java-beginners", "java-beginners"), changed)
    }
}
