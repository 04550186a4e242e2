/*
 * Drives the quiz screen under Robolectric against the AppBackend rule. startQuiz signs up,
 * fetches quiz "java-syntax-1" through the Koin repository and opens the activity with that quiz
 * as the "extra.QUIZ" extra. The helpers read the question from the web view's last loaded data,
 * tap an answer row and press next. Each test waits with idleUntil for the next question before it
 * acts. Afterwards it fetches the quiz again and checks the user's quiz info that the server now
 * reports.
 */
package ru.lanrafen.android.ui.quizzes.app.quiz

import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import app.data.Repository
import com.hitechrush.codegym.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.AppBackend
import testing.idleUntil
import testing.openWithMenu

@RunWith(RobolectricTestRunner::class)
class QuizAppActivityTest {

    @get:Rule
    val backend = AppBackend()

    private lateinit var repository: Repository
    private lateinit var screen: QuizAppActivity

    /**
     * Sets both lateinit fields, so every test must call it before any helper.
     */
    private fun startQuiz() {
        backend.signUp()
        repository = GlobalContext.get().get()
        val quiz = runBlocking { repository.getQuiz("java-syntax-1") }
        screen = openWithMenu(QuizAppActivity::class.java, Intent().putExtra("extra.QUIZ", quiz))
    }

    /** The text of the question on screen, as its web view was given it. */
    private fun question(): String? = screen.findViewById<WebView?>(R.id.webViewContent)
        ?.let { shadowOf(it).lastLoadDataWithBaseURL?.data }

    /**
     * Sends a bare ACTION_UP touch event, not performClick, to the container of the answer row at
     * index in the answers list; index 0 is the first answer.
     */
    private fun chooseAnswer(index: Int) {
        val answers = screen.findViewById<ViewGroup>(R.id.questionAnswersContainer)
        answers.getChildAt(index).findViewById<View>(R.id.answerContainer)
            .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
    }

    private fun next() = screen.findViewById<View>(R.id.nextQuestionButton).performClick()

    @Test
    fun eachAnswerIsSentAndTheLastOneEndsInTheCongratulations() {
        startQuiz()
        idleUntil { question()?.contains("Which call prints a line?") == true }
        chooseAnswer(0)
        next()
        idleUntil { question()?.contains("Which method does a program start in?") == true }
        chooseAnswer(0)
        next()
        // The title web view leaving the hierarchy is the sign that the last answer has moved the
        // screen on to its congratulations.
        idleUntil { screen.findViewById<View?>(R.id.webViewTitle) == null }

        assertEquals(View.INVISIBLE, screen.findViewById<View>(R.id.nextQuestionButton).visibility)
        val result = runBlocking { repository.getQuiz("java-syntax-1") }.userQuizInfo
        // Status and result status are compared as one list, so a failure shows both.
        assertEquals(listOf("CLOSED", "PASSED"), listOf(result.status, result.resultStatus))
        assertEquals(2, result.questionsPassedCount)
    }

    @Test
    fun nextWithNoAnswerChosenSkipsToTheNextQuestionAndSendsNothing() {
        startQuiz()
        idleUntil { question()?.contains("Which call prints a line?") == true }
        // Next is pressed with no answer chosen; the quiz must stay IN_PROGRESS with no vote
        // counted.
        next()
        idleUntil { question()?.contains("Which method does a program start in?") == true }

        val result = runBlocking { repository.getQuiz("java-syntax-1") }.userQuizInfo
        assertEquals("IN_PROGRESS", result.status)
        assertEquals(0, result.questionsVoteCount)
    }
}
