/*
 * Walks the start quiz as a new user reaches it from the walkthrough. The step shown is always the
 * first child of rootFrame, and tap clicks a view on it, then idles until another step replaces
 * it. startIn opens the walkthrough, follows its start button into QuizStartActivity, passes the
 * welcome and picks a language row. awaitSignUp then checks that registration is asked for, what
 * the preferences record and that the first quest is active. One test goes through the survey and
 * ten level questions, recreating the activity midway; the other test picks a language that goes
 * straight to sign-up.
 */
package ru.lanrafen.android.ui.quizzes.start

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.data.Repository
import com.hitechrush.codegym.R
import kotlinx.coroutines.runBlocking
import managers.PreferenceStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.lanrafen.android.ui.walkthrough.WalkThroughActivity
import testing.AppBackend
import testing.idleUntil
import java.time.Duration
import android.os.Looper
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class QuizStartActivityTest {

    @get:Rule
    val backend = AppBackend()

    private lateinit var quiz: QuizStartActivity

    private fun step(): View = quiz.findViewById<FrameLayout>(R.id.rootFrame).getChildAt(0)

    /** Clicks a view of the step shown and waits for the next step. */
    private fun tap(id: Int) {
        val shown = step()
        shown.findViewById<View>(id).performClick()
        // Reference comparison: a new step is a new view, even when it shows the same layout.
        idleUntil { step() !== shown }
    }

    private fun levelQuestion() = step().findViewById<TextView>(R.id.findOutLevelTitle).text.toString()

    /** The start quiz as the walkthrough opens it, past its welcome to the language picked at that row. */
    private fun startIn(language: Int): ActivityController<QuizStartActivity> {
        val walkThrough = Robolectric.buildActivity(WalkThroughActivity::class.java).setup().get()
        walkThrough.findViewById<View>(R.id.start).performClick()
        // The quiz is built from the very intent the walkthrough started, so its extras are those
        // of a real launch.
        val controller = Robolectric.buildActivity(QuizStartActivity::class.java, shadowOf(walkThrough).nextStartedActivity).setup()
        quiz = controller.get()
        tap(R.id.startQuiz1)
        val languages = step().findViewById<RecyclerView>(R.id.recyclerView)
        // Waits until the row at that position is bound, because findViewHolderForAdapterPosition
        // returns null before layout.
        idleUntil { languages.findViewHolderForAdapterPosition(language) != null }
        // The language rows take no second tap within 600 ms of the device's start, where Robolectric's clock stands.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        languages.findViewHolderForAdapterPosition(language)!!.itemView.performClick()
        return controller
    }

    private fun awaitSignUp() {
        // The registration screen is started asynchronously, so this peeks until an intent is
        // queued and then consumes it.
        idleUntil { shadowOf(quiz).peekNextStartedActivity() != null }
        val auth = shadowOf(quiz).nextStartedActivity
        assertEquals("ru.lanrafen.android.ui.auth.AuthActivity", auth.component?.className)
        assertTrue(auth.getBooleanExtra("extra.REGISTRATION_AFTER_START_QUIZ", false))
        val prefs = GlobalContext.get().get<PreferenceStore>()
        // Anonymous, start quiz finished and quiz no longer started: the stored state that
        // SplashActivityTest routes to AuthActivity.
        assertTrue(prefs.isUserAnonymous() && prefs.isStartQuizFinished() && !prefs.isQuizStarted())
        assertEquals("ACTIVE", runBlocking { GlobalContext.get().get<Repository>().getQuests() }.first().userStatus)
    }

    @Test
    fun anonymousUserTakesTheSurveyAndLevelTestGetsTheQuestAndIsAskedToSignUp() {
        val controller = startIn(0)
        idleUntil { step().findViewById<View>(R.id.javaDeveloperCard) != null }
        listOf(R.id.javaDeveloperCard, R.id.gameStyleCard, R.id.motivationYesCard, R.id.quizThemeLight, R.id.experienceYesCard,
            R.id.startQuiz2).forEach(::tap)

        // Ten questions of the level test, the right (first) answer each time; the screen is recreated on the way.
        repeat(10) { n ->
            if (n == 4) {
                // At the fifth question the activity is recreated, as on rotation, and the same
                // question must come back. quiz is reassigned because recreate makes a new
                // instance.
                val asked = levelQuestion()
                controller.recreate()
                quiz = controller.get()
                assertEquals(asked, levelQuestion())
            }
            // Clicks the first answerContainer found in the step, which the test takes as the
            // right answer.
            step().findViewById<View>(R.id.answerContainer).performClick()
            tap(R.id.nextQuestionButton)
        }
        // Moves the main looper's clock on 12 seconds, so that whatever the result step delays has
        // run before getCourse is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12))
        step().findViewById<View>(R.id.getCourse).performClick()

        awaitSignUp()
    }

    @Test
    fun aLanguageWithoutStartQuizzesGetsTheQuestAtOnce() {
        // Row position 5 in the language list. Going by the test's name, this language has no
        // start quizzes, so no survey comes before sign-up.
        val hindi = 5
        startIn(hindi)
        awaitSignUp()
    }
}
