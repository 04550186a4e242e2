/*
 * Runs MainActivity on Robolectric against the backend rule, and each test reads the server
 * account back. launching() grants the notification permission before setup, so the screen starts
 * with it already held. nextStarted() waits until an intent is queued, peeking so that the wait
 * does not consume it, and then takes it. The tests cover the drawer header and unread chip, the
 * finish-profile banner, the level-up and achievement dialogs, tab and drawer routing, search and
 * exit on back, and deep links, push taps and the new-tasks broadcast.
 */
package ru.lanrafen.android.ui.main

import android.Manifest
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.test.core.app.ApplicationProvider
import app.data.Repository
import app.dialog.AchievementDialog
import app.dialog.LevelUpDialogFragment
import app.dialog.SimpleDialogFragment
import app.tasks.tabs.TasksTabsFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import com.hitechrush.codegym.R
import java.time.Duration
import kotlinx.coroutines.runBlocking
import managers.PreferenceStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import ru.lanrafen.android.domain.entity.lectures.Lecture
import testing.AppBackend
import testing.idleUntil

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @get:Rule
    val backend = AppBackend()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val koin get() = GlobalContext.get()
    /**
     * single() throws unless the server holds exactly one account.
     */
    private val account get() = backend.server.content.accounts.single()

    private fun launch(intent: Intent = Intent(app, MainActivity::class.java)) = launching(intent).get()

    private fun launching(intent: Intent): ActivityController<MainActivity> {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup()
    }

    private val MainActivity.drawer get() = findViewById<NavigationView>(R.id.navigationView)
    private val MainActivity.tabs get() = findViewById<BottomNavigationView>(R.id.bottomNavigationView)
    /**
     * Dialogs are found by the tag they were shown with, which these tests expect to be the dialog
     * class's name; null means the dialog is not shown.
     */
    private fun MainActivity.dialog(tag: String) = supportFragmentManager.findFragmentByTag(tag) as DialogFragment?
    private fun MainActivity.nextStarted(): Intent {
        idleUntil { shadowOf(this).peekNextStartedActivity() != null }
        return shadowOf(this).nextStartedActivity
    }

    @Test
    fun theHeaderUnreadCountBannerAndLevelUpFollowTheProfileAndTheTokenIsSentAtStart() {
        // Registers an anonymous account and marks the user as logged in, so the screen opens
        // signed in without going through sign-up.
        runBlocking {
            koin.get<Repository>().getRegistrationAnonymousUser()
            koin.get<PreferenceStore>().setUserLogin(true)
        }
        val main = launch()
        val header = main.drawer.getHeaderView(0)
        val chip = main.drawer.menu.findItem(R.id.notifications).actionView!!.findViewById<TextView>(R.id.notificationsChip)
        // The chip shows the unread count, 3 here, and a non-empty token on the server account
        // shows that the token was sent at start.
        idleUntil { chip.text == "3" && account.fcmToken.isNotEmpty() }
        assertEquals(account.profile.displayName, header.findViewById<TextView>(R.id.profileName).text)
        // An account with no e-mail is asked to finish its profile, in the settings' profile tab.
        val banner = main.findViewById<View>(R.id.finishProfileView)
        idleUntil { banner.visibility == View.VISIBLE }
        banner.findViewById<View>(R.id.finishProfileButton).performClick()
        // Extra 1 selects the settings' profile tab, and the click also clears the preference flag
        // read by isShowFinishProfileView.
        assertEquals(1, main.nextStarted().getIntExtra("extra.CURRENT_ITEM", 0))
        assertFalse(koin.get<PreferenceStore>().isShowFinishProfileView())

        // Solving the last task of level 1 (the video, as its screen validates it) raises the level.
        account.solved += listOf("hello", "sum", "typing-main")
        runBlocking { koin.get<Repository>().validateTask("video-intro") }
        // The refresh button reloads the profile, and with level 1 complete the level-up dialog
        // appears under its class-name tag.
        header.findViewById<View>(R.id.refreshProfileButton).performClick()
        idleUntil { main.dialog(LevelUpDialogFragment::class.java.name) != null }
    }

    @Test
    fun theTabsDrawerButtonsSearchAndExitDialogWork() {
        backend.signUp()
        val main = launch()
        val title = main.findViewById<TextView>(R.id.toolbarTitle)
        main.tabs.selectedItemId = R.id.tasks
        idleUntil { main.supportFragmentManager.findFragmentByTag(TasksTabsFragment::class.java.name)!!.isVisible }
        assertEquals(main.getString(R.string.toolbar_tasks), title.text)

        val screens = mapOf(
            R.id.notifications to "notifications.NotificationsActivity", R.id.achievements to "achievements.AchievementsActivity",
            R.id.settings to "settings.SettingsActivity", R.id.chat to "chat.groups.ChatGroupsActivity",
            R.id.forum to "forum.ForumActivity", R.id.kicks to "kick.KickActivity", R.id.about to "about.AboutActivity",
            R.id.bookmarks to "bookmarks.BookmarksActivity"
        )
        // Each drawer entry starts its own screen, checked by class name under the ui package.
        // Help and course switch the bottom tab instead, so they are handled after the loop.
        for ((item, screen) in screens) {
            main.onNavigationItemSelected(main.drawer.menu.findItem(item))
            assertEquals("ru.lanrafen.android.ui.$screen", main.nextStarted().component!!.className)
        }
        main.onNavigationItemSelected(main.drawer.menu.findItem(R.id.help))
        assertEquals(R.id.help, main.tabs.selectedItemId)
        // The help tab's floating button opens the question editor, and the course tab's button
        // opens the lecture hello-java.
        main.findViewById<View>(R.id.addQuestionFab).performClick()
        assertEquals("ru.lanrafen.android.ui.help.questions.add.QuestionAddEditActivity", main.nextStarted().component!!.className)

        main.onNavigationItemSelected(main.drawer.menu.findItem(R.id.course))
        main.findViewById<View>(R.id.openLectureFab).performClick()
        assertEquals("hello-java", main.nextStarted().getParcelableExtra<Lecture>("extra.LECTURE")!!.key)

        // The first back press closes the open search instead of leaving. The second, with search
        // closed, shows the exit dialog, and confirming it finishes the activity.
        main.searchView.showSearch(false)
        main.onBackPressed()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(main.searchView.isOpened)
        main.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        main.dialog(SimpleDialogFragment::class.java.name)!!.requireView().findViewById<View>(R.id.dialogExitConfirm).performClick()
        assertTrue(main.isFinishing)
    }

    @Test
    fun deepLinksPushTapsAndTheNewTasksBroadcastOpenTheirTabOrScreen() {
        backend.signUp()
        // A push tap arrives as a view intent for the community posts path, together with the push
        // id m-2 and its type. The screen switches to the community tab and reports an opened
        // event for that id to the server.
        val push = Intent(Intent.ACTION_VIEW, Uri.parse("https://academy.example/groups/posts"), app, MainActivity::class.java)
            .putExtra("extra.EXTRA_NOTIFICATION_FCM_ID", "m-2").putExtra("extra.EXTRA_NOTIFICATION_PUSH_TYPE", "backend_notification")
        val controller = launching(push)
        val main = controller.get()
        idleUntil { account.fcmToken.isNotEmpty() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        idleUntil { main.tabs.selectedItemId == R.id.community && account.fcmEvents == listOf("opened_time m-2") }

        // The local broadcast switches the running activity to the tasks tab.
        LocalBroadcastManager.getInstance(main).sendBroadcast(Intent("action.OPEN_NEW_TASKS"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.tasks, main.tabs.selectedItemId)

        // A lecture deep link delivered to the running activity starts the lecture screen with the
        // key taken from the link's last path segment, hello-java.
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://academy.example/quests/lectures/hello-java")))
        assertEquals("hello-java", main.nextStarted().getParcelableExtra<Lecture>("extra.LECTURE")!!.key)
    }

    @Test
    fun achievementsShowOnTheMainScreenAndAreMarkedRead() {
        backend.signUp()
        runBlocking { koin.get<Repository>().getProfile() }
        // Achievements wait until the main screen's hints have been seen.
        koin.get<PreferenceStore>().setToolTipPosition(5)
        val main = launch()
        // The dialog and the server's record of achievement 951 are awaited together. After the
        // close button, the container holds one card and 952 is recorded too.
        idleUntil { main.dialog(AchievementDialog::class.java.name) != null && 951 in account.reportedAchievements }
        main.dialog(AchievementDialog::class.java.name)!!.requireView().findViewById<View>(R.id.closeDialog).performClick()
        val cards = main.findViewById<android.view.ViewGroup>(R.id.achievementContainer)
        idleUntil { cards.childCount == 1 && 952 in account.reportedAchievements }
        assertEquals("First task", cards.getChildAt(0).findViewById<TextView>(R.id.achievementTitle).text)
    }
}
