/*
 * Exercises the bookmarks screen with the backend rule. Each test signs up a fresh user, seeds
 * state through the Repository taken from Koin, and builds BookmarksActivity with Robolectric.
 * Pages of its ViewPager are read through page, which switches tabs and waits on the fragment's
 * view. The first test walks six tabs in order and checks which screen a tap on the only row
 * starts. The second checks the empty view. The third toggles a bookmark on the question screen
 * and opens a new bookmarks screen after each toggle to see the change.
 */
package ru.lanrafen.android.ui.bookmarks

import android.content.Intent
import android.view.View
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
import ru.lanrafen.android.ui.help.questions.question.QuestionActivity
import testing.AppBackend
import testing.idleUntil

@RunWith(RobolectricTestRunner::class)
class BookmarksActivityTest {

    @get:Rule
    val backend = AppBackend()

    /**
     * The lambda runs with the Repository as its receiver, and only the id of the discussion it
     * returns is bookmarked. Every test calls this only after backend.signUp, so the bookmark
     * belongs to that user.
     */
    private fun bookmark(discussion: suspend Repository.() -> Discussion) = runBlocking {
        GlobalContext.get().get<Repository>().run { addToBookmark(discussion().id) }
    }

    /** Selects the tab and gives its page once the page shows what the condition waits for. */
    private fun BookmarksActivity.page(tab: Int, loaded: (View) -> Boolean): View {
        // The tab is set before the fragment is taken. The wait reads fragment.view, which stays
        // null until the page is created, and the == true check turns that null into false, so the
        // wait goes on instead of failing.
        val pager = findViewById<ViewPager>(R.id.viewPager)
        pager.currentItem = tab
        val fragment = pager.fragmentAdapter.getItem(tab)
        idleUntil { fragment.view?.let(loaded) == true }
        return fragment.requireView()
    }

    @Test
    fun eachTabListsItsKindOfBookmarkAndOpensTheItem() {
        // Five bookmarks are seeded, yet the loop below expects exactly one row on each of six
        // tabs.
        backend.signUp()
        bookmark { getDiscussionByPostId(801) }
        bookmark { getDiscussionByLectureId(101) }
        bookmark { getDiscussionByTaskId(301) }
        bookmark { getDiscussionByQuestionId(501) }
        bookmark { getDiscussionByForumId(601) }
        val activity = Robolectric.buildActivity(BookmarksActivity::class.java).setup().get()

        // The list index doubles as the tab number, so the order must match the pager's tabs. Each
        // entry is the class name under the ui package that tapping the row must start.
        listOf("community.posts.post.PostActivity", "course.lectures.lecture.LectureActivity", "ide.IDEActivity",
            "help.questions.question.QuestionActivity", "forum.question.ForumQuestionActivity", "discussions.DiscussionsActivity"
        ).forEachIndexed { tab, screen ->
            val list = activity.page(tab) { it.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount == 1 }
                .findViewById<RecyclerView>(R.id.recyclerView)
            list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            // peekNextStartedActivity only looks at the start. nextStartedActivity in the
            // assertion takes it off the queue, so the next pass of the loop sees only its own
            // start.
            idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
            assertEquals("ru.lanrafen.android.ui.$screen", shadowOf(activity).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun aTabWithNoBookmarksShowsTheEmptyView() {
        backend.signUp()
        val activity = Robolectric.buildActivity(BookmarksActivity::class.java).setup().get()

        val title = activity.getString(R.string.empty_bookmarks_title)
        // No bookmarks were added, so tab 1 waits for the empty title. The layout holding it is
        // then checked for visibility.
        val empty = activity.page(1) { it.findViewById<TextView>(R.id.emptyViewTitle).text == title }.findViewById<View>(R.id.layoutEmptyView)
        assertEquals(View.VISIBLE, empty.visibility)
    }

    @Test
    fun aBookmarkAddedAndRemovedOnTheQuestionScreenShowsInTheTab() {
        backend.signUp()
        val intent = Intent(ApplicationProvider.getApplicationContext(), QuestionActivity::class.java)
            .putExtra("extra.QUESTION", runBlocking { GlobalContext.get().get<Repository>().getQuestion(501) })
        val question = Robolectric.buildActivity(QuestionActivity::class.java, intent).setup().get()
        // A comments count of "1" is taken as the sign that the question has loaded.
        idleUntil { question.findViewById<TextView>(R.id.questionCommentsCount).text == "1" }
        // Clicks the bookmark menu item, then waits until the toolbar icon was built from the
        // expected drawable: ic_bookmark_added after adding, ic_bookmark after removing.
        fun toggle(icon: Int) {
            shadowOf(question).clickMenuItem(R.id.addBookmark)
            idleUntil { shadowOf(question.getToolbar().menu.findItem(R.id.addBookmark).icon).createdFromResId == icon }
        }
        // A new BookmarksActivity is built on each call, so the list is loaded again after every
        // toggle. Tab 3 matches the question screen's place in the first test's list.
        fun questionsTab(loaded: (View) -> Boolean) = Robolectric.buildActivity(BookmarksActivity::class.java).setup().get().page(3, loaded)

        toggle(R.drawable.ic_bookmark_added)
        questionsTab { it.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount == 1 }
        toggle(R.drawable.ic_bookmark)
        questionsTab { it.findViewById<TextView>(R.id.emptyViewTitle).text == question.getString(R.string.empty_bookmarks_title) }
    }
}
