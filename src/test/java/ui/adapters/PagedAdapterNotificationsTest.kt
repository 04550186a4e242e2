/*
 * Checks that three list adapters keep RecyclerView's idea of the row count in step with
 * itemCount. The insert and remove notifications are summed from the starting count and must land
 * exactly on the adapter's final count, across appended pages and loading rows shown and taken
 * away. An adapter that announced too many or too few rows would leave the two apart, which a real
 * RecyclerView treats as an inconsistency.
 */
package ui.adapters

import android.app.Application
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.lanrafen.android.domain.entity.forum.ForumQuestion
import ru.lanrafen.android.domain.entity.groups.Group
import ru.lanrafen.android.domain.entity.tasks.Task

/**
 * A plain Application replaces the app's own one, so nothing the app does at start runs for these
 * adapter checks.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PagedAdapterNotificationsTest {

    /** The row count RecyclerView keeps from the adapter's insert and remove notifications. */
    private fun <A : RecyclerView.Adapter<*>> announcedCount(adapter: A, steps: A.() -> Unit): Int {
        // Starting from the current count means rows present before the steps are already counted.
        var count = adapter.itemCount
        // Only inserts and removes move the count. Steps that announce themselves through
        // notifyDataSetChanged or item changes would leave it behind and fail the equality.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { count += itemCount }
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) { count -= itemCount }
        })
        adapter.steps()
        return count
    }

    @Test
    fun pagesAndLoadingRowsAnnounceExactlyTheRowsTheyAddAndRemove() {
        val groups = GroupListAdapter()
        val groupsAnnounced = announcedCount(groups) {
            appendGroups(List(3) { Group(id = it) })
            showLoader()
            appendGroups(List(2) { Group(id = 10 + it) })
            showLoader()
            // The expected five rows are the five groups alone, so after removeLoader no loading
            // row may remain from either showLoader.
            removeLoader()
        }
        assertEquals(5, groups.itemCount)
        assertEquals(groups.itemCount, groupsAnnounced)

        val tasks = TaskAdapter(teacherMode = false)
        val tasksAnnounced = announcedCount(tasks) {
            addTasks(List(4) { Task() })
            addLoadingItem()
            removeLoadingItem()
        }
        // No absolute row count is asserted for tasks; only the announced rows must match
        // itemCount.
        assertEquals(tasks.itemCount, tasksAnnounced)

        val questions = ForumQuestionAdapter()
        val questionsAnnounced = announcedCount(questions) {
            appendQuestions(List(3) { ForumQuestion(id = it) })
            showLoadingFooter()
            // Five rows at the end means the footer shown before the second page no longer counts
            // once that page is appended. Its removal has to be announced for the sum to reach
            // five.
            appendQuestions(List(2) { ForumQuestion(id = 10 + it) })
        }
        assertEquals(5, questions.itemCount)
        assertEquals(questions.itemCount, questionsAnnounced)
    }
}
