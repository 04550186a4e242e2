/*
 * Tests the lecture screen with the seeded "hello-java" lecture, opened through openWithMenu.
 * openLecture signs up and fills the lateinit repository and lecture fields, so each test calls it
 * first. The first test checks the content, tasks, quizzes and that opening sets the quest's level
 * and lesson to 1 and 1. It then checks the next button and a link inside the content. The second
 * test checks the bookmark, one reaction and the comments button.
 */
package ru.lanrafen.android.ui.course.lectures.lecture

import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.data.Repository
import com.hitechrush.codegym.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.lanrafen.android.domain.entity.lectures.Lecture
import ru.lanrafen.android.ui.discussions.DiscussionsActivity
import testing.AppBackend
import testing.idleUntil
import testing.openWithMenu
import testing.shows
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LectureActivityTest {

    @get:Rule
    val backend = AppBackend()

    /**
     * Both fields are set only by openLecture. Reading them before it runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var repository: Repository
    private lateinit var lecture: Lecture

    /** The first lecture, as the level screen opens it. */
    private fun openLecture(): LectureActivity {
        backend.signUp()
        repository = GlobalContext.get().get()
        lecture = runBlocking { repository.getLecture("hello-java") }
        return openWithMenu(LectureActivity::class.java, Intent().putExtra("extra.LECTURE", lecture))
    }

    @Test
    fun aLectureIsMarkedOpenedShowsItsContentTasksAndQuizzesAndGoesToTheNextOrALinkedOne() {
        val screen = openLecture()
        val title = screen.findViewById<TextView>(R.id.lectureTitle)
        val tasks = screen.findViewById<RecyclerView>(R.id.tasksRecyclerView)
        val quizzes = screen.findViewById<RecyclerView>(R.id.quizzesRecyclerView)
        // Waits for the title and the single quiz before the WebView content is read.
        idleUntil { title.text.toString() == "Hello, Java" && quizzes.adapter!!.itemCount == 1 }

        val page = shadowOf(screen.findViewById<WebView>(R.id.webView)).lastLoadDataWithBaseURL.data
        // The page HTML is passed as the failure message, so a failed check prints what was
        // loaded.
        assertTrue(page, page.contains(lecture.content))
        // The lesson's code and typing tasks.
        idleUntil { tasks.adapter!!.itemCount >= 2 }
        val quest = runBlocking { repository.getQuests().first { it.key == lecture.quest.key } }
        // Compares level and lesson as a pair: opening the first lecture leaves the quest at level
        // 1, lesson 1.
        assertEquals(1 to 1, quest.userLevel to quest.userLesson)

        // The next button takes taps 600 ms apart from the clock's start on; the test clock starts near 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        screen.findViewById<View>(R.id.nextLectureButton).performClick()
        idleUntil { title.text.toString() == "Console output" }

        // A link in the content opens the lecture it names.
        val webView = screen.findViewById<WebView>(R.id.webView)
        // Calls the WebView client's shouldOverrideUrlLoading directly, as a tap on a link would.
        // The lecture started must have the key "variables", the last path segment of the link.
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "https://lanrafen.example/quests/lectures/variables")
        idleUntil { shadowOf(screen).peekNextStartedActivity() != null }
        assertEquals("variables", shadowOf(screen).nextStartedActivity.getParcelableExtra<Lecture>("extra.LECTURE")!!.key)
    }

    @Test
    fun theReadersBookmarkAndLikeReachTheServerAndTheCommentsOpenTheDiscussion() {
        val screen = openLecture()
        idleUntil { screen.findViewById<TextView>(R.id.lectureTitle).text.toString() == "Hello, Java" }

        shadowOf(screen).clickMenuItem(R.id.addBookmark)
        idleUntil { screen.shows(screen.getString(R.string.bookmark_lecture_added)) }
        assertTrue(runBlocking { repository.isBookmarkAdded(lecture.key) })

        // The likes button opens the sheet of reactions; the first one is picked.
        screen.findViewById<View>(R.id.likesButton).performClick()
        // Idles a second of main looper time after opening the sheet, then taps the reaction at
        // position 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val likes = screen.findViewById<RecyclerView>(R.id.recyclerViewLikes)
        likes.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idleUntil { screen.findViewById<TextView>(R.id.lectureLikesCount).text.toString() == "1" }

        screen.findViewById<View>(R.id.commentsButton).performClick()
        // nextStartedActivity takes the start off the queue and must name DiscussionsActivity.
        assertEquals(DiscussionsActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }
}
