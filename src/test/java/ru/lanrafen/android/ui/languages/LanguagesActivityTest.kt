/*
 * Signs up, picks the third language in the list, and checks that the choice reaches both the
 * profile's content language and the stored app language, and that the screen finishes by starting
 * MainActivity.
 */
package ru.lanrafen.android.ui.languages

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import app.data.Repository
import com.hitechrush.codegym.R
import kotlinx.coroutines.runBlocking
import managers.PreferenceStore
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.AppBackend
import testing.idleUntil
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LanguagesActivityTest {

    @get:Rule
    val backend = AppBackend()

    @Test
    fun theChosenLanguageIsSavedAndTheMainScreenFollows() {
        backend.signUp()
        val screen = Robolectric.buildActivity(LanguagesActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.languagesList)
        // Advancing the main looper by a second lets the list load and lay out, so position 2 has
        // a view holder; per the assertions below, that position is SPANISH.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        idleUntil { screen.isFinishing }

        assertEquals("ru.lanrafen.android.ui.main.MainActivity", shadowOf(screen).nextStartedActivity.component!!.className)
        assertEquals("SPANISH", runBlocking { GlobalContext.get().get<Repository>().getProfile() }.contentLanguage)
        assertEquals("SPANISH", runBlocking { GlobalContext.get().get<PreferenceStore>().getAppLanguage() })
    }
}
