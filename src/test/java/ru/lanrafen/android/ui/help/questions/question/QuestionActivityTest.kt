/*
 * Tests the help question screen, which receives a whole Question as its extra: a question with no
 * task, the author's menu actions, and a question with an attached solution. open wraps a question
 * in extra.QUESTION and sets the screen up, and title reads the title view or returns null. More
 * menu items are picked by number through clickInPopup.
 */
package ru.lanrafen.android.ui.help.questions.question

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import app.data.Repository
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
import ru.lanrafen.android.domain.entity.questions.Question
import testing.AppBackend
import testing.clickInPopup
import ui.taskfiles.TaskFilesFragment2
import testing.idleUntil

@RunWith(RobolectricTestRunner::class)
class QuestionActivityTest {

    @get:Rule
    val backend = AppBackend()

    private val repository get() = GlobalContext.get().get<Repository>()

    private fun open(question: Question) = Robolectric.buildActivity(QuestionActivity::class.java,
        Intent(ApplicationProvider.getApplicationContext(), QuestionActivity::class.java).putExtra("extra.QUESTION", question))
        .setup().get()

    private fun QuestionActivity.title() = findViewById<TextView>(R.id.questionTitle)?.text?.toString()

    @Test
    fun showsTheQuestionWithItsFontSizeAndOpensItsDiscussion() {
        backend.signUp()
        // Question 501 comes from the backend, with one comment and no task.
        val activity = open(runBlocking { repository.getQuestion(501) })

        idleUntil { activity.title() == "Why does main need static?" && activity.findViewById<TextView>(R.id.questionCommentsCount).text == "1" }
        // The question has no task, so none of the task's views show.
        assertTrue(listOf(R.id.questionTaskTitle, R.id.questionType, R.id.questionTypeIcon, R.id.questionTaskInfo)
            .none { activity.findViewById<View>(it).isShown })
        // More item 4 on this screen switches the toolbar into font size mode.
        activity.clickInPopup(R.id.more, 4)
        assertTrue(activity.getToolbar().menu.findItem(R.id.applyFontSize).isVisible)
        activity.findViewById<View>(R.id.comments).performClick()
        // Tapping the comments view starts the discussions screen.
        assertEquals("ru.lanrafen.android.ui.discussions.DiscussionsActivity", shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun theAuthorMarksTheQuestionSolvedEditsAndDeletesIt() {
        backend.signUp()
        // Added by the signed-in account, so the author's menu items apply.
        val question = runBlocking { repository.addQuestion("Loops", "How does a loop end?", null, null) }
        val activity = open(question)
        idleUntil { activity.title() == "Loops" }

        // Item 1 marks the question solved, item 3 starts editing and closes the screen, and item
        // 2 deletes the question.
        activity.clickInPopup(R.id.more, 1)
        idleUntil { activity.findViewById<TextView>(R.id.questionStatus).text == activity.getString(R.string.question_status_solved) }
        activity.clickInPopup(R.id.more, 3)
        val edit = shadowOf(activity).nextStartedActivity
        assertEquals("ru.lanrafen.android.ui.help.questions.add.QuestionAddEditActivity", edit.component!!.className)
        assertEquals(question.id, edit.getParcelableExtra<Question>("extra.QUESTION")!!.id)
        assertTrue(activity.isFinishing)

        // Editing closed the first screen, so the question is opened again to delete it.
        val again = open(question)
        idleUntil { again.title() == "Loops" }
        again.clickInPopup(R.id.more, 2)
        idleUntil { again.isFinishing }
        // A deleted question is still readable through the repository, with its visibility status
        // set to DELETED.
        assertEquals("DELETED", runBlocking { repository.getQuestion(question.id) }.visibilityStatus)
    }

    @Test
    fun showsTheSolutionFilesAttachedToTheQuestion() {
        backend.signUp()
        // Asked about the hello task with its solution attached, which makes it a practice
        // question.
        val activity = open(runBlocking { repository.addQuestion("Nothing printed", "Why is nothing printed?", "hello", true) })
        idleUntil { activity.title() == "Nothing printed" }
        assertEquals(activity.getString(R.string.question_practice), activity.findViewById<TextView>(R.id.questionType).text)

        activity.findViewById<View>(R.id.code).performClick()
        // The code button shows the files fragment under its class name tag, and the fragment's
        // pager then holds one file.
        val files = activity.supportFragmentManager.findFragmentByTag(TaskFilesFragment2::class.java.name)!!
        idleUntil { files.isVisible && files.requireView().findViewById<ViewPager>(R.id.viewPager).adapter?.count == 1 }
    }
}
