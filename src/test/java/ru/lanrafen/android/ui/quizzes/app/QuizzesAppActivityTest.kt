/*
 * Opens the quizzes screen and checks its status tabs. The available tab lists one quiz and the
 * in-progress tab lists none, and tapping the available quiz starts QuizAppActivity for a result
 * with request code 99 and that quiz's key.
 */
package ru.lanrafen.android.ui.quizzes.app

import androidx.recyclerview.widget.RecyclerView
import com.hitechrush.codegym.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.lanrafen.android.domain.entity.quiz.Quiz
import ru.lanrafen.android.ui.quizzes.app.quiz.QuizAppActivity
import testing.AppBackend
import testing.idleUntil

@RunWith(RobolectricTestRunner::class)
class QuizzesAppActivityTest {

    @get:Rule
    val backend = AppBackend()

    @Test
    fun eachTabListsTheQuizzesOfItsStatusAndOneOpensForAResult() {
        backend.signUp()
        val screen = Robolectric.buildActivity(QuizzesAppActivity::class.java).setup().get()
        // Finds the tab fragment whose arguments carry the given status and returns its list;
        // first() throws if no fragment carries that status.
        fun tab(status: String) = screen.supportFragmentManager.fragments
            .first { it.arguments?.getString("extra.QUIZ_STATUS") == status }
            .requireView().findViewById<RecyclerView>(R.id.recyclerView)

        // The lesson quiz is new to this user; the start quizzes belong to no quest.
        idleUntil { tab("AVAILABLE").adapter!!.itemCount == 1 }
        assertEquals(0, tab("IN_PROGRESS").adapter!!.itemCount)

        // The adapter count can be set before the row is bound, so the click first waits for the
        // view holder.
        idleUntil { tab("AVAILABLE").findViewHolderForAdapterPosition(0) != null }
        tab("AVAILABLE").findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val started = shadowOf(screen).nextStartedActivityForResult
        assertEquals(99, started.requestCode)
        assertEquals(QuizAppActivity::class.java.name, started.intent.component!!.className)
        assertEquals("java-syntax-1", started.intent.getParcelableExtra<Quiz>("extra.QUIZ")!!.key)
    }
}
