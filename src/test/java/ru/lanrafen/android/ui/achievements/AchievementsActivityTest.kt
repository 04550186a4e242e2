/*
 * Checks that the achievements screen shows the signed-up user's profile row followed by the
 * achievements earned. Before the screen opens, the test solves task "hello" through the
 * repository so the backend has progress to report.
 */
package ru.lanrafen.android.ui.achievements

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.data.Repository
import com.hitechrush.codegym.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testing.AppBackend
import testing.idleUntil

@RunWith(RobolectricTestRunner::class)
class AchievementsActivityTest {

    @get:Rule
    val backend = AppBackend()

    /**
     * Uses !!, so it throws unless that row is already bound; callers wait for the row first.
     */
    private fun RecyclerView.textAt(position: Int, id: Int) =
        findViewHolderForAdapterPosition(position)!!.itemView.findViewById<TextView>(id).text.toString()

    @Test
    fun theScreenShowsTheProfileAndItsAchievementsAsFarAsItGot() {
        backend.signUp(name = "Ada")
        // Solving task "hello" is the progress behind the "First step" achievement and its 1/1
        // points.
        runBlocking { GlobalContext.get().get<Repository>().validateTask("hello") }
        val screen = Robolectric.buildActivity(AchievementsActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        // Waits for row 2 to be bound as well as for the count, since textAt needs bound rows.
        idleUntil { list.adapter!!.itemCount == 3 && list.findViewHolderForAdapterPosition(2) != null }
        assertEquals("Ada", list.textAt(0, R.id.displayName))
        assertEquals("First step", list.textAt(1, R.id.achievementTitle))
        assertEquals("1/1", list.textAt(2, R.id.achievementPoints))
    }
}
