/*
 * Checks the level screen that lists a quest level's lectures. openLevel signs up and passes the
 * quest and its first level as extras. clickLecture waits until the row exists and is laid out
 * before tapping it. The first test opens the first lecture both from the list and from the
 * floating button. The second test taps a locked lecture the user cannot afford and expects a
 * ConfirmDialog instead of a started activity.
 */
package ru.lanrafen.android.ui.course.levels

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import app.data.Repository
import app.dialog.ConfirmDialog
import com.hitechrush.codegym.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.lanrafen.android.domain.entity.lectures.Lecture
import ru.lanrafen.android.ui.course.lectures.lecture.LectureActivity
import testing.AppBackend
import testing.idleUntil

@RunWith(RobolectricTestRunner::class)
class LecturesInLevelActivityTest {

    @get:Rule
    val backend = AppBackend()

    /** The level screen as QuestsFragment opens it, for the quest's first level. */
    private fun openLevel(questKey: String): LecturesInLevelActivity {
        backend.signUp()
        val repository = GlobalContext.get().get<Repository>()
        // Both lookups use first, which throws NoSuchElementException when the quest key or its
        // levels are missing.
        val (quest, level) = runBlocking {
            repository.getQuests().first { it.key == questKey } to repository.getQuestLevels(questKey).first()
        }
        val intent = Intent().putExtra("extra.QUEST", quest).putExtra("extra.QUEST_LEVEL", level)
        return Robolectric.buildActivity(LecturesInLevelActivity::class.java, intent).setup().get()
    }

    private fun LecturesInLevelActivity.list() = findViewById<RecyclerView>(R.id.recyclerView)

    private fun LecturesInLevelActivity.clickLecture(position: Int) {
        // Waits for the adapter to have the position and for the holder to be laid out, since the
        // tap below needs the holder.
        idleUntil { list().adapter!!.itemCount > position && list().findViewHolderForAdapterPosition(position) != null }
        list().findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    @Test
    fun theLevelShowsItsLecturesOpensAnAvailableOneAndTheRecommendation() {
        val screen = openLevel("QUEST_JAVA_SYNTAX")
        // The level header, then the level's two lectures.
        idleUntil { screen.list().adapter!!.itemCount == 3 }

        // Position 1 is the first lecture, just after the header row.
        screen.clickLecture(1)
        idleUntil { shadowOf(screen).peekNextStartedActivity() != null }
        // Taking the start off the queue here means the floating button's check below sees only
        // its own start.
        val opened = shadowOf(screen).nextStartedActivity
        assertEquals(LectureActivity::class.java.name, opened.component!!.className)
        assertEquals("hello-java", opened.getParcelableExtra<Lecture>("extra.LECTURE")!!.key)

        screen.findViewById<android.view.View>(R.id.openLectureFab).performClick()
        idleUntil { shadowOf(screen).peekNextStartedActivity() != null }
        assertEquals("hello-java", shadowOf(screen).nextStartedActivity.getParcelableExtra<Lecture>("extra.LECTURE")!!.key)
    }

    @Test
    fun aLockedLectureWithoutEnoughDarkMatterIsRefusedWithTheDialog() {
        val screen = openLevel("QUEST_JAVA_CORE")
        // This level's list has two rows, and the tap below goes to position 1.
        idleUntil { screen.list().adapter!!.itemCount == 2 }

        screen.clickLecture(1)
        idleUntil { screen.supportFragmentManager.findFragmentByTag(ConfirmDialog::class.java.name) != null }
        // A null means no activity was started, so the dialog stands in for opening the lecture.
        assertNull(shadowOf(screen).nextStartedActivity)
    }
}
