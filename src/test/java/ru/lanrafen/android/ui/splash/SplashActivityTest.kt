/*
 * Runs the splash once for each of four stored states and checks which activity it opens. Each
 * pass writes the login, anonymous, quiz started and quiz finished flags to PreferenceStore, then
 * builds a fresh splash. It waits until that splash has started another activity and checks that
 * the splash is finishing. Only the route to AuthActivity is also checked for the flag that asks
 * it to register after the start quiz.
 */
package ru.lanrafen.android.ui.splash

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
import ru.lanrafen.android.ui.auth.AuthActivity
import ru.lanrafen.android.ui.main.MainActivity
import ru.lanrafen.android.ui.quizzes.start.QuizStartActivity
import ru.lanrafen.android.ui.walkthrough.WalkThroughActivity
import testing.AppBackend
import testing.idleUntil

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    @get:Rule
    val backend = AppBackend()

    /**
     * The fields follow the order of the four setters below.
     */
    private class State(val loggedIn: Boolean, val anonymous: Boolean, val quizStarted: Boolean, val quizFinished: Boolean)

    @Test
    fun theSplashOpensTheScreenTheStoredStateCallsFor() {
        val prefs = GlobalContext.get().get<PreferenceStore>()
        // No login goes to the walkthrough, an anonymous quiz in progress goes back to the start
        // quiz, an anonymous finished quiz goes to sign-up, and a full account goes to the main
        // screen.
        mapOf(
            State(false, false, false, false) to WalkThroughActivity::class.java,
            State(true, true, true, false) to QuizStartActivity::class.java,
            State(true, true, false, true) to AuthActivity::class.java,
            State(true, false, false, true) to MainActivity::class.java
        ).forEach { (state, screen) ->
            runBlocking {
                // The setters suspend, so they run blocking before the splash reads them.
                prefs.setUserLogin(state.loggedIn)
                prefs.setUserAnonymous(state.anonymous)
                prefs.setQuizStarted(state.quizStarted)
                prefs.setStartQuizFinish(state.quizFinished)
            }
            val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            // The splash animation plays to its end, then the presenter routes.
            idleUntil { shadowOf(splash).peekNextStartedActivity() != null }
            // Consumes the intent peeked above, so the next pass waits for an intent of its own.
            val next = shadowOf(splash).nextStartedActivity
            assertEquals(screen.name, next.component!!.className)
            assertTrue(splash.isFinishing)
            if (screen == AuthActivity::class.java) {
                assertTrue(next.getBooleanExtra("extra.REGISTRATION_AFTER_START_QUIZ", false))
            }
        }
    }
}
