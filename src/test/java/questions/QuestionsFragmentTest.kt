/*
 * Exercises the help tab's question lists end to end against the test backend rule. A helper seeds
 * eleven questions, and the backend already holds one, "Why does main need static?". Another
 * helper opens the main screen on the help tab and returns its ViewPager, whose tab 0 lists all
 * questions and tab 1 lists the learner's own. The tests page, filter, search and open questions,
 * edit and delete one from its own screen, and check that the lists follow. They also check a
 * task-scoped list. Every wait goes through idleUntil, because the lists fill asynchronously.
 */
package questions

import android.Manifest
import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import app.questions.QuestionsPagerFragment
import app.widget.ext.fragmentAdapter
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.hitechrush.codegym.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.lanrafen.android.domain.entity.profile.User
import ru.lanrafen.android.domain.entity.questions.Question
import ru.lanrafen.android.domain.entity.questions.TaskInfo
import ru.lanrafen.android.domain.entity.tasks.TaskTitle
import ru.lanrafen.android.ui.help.questions.add.QuestionAddEditActivity
import ru.lanrafen.android.ui.help.questions.filter.QuestionsFilterActivity
import ru.lanrafen.android.ui.help.questions.question.QuestionActivity
import ru.lanrafen.android.ui.main.MainActivity
import testing.AppBackend
import testing.clickInPopup
import testing.idleUntil

@RunWith(RobolectricTestRunner::class)
class QuestionsFragmentTest {

    @get:Rule
    val backend = AppBackend()

    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** Eleven questions beside the seeded one, two pages: the oldest solved and about `hello`, the next the learner's. */
    private fun signUpWithQuestions() {
        backend.signUp()
        val learner = backend.server.content.accounts.single().user
        // The ids are 951 to 961 and createTime grows with n. Only n = 1 is solved and linked to
        // task "hello", and only n = 2 belongs to the signed-up learner.
        backend.server.content.questions += (1..11).map { n ->
            Question(950 + n, "q${950 + n}", if (n == 2) learner else User(), TaskInfo(301, "hello", "Say hello").takeIf { n == 1 },
                "Question $n", createTime = n.toLong(), type = "TASK", status = if (n == 1) "SOLVED" else "NEW", visibilityStatus = "PUBLIC")
        }
    }

    /**
     * Goes through the pager's fragment adapter, so the fragment for that tab must already have a
     * view, or requireView throws.
     */
    private fun ViewPager.list(tab: Int): RecyclerView = fragmentAdapter.getItem(tab).requireView().findViewById(R.id.recyclerView)

    /**
     * True only when the item count matches and position 0 is bound with that title; a row that is
     * not laid out yet gives null, so the check fails and idleUntil keeps waiting.
     */
    private fun RecyclerView.shows(count: Int, first: String) = adapter!!.itemCount == count &&
        findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.questionTitle)?.text == first

    /**
     * Set by openHelp; the first test uses it for the search view and to read the activity it
     * started.
     */
    private lateinit var main: MainActivity

    /** The help tab's pager, with its tabs of all questions and of the learner's. */
    private fun openHelp(): ViewPager {
        // The notification permission is granted before the main screen starts.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get()
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.help
        // The pager fragment is added asynchronously after the tab change, so its view is awaited
        // before it is looked up.
        idleUntil { main.supportFragmentManager.findFragmentByTag(QuestionsPagerFragment::class.java.name)?.view != null }
        return main.supportFragmentManager.findFragmentByTag(QuestionsPagerFragment::class.java.name)!!.requireView()
            .findViewById(R.id.viewPager)
    }

    @Test
    fun theHelpTabPagesFiltersSearchesListsMineAndOpensAQuestion() {
        signUpWithQuestions()
        val pager = openHelp()
        val all = pager.fragmentAdapter.getItem(0) as QuestionsFragment
        val list = pager.list(0)
        // The first page holds ten of the twelve questions, with the seeded question first.
        idleUntil { list.shows(10, "Why does main need static?") }
        // The next page starts after the ten shown: a page index as offset would repeat them.
        list.scrollToPosition(9)
        // Showing the last row of the first page pulls in the second page, bringing the count to
        // 11 seeded plus 1 existing.
        idleUntil { list.adapter!!.itemCount == 12 }

        // Only question 951 is SOLVED, so the filtered list holds just "Question 1".
        all.onFiltersApplied("", "", "SOLVED")
        idleUntil { list.shows(1, "Question 1") }
        all.onFiltersReset()
        idleUntil { list.shows(10, "Why does main need static?") }
        // Submitting the query matches only the seeded question, whose id is 501, which the opened
        // QuestionActivity must receive in its extra.
        main.searchView.setQuery("static", true)
        idleUntil { list.shows(1, "Why does main need static?") }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(QuestionActivity::class.java.name, opened.component!!.className)
        assertEquals(501, opened.getParcelableExtra<Question>("extra.QUESTION")!!.id)
        // Mine: only the learner's question.
        pager.currentItem = 1
        idleUntil { pager.list(1).shows(1, "Question 2") }
    }

    @Test
    fun theListTakesAQuestionEditedOrDeletedOnItsScreen() {
        signUpWithQuestions()
        val pager = openHelp()
        pager.currentItem = 1
        val mine = pager.list(1)
        idleUntil { mine.shows(1, "Question 2") }
        // A copy of the server's entry, so the question screen gets its own object rather than the
        // one the server keeps and edits.
        val own = backend.server.content.questions.single { it.title == "Question 2" }.copy()
        val question = Robolectric.buildActivity(QuestionActivity::class.java,
            Intent(app, QuestionActivity::class.java).putExtra("extra.QUESTION", own)).setup().get()
        idleUntil { question.findViewById<TextView>(R.id.questionTitle)?.text == "Question 2" }

        // Popup entry 3 starts the edit screen, which is then built from the intent the question
        // screen started.
        question.clickInPopup(R.id.more, 3)
        val edit = Robolectric.buildActivity(QuestionAddEditActivity::class.java, shadowOf(question).nextStartedActivity).setup().get()
        edit.findViewById<EditText>(R.id.questionTitle).setText("Question 2, clearer")
        edit.findViewById<EditText>(R.id.questionContent).setText("What does it print?")
        edit.findViewById<View>(R.id.addQuestionButton).performClick()
        // The edited title reaches the learner's list without the test reloading it.
        idleUntil { mine.shows(1, "Question 2, clearer") }

        // Opened again with the old copy, the screen still shows the new title, so it reloads the
        // question rather than showing only the extra.
        val again = Robolectric.buildActivity(QuestionActivity::class.java,
            Intent(app, QuestionActivity::class.java).putExtra("extra.QUESTION", own)).setup().get()
        idleUntil { again.findViewById<TextView>(R.id.questionTitle)?.text == "Question 2, clearer" }
        // Popup entry 2 deletes the question, and the learner's list empties.
        again.clickInPopup(R.id.more, 2)
        idleUntil { mine.adapter!!.itemCount == 0 }
    }

    @Test
    fun aTasksQuestionsScreenListsOnlyThatTasksQuestions() {
        signUpWithQuestions()
        val intent = Intent(app, QuestionsFilterActivity::class.java).putExtra("extra.TASK_TITLE", TaskTitle("hello", "Say hello"))
        val pager = Robolectric.buildActivity(QuestionsFilterActivity::class.java, intent).setup().get().findViewById<ViewPager>(R.id.viewPager)
        idleUntil { pager.list(0).shows(1, "Question 1") }
    }
}
