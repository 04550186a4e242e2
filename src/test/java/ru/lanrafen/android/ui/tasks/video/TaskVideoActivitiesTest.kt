/*
 * Tests video tasks. launched lets a plain host activity route a VIDEO task through launchTask and
 * returns the intent it started, so the player activity chosen can be checked. An empty link leads
 * to TaskVideoExoPlayerActivity, which plays to the end. The test then expects the
 * congratulations, the task marked solved on the server and, once that dialog closes, an
 * achievement. A YouTube link leads to TaskVideoYoutubeActivity.
 */
package ru.lanrafen.android.ui.tasks.video

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import app.data.Repository
import app.dialog.AchievementDialog
import app.dialog.CongratulationsDialog
import app.errors2.launchTask
import com.hitechrush.codegym.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.lanrafen.android.domain.entity.tasks.Task
import testing.AppBackend
import testing.idleUntil
import testing.openWithMenu

@RunWith(RobolectricTestRunner::class)
class TaskVideoActivitiesTest {

    @get:Rule
    val backend = AppBackend()

    private fun launched(videoLink: String): Intent {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        host.launchTask(Task(id = 304, key = "video-intro", type = "VIDEO", userStatus = "ASSIGNED", videoLink = videoLink))
        return shadowOf(host).nextStartedActivity
    }

    @Test
    fun theVideoPlayedToItsEndIsValidatedAndRewardedAndYoutubeLinksGetTheirOwnPlayer() {
        backend.signUp()
        runBlocking { GlobalContext.get().get<Repository>().getProfile() }
        // The stand-in's video-intro links to a movie on the stand-in, which the player plays through.
        val video = openWithMenu(TaskVideoExoPlayerActivity::class.java, launched(""))
        idleUntil { video.supportFragmentManager.findFragmentByTag(CongratulationsDialog::class.java.name) != null }
        // The Task passed in had no title, so "About Java" must come from the server.
        assertEquals("About Java", video.findViewById<TextView>(R.id.taskTitle).text)
        val account = backend.server.content.accounts.single()
        assertEquals(setOf("video-intro"), account.solved)
        (video.supportFragmentManager.findFragmentByTag(CongratulationsDialog::class.java.name) as CongratulationsDialog)
            .requireView().findViewById<View>(R.id.dialogCongratsCloseButton).performClick()
        // The achievement dialog shows only after the congratulations closes, and the wait also
        // covers the server recording 951 as reported.
        idleUntil { video.supportFragmentManager.findFragmentByTag(AchievementDialog::class.java.name) != null && 951 in account.reportedAchievements }

        // Only the link changes here, and a youtu.be link routes to the YouTube player.
        val intent = launched("https://youtu.be/intro")
        assertEquals(TaskVideoYoutubeActivity::class.java.name, intent.component!!.className)
        val youtube = openWithMenu(TaskVideoYoutubeActivity::class.java, intent)
        // The YouTube screen loads the same task's title from the server.
        idleUntil { youtube.findViewById<TextView>(R.id.taskTitle).text == "About Java" }
    }
}
