/*
 * Drives MainActivity's community tab under Robolectric against the AppBackend server. It covers
 * the posts and groups pages of the tab's ViewPager, the toolbar filter and sort popups, search,
 * refresh, paging and group membership. openCommunity must run first, because it signs up, opens
 * the activity and stores it in main, which choose and the assertions rely on. Pages are read as
 * fragments from the pager's adapter and rows through RecyclerView view holders. Every check polls
 * with idleUntil because loads complete later on the main looper.
 */
package app.feed

import android.Manifest
import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import app.data.Repository
import app.ui.base.BaseFragment
import app.widget.ext.fragmentAdapter
import com.google.android.material.bottomnavigation.BottomNavigationView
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowPopupMenu
import ru.lanrafen.android.domain.entity.groups.Post
import ru.lanrafen.android.ui.main.MainActivity
import testing.AppBackend
import testing.idleUntil

@RunWith(RobolectricTestRunner::class)
class FeedTabsFragmentTest {

    @get:Rule
    val backend = AppBackend()

    /**
     * Set only by openCommunity; reading it earlier throws because it is lateinit.
     */
    private lateinit var main: MainActivity

    /** The main screen on its community tab. */
    private fun openCommunity(): ViewPager {
        backend.signUp()
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Granted before the activity starts, so any check it makes for notification permission
        // already succeeds.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get()
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.community
        idleUntil { true }
        // The tab's fragment is found by the class-name tag it was added with; the !! fails the
        // test if the tab never opened.
        return main.supportFragmentManager.findFragmentByTag(FeedTabsFragment::class.java.name)!!.requireView()
            .findViewById(R.id.viewPager)
    }

    private val ViewPager.pages: List<Fragment> get() = fragmentAdapter.getFragments()

    private fun Fragment.list(): RecyclerView = requireView().findViewById(R.id.recyclerView)

    /**
     * Returns null rather than throwing when the row is not laid out yet or lacks the view, so it
     * can sit inside idleUntil predicates that retry.
     */
    private fun RecyclerView.textAt(position: Int, id: Int) =
        findViewHolderForAdapterPosition(position)?.itemView?.findViewById<TextView>(id)?.text?.toString()

    /** Picks an item of the popup menu that the toolbar item opens. */
    private fun choose(menuItem: Int, popupItem: Int) {
        // Clicking the toolbar item shows a PopupMenu; its listener is then called directly with
        // the item whose id is popupItem in the latest popup.
        shadowOf(main).clickMenuItem(menuItem)
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(popupItem))
    }

    @Test
    fun theCommunityTabShowsPostsAndGroups() {
        val pager = openCommunity()
        assertEquals(listOf(main.getString(R.string.tab_posts), main.getString(R.string.tab_groups)),
            (0 until 2).map { pager.adapter!!.getPageTitle(it).toString() })
        idleUntil { pager.pages[0].list().textAt(0, R.id.postTitle) == "A study plan" }
        // A post that is not shared shows its group and author, none of the shared-post views.
        val row = pager.pages[0].list().findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(listOf(true, false, false), listOf(R.id.displayName, R.id.groupInfoTitle, R.id.groupInfoOriginalTitle)
            .map { row.findViewById<View>(it).isShown })

        pager.currentItem = 1
        idleUntil { pager.pages[1].list().textAt(0, R.id.groupTitle) == "Java beginners" }
    }

    /** A tablet-wide toolbar has room for the filter and sort items the popups anchor to. */
    @Test
    @Config(qualifiers = "w1024dp-h768dp")
    fun theFeedFiltersSearchesRefreshesAndPages() {
        // Adds ten public posts in the first group with distinct createdTime values from 1 to 10,
        // which the later sort check relies on.
        val group = backend.server.content.groups[0]
        backend.server.content.posts += (1..10).map { Post(900 + it, "post-$it", "Post $it", createdTime = it.toLong(),
            originalGroupInfo = group, groupInfo = group, visibilityStatus = "PUBLIC") }
        val feed = openCommunity().pages[0]
        val list = feed.list()
        // The first page holds 10 rows although more posts exist; scrolling to the last row loads
        // the next page, raising the count to 12, the two seeded posts plus these ten.
        idleUntil { list.adapter!!.itemCount == 10 }

        list.scrollToPosition(9)
        idleUntil { list.adapter!!.itemCount == 12 }

        // Filter option 1 matches none of the posts and shows the empty-search title; option 4
        // brings back the first page of 10.
        choose(R.id.filter, 1)
        idleUntil { list.adapter!!.itemCount == 0 }
        assertEquals(main.getString(R.string.empty_title_find), feed.requireView().findViewById<TextView>(R.id.emptyViewTitle).text)
        choose(R.id.filter, 4)
        idleUntil { list.adapter!!.itemCount == 10 }
        choose(R.id.sort, 3)
        idleUntil { list.textAt(0, R.id.postTitle) == "Post 1" }

        // A submitted query narrows the feed to the one matching post, and after refreshContent
        // the count must still be 1, so the query survives a refresh.
        main.searchView.setQuery("study", true)
        idleUntil { list.adapter!!.itemCount == 1 && list.textAt(0, R.id.postTitle) == "A study plan" }
        (feed as BaseFragment).refreshContent()
        idleUntil { list.adapter!!.itemCount == 1 }
    }

    @Test
    fun theGroupsListSearchesJoinsAndFollowsMemberChanges() {
        val pager = openCommunity()
        pager.currentItem = 1
        val groups = pager.pages[1].list()
        idleUntil { groups.textAt(0, R.id.groupTitle) == "Java beginners" }

        main.searchView.setQuery("nothing like it", true)
        idleUntil { groups.adapter!!.itemCount == 0 }
        main.searchView.setQuery("java", true)
        idleUntil { groups.textAt(0, R.id.groupMemberStatus) == main.getString(R.string.join) }

        // Tapping the status button joins the group: the label turns to member and the server
        // account records the group.
        groups.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.groupMemberStatus).performClick()
        idleUntil { groups.textAt(0, R.id.groupMemberStatus) == main.getString(R.string.member) }
        assertTrue("java-beginners" in backend.server.content.accounts.single().groups)

        // The account's map gives the member value that removeGroupMember needs; removing the
        // member on the server does not by itself touch the screen.
        val member = backend.server.content.accounts.single().groups.getValue("java-beginners")
        runBlocking { GlobalContext.get().get<Repository>().removeGroupMember("java-beginners", member) }
        // The screen is told through a local broadcast carrying the group key, and the wait shows
        // the label returning to join after it.
        LocalBroadcastManager.getInstance(main).sendBroadcast(
            Intent("action.GROUP_MEMBER_STATUS_CHANGED").putExtra("extra.GROUP_KID", "java-beginners"))
        idleUntil { groups.textAt(0, R.id.groupMemberStatus) == main.getString(R.string.join) }
    }
}
