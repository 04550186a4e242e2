/*
 * Tests the help question form for asking, editing and refusing an empty title, mainly by watching
 * what the form broadcasts. open registers a local broadcast receiver for the added and changed
 * actions, which collects every intent into broadcasts, then builds the form with optional extras.
 * submit fills both fields and presses the add button. broadcastQuestion takes the question out of
 * the one broadcast with a given action.
 */
package ru.lanrafen.android.ui.help.questions.add

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.test.core.app.ApplicationProvider
import app.data.Repository
import com.hitechrush.codegym.R
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.lanrafen.android.domain.entity.questions.Question
import ru.lanrafen.android.ui.help.questions.add.QuestionAddEditActivity.Companion.EXTRA_QUESTION
import ru.lanrafen.android.ui.help.questions.add.QuestionAddEditActivity.Companion.QUESTION_ADDED_ACTION
import ru.lanrafen.android.ui.help.questions.add.QuestionAddEditActivity.Companion.QUESTION_CHANGED_ACTION
import testing.AppBackend
import testing.idleUntil

@RunWith(RobolectricTestRunner::class)
class QuestionAddEditActivityTest {

    @get:Rule
    val backend = AppBackend()

    /**
     * Resolved from Koin on every use, after the backend rule has run, and not when the test
     * instance is created.
     */
    private val repository get() = GlobalContext.get().get<Repository>()

    /** The broadcasts the question lists receive. */
    private val broadcasts = mutableListOf<Intent>()

    /**
     * Each call registers one more receiver, so every test opens the form once; a second open
     * would record each broadcast twice and make the single in broadcastQuestion fail.
     */
    private fun open(extras: Intent.() -> Unit = {}): QuestionAddEditActivity {
        val context = ApplicationProvider.getApplicationContext<Context>()
        LocalBroadcastManager.getInstance(context).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                broadcasts += intent
            }
        }, IntentFilter().apply { addAction(QUESTION_ADDED_ACTION); addAction(QUESTION_CHANGED_ACTION) })
        return Robolectric.buildActivity(QuestionAddEditActivity::class.java,
            Intent(context, QuestionAddEditActivity::class.java).apply(extras)).setup().get()
    }

    private fun QuestionAddEditActivity.submit(title: String, content: String) {
        findViewById<EditText>(R.id.questionTitle).setText(title)
        findViewById<EditText>(R.id.questionContent).setText(content)
        findViewById<View>(R.id.addQuestionButton).performClick()
    }

    /**
     * Throws unless exactly one recorded broadcast has the action and it carries a question.
     */
    private fun broadcastQuestion(action: String) = broadcasts.single { it.action == action }.getParcelableExtra<Question>(EXTRA_QUESTION)!!

    @Test
    fun asksAQuestionAboutATaskFoundBySearchWithItsSolutionAttached() {
        backend.signUp()
        val activity = open()
        val search = activity.findViewById<AutoCompleteTextView>(R.id.taskTitleSearch)
        search.setText("Say")
        // Moves the main looper's clock forward one second so that delayed search work on the
        // typed text runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        idleUntil { search.adapter?.count == 1 }
        // The listener gets a ListView holding the search adapter as its parent, so position 0
        // picks the one task found.
        search.onItemClickListener.onItemClick(ListView(activity).apply { adapter = search.adapter }, null, 0, 0)
        // Waits until choosing the task has turned on the code attach switch; the broadcast
        // question then carries solution info.
        idleUntil { activity.findViewById<CompoundButton>(R.id.codeAttachSwitch).isChecked }

        activity.submit("Nothing printed", "Why is nothing printed?")
        idleUntil { activity.isFinishing }
        val question = broadcastQuestion(QUESTION_ADDED_ACTION)
        // The task found by the text Say has the key hello.
        assertEquals("hello", question.taskInfo?.key)
        assertNotNull(question.taskSolutionInfo)
    }

    @Test
    fun editsAQuestion() {
        backend.signUp()
        // Asked with no task key and no solution flag.
        val asked = runBlocking { repository.addQuestion("Loops", "How?", null, null) }
        val activity = open { putExtra(EXTRA_QUESTION, asked) }

        activity.submit("Loops in Java", "How does a loop end?")
        idleUntil { activity.isFinishing }
        assertEquals("Loops in Java", broadcastQuestion(QUESTION_CHANGED_ACTION).title)
        // Read back through the repository, so the change was stored and not only broadcast.
        assertEquals("How does a loop end?", runBlocking { repository.getQuestion(asked.id) }.content)
    }

    @Test
    fun refusesAQuestionWithAnEmptyTitle() {
        backend.signUp()
        val activity = open()

        activity.submit("", "Why is nothing printed?")
        idleUntil { activity.findViewById<TextView>(R.id.snackbarText)?.text == activity.getString(R.string.error_question_empty_title) }
        assertFalse(activity.isFinishing)
        // A refused question sends neither broadcast.
        assertTrue(broadcasts.isEmpty())
    }
}
