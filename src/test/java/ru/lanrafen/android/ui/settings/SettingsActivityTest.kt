package ru.lanrafen.android.ui.settings

import android.content.Intent
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import app.dialog.LanguageDialogFragment
import app.fontsize.FontSizePicker
import com.hitechrush.codegym.R
import kotlinx.coroutines.runBlocking
import managers.PreferenceStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.AppBackend
import testing.idleUntil

/** The settings screen as the drawer and the notifications open it: its tabs and the app settings. */
@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {

    @get:Rule
    val backend = AppBackend()

    private val prefs get() = GlobalContext.get().get<PreferenceStore>()

    @Before
    fun signUp() = backend.signUp()

    private fun open(extras: Intent.() -> Unit = {}): SettingsActivity {
        val intent = Intent(ApplicationProvider.getApplicationContext(), SettingsActivity::class.java).apply(extras)
        return Robolectric.buildActivity(SettingsActivity::class.java, intent).setup().get().also { screen ->
            idleUntil { screen.findViewById<TextView>(R.id.profileName)?.text?.isNotEmpty() == true }
        }
    }

    @Test
    fun opensTheTabItsCallerAsksFor() {
        assertEquals(1, open { putExtra("extra.CURRENT_ITEM", 1) }.findViewById<ViewPager>(R.id.viewPager).currentItem)
        assertEquals(0, open().findViewById<ViewPager>(R.id.viewPager).currentItem)
    }

    @Test
    fun darkThemeAndNotificationSwitchesAreSaved() {
        val screen = open()
        screen.findViewById<SwitchCompat>(R.id.notificationSwitch).performClick()
        assertFalse(prefs.isNotificationsEnabled())

        screen.findViewById<SwitchCompat>(R.id.darkThemeSwitch).performClick()
        assertTrue(prefs.isDarkTheme())
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun theChosenLanguageIsSavedAndShown() {
        val screen = open()
        screen.findViewById<android.view.View>(R.id.appLanguageContainer).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val dialog = screen.supportFragmentManager.findFragmentByTag(LanguageDialogFragment::class.java.name) as LanguageDialogFragment
        val list = dialog.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        list.measure(0, 0); list.layout(0, 0, 1000, 3000)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idleUntil { runBlocking { prefs.getAppLanguage() } == "POLISH" }

        assertEquals(screen.getString(R.string.polish), open().findViewById<TextView>(R.id.appLanguageTextTitle).text.toString())
    }

    @Test
    fun textAndCodeSizesAreSavedEachUnderItsOwnKey() {
        val screen = open()
        fun pick(container: Int, size: Int) {
            screen.findViewById<android.view.View>(container).performClick()
            val picker = (screen.findViewById<android.view.ViewGroup>(android.R.id.content)).let { root ->
                (0 until root.childCount).map { root.getChildAt(it) }.filterIsInstance<FontSizePicker>().last()
            }
            picker.getSeekBar().progress = size - 10
            shadowOf(screen).clickMenuItem(R.id.applyFontSize)
        }
        pick(R.id.fontSizeContainer, 20)
        assertEquals(20, prefs.getFontSize())
        assertEquals(14, prefs.getCodeFontSize())
        pick(R.id.fontCodeSizeContainer, 11)
        assertEquals(20, prefs.getFontSize())
        assertEquals(11, prefs.getCodeFontSize())
        assertEquals(screen.getString(R.string.font_size_large).replaceFirstChar { it.titlecase() }, open().findViewById<TextView>(R.id.fontSizeTextTitle).text.toString())
    }
}
