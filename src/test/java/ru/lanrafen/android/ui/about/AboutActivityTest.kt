/*
 * Starts the about screen through the real application and checks the version text and that the
 * YouTube follow button opens its link. tearDown stops Koin because the application starts it and
 * no backend rule does it here.
 */
package ru.lanrafen.android.ui.about

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.hitechrush.codegym.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AboutActivityTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun showsTheVersionAndOpensTheFollowLinks() {
        val screen = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        // The exact version and build text the screen formats; a change to the build's version
        // breaks this assertion.
        assertEquals("Version 1.0.71:100071", screen.findViewById<TextView>(R.id.version).text.toString())

        screen.findViewById<View>(R.id.youtubeFollowButton).performClick()
        val opened = shadowOf(screen).nextStartedActivity
        // The button starts a plain ACTION_VIEW whose data is the link string resource, not a
        // screen inside the app.
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(screen.getString(R.string.link_follow_youtube), opened.dataString)
    }
}
