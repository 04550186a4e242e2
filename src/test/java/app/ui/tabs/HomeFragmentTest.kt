/*
 * Tests MainActivity's course tab, which is showing without any tab selection. The tab has a
 * quests page with nested level lists and a lectures page with filter, reset and search.
 * openCourseTab signs up and starts the activity. page takes HomeFragment's child fragment at an
 * index and waits for a row count. nextStarted takes the activity that a click launched off the
 * queue.
 */
package app.ui.tabs

import android.Manifest
import android.app.Application
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.hitechrush.codegym.R
import lectures.ui.LectureListFragment
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.lanrafen.android.domain.entity.lectures.Lecture
import ru.lanrafen.android.domain.entity.quests.Quest
import ru.lanrafen.android.domain.entity.quests.QuestLevel
import ru.lanrafen.android.ui.course.lectures.lecture.LectureActivity
import ru.lanrafen.android.ui.course.levels.LecturesInLevelActivity
import ru.lanrafen.android.ui.main.MainActivity
import ru.lanrafen.android.widgets.search.MaterialSearchView
import testing.AppBackend
import testing.idleUntil

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {

    @get:Rule
    val backend = AppBackend()

    private lateinit var main: MainActivity
    /**
     * Looked up by its class-name tag on every access, so it always reflects the current fragment.
     */
    private val home get() = main.supportFragmentManager.findFragmentByTag(HomeFragment::class.java.name) as HomeFragment

    private fun openCourseTab() {
        backend.signUp()
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get()
    }

    /** Page 0 (quests) or 1 (lectures) of the course tab, once it has that many rows and shows the first. */
    private fun page(index: Int, rows: Int): RecyclerView {
        // Child fragments are indexed in the order HomeFragment holds them: quests first, then
        // lectures.
        val list = home.childFragmentManager.fragments[index].requireView().findViewById<RecyclerView>(R.id.recyclerView)
        idleUntil { list.adapter!!.itemCount == rows && list.findViewHolderForAdapterPosition(0) != null }
        return list
    }

    private fun nextStarted(): Intent {
        idleUntil { shadowOf(main).peekNextStartedActivity() != null }
        return shadowOf(main).nextStartedActivity
    }

    @Test
    fun theQuestsShowTheirLevelsAndALevelOpensItsLectures() {
        openCourseTab()
        val quests = page(0, 2)
        // Each quest row holds its own RecyclerView of levels, which binds after the row, hence
        // the second wait.
        val levels = quests.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<RecyclerView>(R.id.recyclerViewLevels)
        idleUntil { levels.findViewHolderForAdapterPosition(0) != null }
        levels.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        val opened = nextStarted()
        assertEquals(LecturesInLevelActivity::class.java.name, opened.component!!.className)
        // The first level of the first quest opens that level's lectures, with both quest and
        // level passed as parcelables.
        assertEquals("QUEST_JAVA_SYNTAX", opened.getParcelableExtra<Quest>("extra.QUEST")!!.key)
        assertEquals(1, opened.getParcelableExtra<QuestLevel>("extra.QUEST_LEVEL")!!.level)
    }

    @Test
    fun theLectureListFiltersSearchesAndOpensALectureForItsResult() {
        openCourseTab()
        // Called first so the lectures page exists and has a view before page reads it.
        home.showLectures()
        page(1, 4)
        // The filter dialog hands its quest to the list; a reset brings every lecture back.
        val list = home.childFragmentManager.fragments[1] as LectureListFragment
        // Filtering by one quest key leaves 1 of the 4 lectures, and the reset restores all 4.
        list.onFiltersApplied("QUEST_JAVA_CORE", "", "")
        page(1, 1)
        list.onFiltersReset()
        page(1, 4)

        main.findViewById<MaterialSearchView>(R.id.searchView).setQuery("variables", true)
        val lectures = page(1, 1)
        lectures.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idleUntil { shadowOf(main).peekNextStartedActivity() != null }
        // The lecture is started for a result, so it is read with nextStartedActivityForResult
        // after the peek.
        val opened = shadowOf(main).nextStartedActivityForResult
        assertEquals(LectureActivity::class.java.name, opened.intent.component!!.className)
        assertEquals("variables", opened.intent.getParcelableExtra<Lecture>("extra.LECTURE")!!.key)
    }
}
