/*
 * Drives the paging scroll listener through a real RecyclerView that Robolectric measures and lays
 * out. The adapter's item count comes from a mutable field, so the test can grow the list between
 * pages. Each request is recorded as a pair of item count and page. After each step the test
 * checks when the listener asks for the next page, that it does not ask again while a page is
 * pending, and that onLoaded, onLoadFailed and reset change the next request.
 */
package paging

import android.app.Application
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.widget.ext.addPagingScrollListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EndlessScrollListenerTest {

    /**
     * Read by the adapter on every getItemCount call; the test changes it and then calls
     * notifyDataSetChanged.
     */
    private var itemCount = 10

    /**
     * Laid out at 100 by 300 with rows 100 high, so three rows show at once and ten rows make 1000
     * pixels of content, which leaves a maximum scroll of 700.
     */
    private val list = RecyclerView(ApplicationProvider.getApplicationContext<Application>()).apply {
        layoutManager = LinearLayoutManager(context)
        adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = this@EndlessScrollListenerTest.itemCount
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(View(parent.context).apply { layoutParams = ViewGroup.LayoutParams(100, 100) }) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = Unit
        }
        measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY))
        layout(0, 0, 100, 300)
    }

    @Test
    fun theNextPageIsAskedForOnceUntilItArrivesOrFails() {
        val asked = mutableListOf<Pair<Int, Int>>()
        val listener = list.addPagingScrollListener { totalItemsCount, page -> asked += totalItemsCount to page }

        // A 300-pixel scroll still leaves rows past the visible ones, so nothing is asked for yet.
        list.scrollBy(0, 300)
        assertEquals(listOf<Pair<Int, Int>>(), asked)
        list.scrollBy(0, 400)
        // The 400-pixel scroll reaches the end and asks for page 1 with 10 items; the extra 10
        // pixels add no second request while that page is pending.
        list.scrollBy(0, 10)
        assertEquals(listOf(10 to 1), asked)

        itemCount = 20
        list.adapter!!.notifyDataSetChanged()
        // onLoaded clears the pending state; with 20 rows the 1000-pixel scroll reaches the new
        // end and asks for page 2 with 20 items.
        listener.onLoaded()
        list.scrollBy(0, 1000)
        assertEquals(listOf(10 to 1, 20 to 2), asked)

        // After onLoadFailed the last request must still be page 2, so a failure does not move the
        // page count forward.
        listener.onLoadFailed()
        list.scrollBy(0, -10)
        assertEquals(20 to 2, asked.last())

        // After reset, the next request near the end starts again at page 1, with the 20 items
        // still shown.
        listener.reset()
        list.scrollBy(0, -10)
        assertEquals(20 to 1, asked.last())
    }
}
