/*
 * Drives the forum list screen against the test backend: one tab is paged to its end, refreshed
 * after a new post, then replaced by a search result. Helpers reach the fragment behind a pager
 * tab and its RecyclerView. titleAt reads a row's title only when that row has a bound view holder
 * and returns null otherwise.
 */
package ru.lanrafen.android.ui.forum

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.data.Repository
import app.ui.base.BaseFragment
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
import testing.AppBackend
import testing.idleUntil

@RunWith(RobolectricTestRunner::class)
class ForumActivityTest {

    @get:Rule
    val backend = AppBackend()

    private fun ForumActivity.tab(index: Int) = findViewById<ViewPager>(R.id.viewPager).fragmentAdapter.getFragments()[index]

    private fun ForumActivity.list(index: Int): RecyclerView = tab(index).requireView().findViewById(R.id.recyclerView)

    private fun RecyclerView.titleAt(position: Int) =
        findViewHolderForAdapterPosition(position)?.itemView?.findViewById<TextView>(R.id.questionTitle)?.text?.toString()

    @Test
    fun theListPagesToTheEndRefreshesAndASearchReplacesIt() {
        backend.signUp()
        val repository = GlobalContext.get().get<Repository>()
        // Eleven added questions plus the backend's one stored question make twelve, so a first
        // page of ten leaves two for the next page.
        runBlocking { repeat(11) { repository.addForumQuestion("Question $it", "<p>Text $it</p>") } }
        val activity = Robolectric.buildActivity(ForumActivity::class.java).setup().get()
        assertEquals(3, activity.findViewById<ViewPager>(R.id.viewPager).adapter!!.count)
        val list = activity.list(0)
        idleUntil { list.adapter!!.itemCount == 10 }

        list.scrollToPosition(9)
        idleUntil { list.adapter!!.itemCount == 12 }
        // Waits one more second and checks the count still holds at 12, so reaching the end loads
        // no further page.
        val settled = System.currentTimeMillis() + 1000
        idleUntil { System.currentTimeMillis() > settled }
        assertEquals(12, list.adapter!!.itemCount)

        runBlocking { repository.addForumQuestion("The newest question", "<p>New</p>") }
        // Row 0 is scrolled back into view before the refresh, because titleAt reads null for rows
        // with no bound holder.
        list.scrollToPosition(0)
        (activity.tab(0) as BaseFragment).refreshContent()
        idleUntil { list.titleAt(0) == "The newest question" }

        activity.searchView.setQuery("IDE", true)
        // Only the backend's question about an IDE matches the query; none of the numbered ones
        // do.
        idleUntil { list.adapter!!.itemCount == 1 }
    }
}
