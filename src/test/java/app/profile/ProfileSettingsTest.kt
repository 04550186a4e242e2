/*
 * Exercises the profile page of SettingsActivity under Robolectric: editing the name, country,
 * email and password through dialogs, cropping and uploading an avatar, linking a Facebook token,
 * logging out, and deleting the account. openProfileTab runs before each test. It signs up through
 * AppBackend, opens the activity on item 1, and waits until the profile name has loaded and the
 * Facebook row has a click listener. Each action is followed by an idleUntil on the screen. Where
 * the result matters, a Repository call then confirms that the server state changed too.
 */
package app.profile

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.data.Repository
import app.dialog.CountryPickerFragment
import app.dialog.DeleteDialogFragment
import app.dialog.EditFieldFragment
import com.facebook.AccessToken
import com.hitechrush.codegym.R
import com.theartofdev.edmodo.cropper.CropImageActivity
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
import ru.lanrafen.android.domain.entity.auth.AuthLoginInfo
import ru.lanrafen.android.ui.settings.SettingsActivity
import testing.AppBackend
import testing.idleUntil
import java.io.File

/** The profile tab of the settings screen, as MainActivity opens it, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class ProfileSettingsTest {

    @get:Rule
    val backend = AppBackend()

    private lateinit var screen: SettingsActivity
    private val repository get() = GlobalContext.get().get<Repository>()
    /**
     * Looked up among the activity's fragments on every access; single() fails if the page is
     * missing or present twice.
     */
    private val fragment get() = screen.supportFragmentManager.fragments.filterIsInstance<ProfileSettingsFragment>().single()

    @Before
    fun openProfileTab() {
        backend.signUp()
        val intent = Intent(ApplicationProvider.getApplicationContext(), SettingsActivity::class.java).putExtra("extra.CURRENT_ITEM", 1)
        screen = Robolectric.buildActivity(SettingsActivity::class.java, intent).setup().get()
        // Both conditions matter: the name shows that the profile arrived, and waiting for the
        // Facebook row's listener keeps a later click on that row from going unhandled.
        idleUntil { text(R.id.profileName) == "Learner" && fragment.requireView().findViewById<View>(R.id.fbContainer).hasOnClickListeners() }
    }

    private fun text(id: Int) = fragment.view?.findViewById<TextView>(id)?.text?.toString()

    /**
     * Walks the whole decor view tree and collects the text of every snackbar view, so a message
     * can be matched even when several are shown.
     */
    private fun snackbars() = mutableListOf<String>().also { found ->
        fun walk(v: View) {
            if (v.id == R.id.snackbarText) found += (v as TextView).text.toString()
            if (v is android.view.ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it)) }
        }
        walk(screen.window.decorView)
    }

    /** Opens a field's editor from its row, types the values into its fields and presses OK. */
    private fun edit(row: Int, vararg values: Pair<Int, String>) {
        fragment.requireView().findViewById<View>(row).performClick()
        // Runs the pending dialog transaction so the EditFieldFragment is in the child fragment
        // manager when it is looked up by its class-name tag.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = fragment.childFragmentManager.findFragmentByTag(EditFieldFragment::class.java.name) as EditFieldFragment
        // Each pair is a view id inside the dialog and the text to put there; fields that are not
        // named keep their current text.
        values.forEach { (id, value) -> dialog.requireView().findViewById<TextView>(id).text = value }
        dialog.requireView().findViewById<View>(R.id.okButton).performClick()
    }

    @Test
    fun editsTheNameAndPicksACountry() {
        edit(R.id.nameContainer, R.id.changedText to "Ada")
        idleUntil { text(R.id.profileName) == "Ada" }

        fragment.requireView().findViewById<View>(R.id.countryContainer).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val picker = fragment.childFragmentManager.findFragmentByTag(CountryPickerFragment::class.java.name) as CountryPickerFragment
        val list = picker.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The picker's list is measured and laid out by hand at 1000 by 3000 so position 0 gets a
        // view holder; the country is read from that row rather than assumed.
        list.measure(0, 0); list.layout(0, 0, 1000, 3000)
        val country = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.countryName).text.toString()
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idleUntil { text(R.id.country) == country }
        // Both edits must have reached the server, not only the screen.
        assertEquals("Ada" to country, runBlocking { repository.getProfile() }.let { it.displayName to it.country })
    }

    @Test
    fun uploadsTheCroppedAvatar() {
        val image = File(screen.cacheDir, "picked.png")
        // An 8 by 8 PNG in the cache directory serves as the picked image.
        image.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        fragment.requireView().findViewById<View>(R.id.uploadImage).performClick()
        val chooser = shadowOf(screen).nextStartedActivityForResult.intent
        // Answering the chooser with the file's Uri makes the fragment start the crop activity,
        // which is the next started-for-result intent.
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))

        val crop = shadowOf(screen).nextStartedActivityForResult.intent
        // The cropper is created from that intent, and its own result code and intent are fed
        // back, so the fragment uploads whatever the crop produced.
        val cropper = Robolectric.buildActivity(CropImageActivity::class.java, crop).create().get()
        shadowOf(screen).receiveResult(crop, shadowOf(cropper).resultCode, shadowOf(cropper).resultIntent)
        idleUntil { runBlocking { repository.getProfile() }.pictureUrl.endsWith("avatar-source") }
    }

    @Test
    fun changesTheEmailAndAsksForItsCodeAgain() {
        // After an email change, a confirmation-letter snackbar names the new address, and the
        // server already stores that address.
        edit(R.id.emailContainer, R.id.changedText to "ada@example.com")
        idleUntil { screen.getString(R.string.confirm_letter_sent, "ada@example.com") in snackbars() }
        assertEquals("ada@example.com", runBlocking { repository.getProfile() }.email)

        fragment.requireView().findViewById<View>(R.id.sendAgainButton).performClick()
        idleUntil { fragment.requireView().findViewById<View>(R.id.confirmEmailContainer).visibility == View.GONE }
    }

    @Test
    fun changesThePassword() {
        edit(R.id.passwordContainer, R.id.oldPasswordEditText to "secret1", R.id.newPasswordEditText to "secret2",
            R.id.confirmPasswordEditText to "secret2")
        idleUntil { screen.getString(R.string.password_changed) in snackbars() }
        // Logging in with the new password must succeed; if it throws, the test fails.
        runBlocking { repository.getLoginByEmail(AuthLoginInfo(null, "learner@example.com", "secret2")) }
    }

    @Test
    fun anEmptyEmailOrPasswordIsRefusedOnTheForm() {
        // An empty email, and a password form with only the old password filled, are each refused
        // with their snackbar, and the server keeps the sign-up email.
        edit(R.id.emailContainer, R.id.changedText to "")
        idleUntil { screen.getString(R.string.error_empty_email) in snackbars() }
        edit(R.id.passwordContainer, R.id.oldPasswordEditText to "secret1")
        idleUntil { screen.getString(R.string.error_empty_password) in snackbars() }
        assertEquals("learner@example.com", runBlocking { repository.getProfile() }.email)
    }

    @Test
    fun attachesAndDetachesFacebook() {
        // A current access token set directly gives the row's click a token to link with.
        AccessToken.setCurrentAccessToken(AccessToken("fb-token", "app", "user"))
        fragment.requireView().findViewById<View>(R.id.fbContainer).performClick()
        idleUntil { text(R.id.fbTextView) == screen.getString(R.string.disconnect_fb) }
        assertEquals(listOf("facebook"), runBlocking { repository.getSocialNetworks() }.map { it.socialNetworkKey })

        // The same row toggles, so a second click unlinks and leaves no social networks.
        fragment.requireView().findViewById<View>(R.id.fbContainer).performClick()
        idleUntil { text(R.id.fbTextView) == screen.getString(R.string.connect_fb) }
        assertTrue(runBlocking { repository.getSocialNetworks() }.isEmpty())
    }

    @Test
    fun logsOutToTheStartScreen() {
        fragment.requireView().findViewById<View>(R.id.exitButton).performClick()
        idleUntil { shadowOf(screen).peekNextStartedActivity() != null }
        assertStartScreen()
    }

    @Test
    fun deletesTheAccountAfterItsConfirmationWord() {
        fragment.requireView().findViewById<View>(R.id.deleteAccountButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = fragment.childFragmentManager.findFragmentByTag(DeleteDialogFragment::class.java.name) as DeleteDialogFragment
        // The confirmation word is typed into the dialog before its delete button is pressed.
        dialog.requireView().findViewById<TextView>(R.id.deleteWordEditText).text = "DELETE"
        dialog.requireView().findViewById<View>(R.id.deleteButton).performClick()
        idleUntil { shadowOf(screen).peekNextStartedActivity() != null }
        assertStartScreen()
        // Afterwards the old credentials must fail to log in, which runCatching turns into a
        // failed Result.
        assertTrue(runCatching { runBlocking { repository.getLoginByEmail(AuthLoginInfo(null, "learner@example.com", "secret1")) } }.isFailure)
    }

    /**
     * Takes the next started intent off the queue, so it follows a peek; the splash class is
     * compared by name, and the logged-in flag must be false.
     */
    private fun assertStartScreen() {
        val intent = shadowOf(screen).nextStartedActivity
        assertEquals("ru.lanrafen.android.ui.splash.SplashActivity", intent.component!!.className)
        assertFalse(GlobalContext.get().get<PreferenceStore>().isUserLoggedIn())
    }
}
