/*
 * Checks MainActivity's tasks tab: three status pages listing tasks by user status, paging as a
 * list scrolls, search, and a tap that opens a video task. openTasksTab starts the activity on
 * that tab, so signUp and any edits to the server's content must come before it. tab selects a
 * pager page and finds its fragment by the adapter's switcher tag. It then keeps scrolling that
 * page's list until its item ids equal the expected ones.
 */
package app.tasks.tabs

import android.Manifest
import android.app.Application
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import backend.TaskEntry
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.hitechrush.codegym.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.lanrafen.android.domain.entity.tasks.Task
import ru.lanrafen.android.domain.entity.tasks.TaskTemplate
import ru.lanrafen.android.ui.main.MainActivity
import ru.lanrafen.android.ui.tasks.video.TaskVideoExoPlayerActivity
import testing.AppBackend
import testing.idleUntil

@RunWith(RobolectricTestRunner::class)
class TasksTabsFragmentTest {

    @get:Rule
    val backend = AppBackend()

    private lateinit var main: MainActivity

    /** The list of a status tab, scrolled to its end while it holds the first of these tasks, until it holds exactly them. */
    private fun tab(index: Int, vararg ids: Long): RecyclerView {
        val tabs = main.supportFragmentManager.findFragmentByTag(TasksTabsFragment::class.java.name)!!
        val pager = tabs.requireView().findViewById<ViewPager>(R.id.viewPager)
        pager.currentItem = index
        // The pager's fragment adapter tags its pages as android:switcher:<pager id>:<index>, and
        // the page exists only once its transaction has run, hence the wait.
        val page = { tabs.childFragmentManager.findFragmentByTag("android:switcher:${pager.id}:$index")?.view }
        idleUntil { page() != null }
        val list = page()!!.findViewById<RecyclerView>(R.id.recyclerView)
        // Each round scrolls to the last row while the shown ids are a prefix of the expected
        // ones, which makes the list ask for its next page; expecting 28 ids with 10 shown scrolls
        // to position 9 and polls again.
        idleUntil {
            val shown = ids(list)
            if (shown.isNotEmpty() && shown == ids.take(shown.size)) list.scrollToPosition(shown.size - 1)
            shown == ids.toList()
        }
        return list
    }

    /** Lets the list ask for the page after its last one, and that page arrive. */
    private fun settle() {
        // Waits a fixed half second of real time while the looper is driven, giving a request for
        // the page after the last row the chance to arrive.
        val end = System.currentTimeMillis() + 500
        idleUntil { System.currentTimeMillis() > end }
    }

    /**
     * Reads the adapter's stable ids, which here are the task ids.
     */
    private fun ids(list: RecyclerView) = list.adapter!!.let { adapter -> (0 until adapter.itemCount).map { adapter.getItemId(it) } }

    private fun openTasksTab() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get()
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.tasks
        idleUntil { main.supportFragmentManager.findFragmentByTag(TasksTabsFragment::class.java.name)?.view != null }
    }

    @Test
    fun theTabsListTasksByStatusPageSearchAndATapOpensTheTask() {
        backend.signUp()
        val account = backend.server.content.accounts.single()
        // Marking hello as solved and giving sum one attempt spreads the tasks over the status
        // pages: page 2 shows 301, page 1 shows 302, and page 0 the two assigned ones.
        account.solved += "hello"
        account.attempts["sum"] = 1
        openTasksTab()

        tab(2, 301)
        tab(1, 302)
        val assigned = tab(0, 303, 304)
        // The list asks for the page after its last one (offset 10), which adds nothing.
        settle()
        assertEquals(listOf(303L, 304L), ids(assigned))

        main.searchView.setQuery("introduction", true)
        val found = tab(0, 304)
        idleUntil { found.findViewHolderForAdapterPosition(0) != null }
        found.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(TaskVideoExoPlayerActivity::class.java.name, opened.component!!.className)
        // The tapped search result is the video task, passed whole as a parcelable extra.
        assertEquals("video-intro", opened.getParcelableExtra<Task>("extra.TASK")!!.key)
    }

    @Test
    fun aSearchPagesItsResultsFromTheirFirstPage() {
        backend.signUp()
        val quest = backend.server.content.tasks[0].task.quest
        // 24 more assigned tasks in the first task's quest give 28 in all, so the list needs three
        // pages of 10.
        backend.server.content.tasks += (401..424).map { id ->
            TaskEntry(Task(id, "loop-$id", "PRACTIC", title = "Loop $id", userStatus = "ASSIGNED", quest = quest), TaskTemplate(), TaskTemplate())
        }
        openTasksTab()
        val loops = (401L..424L).toList().toLongArray()
        tab(0, 301, 302, 303, 304, *loops)
        settle()

        // The found tasks are paged from their own first page (offsets 10 and 20), not from the page the whole list reached.
        main.searchView.setQuery("loop", true)
        tab(0, *loops)
    }
}
