/*
 * Checks the walkthrough. It pages the ViewPager through all four pages and confirms that the
 * first and fourth headers appear. It then checks that start opens the start quiz and finishes the
 * walkthrough, and that the sign-in link on a second instance opens AuthActivity set to sign-in
 * rather than registration.
 */
package ru.lanrafen.android.ui.walkthrough

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.hitechrush.codegym.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.AppBackend
import testing.idleUntil
import testing.shows

@RunWith(RobolectricTestRunner::class)
class WalkThroughActivityTest {

    @get:Rule
    val backend = AppBackend()

    @Test
    fun pagesThroughFourPagesThenOpensTheStartQuizOrSignIn() {
        val walkThrough = Robolectric.buildActivity(WalkThroughActivity::class.java).setup().get()
        val pager = walkThrough.findViewById<ViewPager>(R.id.viewPager)
        // Each page is selected in turn, so every page has been created before the headers are
        // looked for.
        for (page in 0 until 4) {
            pager.currentItem = page
            idleUntil { true }
        }
        assertEquals(4, pager.adapter!!.count)
        listOf(R.string.get_started_first_fragment_header, R.string.get_started_fourth_fragment_header)
            .forEach { assertTrue(walkThrough.shows(walkThrough.getString(it))) }

        walkThrough.findViewById<View>(R.id.start).performClick()
        assertEquals(
            "ru.lanrafen.android.ui.quizzes.start.QuizStartActivity",
            shadowOf(walkThrough).nextStartedActivity.component?.className
        )
        assertTrue(walkThrough.isFinishing)

        // A fresh instance, because the first one is finishing.
        val again = Robolectric.buildActivity(WalkThroughActivity::class.java).setup().get()
        again.findViewById<View>(R.id.enterTextViewLink).performClick()
        val auth = shadowOf(again).nextStartedActivity
        assertEquals("ru.lanrafen.android.ui.auth.AuthActivity", auth.component?.className)
        // The default here is true, so false proves the extra was set to false rather than left
        // out.
        assertEquals(false, auth.getBooleanExtra("extra.SHOW_REGISTRATION_FRAGMENT", true))
    }
}
