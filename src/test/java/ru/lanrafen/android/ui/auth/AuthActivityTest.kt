/*
 * Drives the sign-in screen through each way in: email and password, secret key, password
 * recovery, registration (on its own and after the start quiz for an anonymous account), and
 * Facebook. The preference store and repository are read from the global Koin on each use. Most
 * tests start from the walkthrough's enter link, as a user would, and open the intent it starts.
 * Each test ends by reading the screen the activity started next and, where it matters, the
 * profile the backend now returns.
 */
package ru.lanrafen.android.ui.auth

import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.auth.ui.AuthFragment
import app.data.Repository
import app.login.secret.LoginBySecretKeyFragment
import com.facebook.AccessToken
import com.hitechrush.codegym.R
import kotlinx.coroutines.runBlocking
import login.LoginFragment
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
import org.robolectric.Shadows.shadowOf
import ru.lanrafen.android.ui.walkthrough.WalkThroughActivity
import testing.AppBackend
import testing.idleUntil
import testing.shows

@RunWith(RobolectricTestRunner::class)
class AuthActivityTest {

    @get:Rule
    val backend = AppBackend()

    /**
     * Getters, so each use resolves from the Koin the current test's application started.
     */
    private val prefs get() = GlobalContext.get().get<PreferenceStore>()
    private val repository get() = GlobalContext.get().get<Repository>()

    /** The sign-in screen as the walkthrough's enter link opens it. */
    private fun openFromWalkThrough(): AuthActivity {
        val walkThrough = Robolectric.buildActivity(WalkThroughActivity::class.java).setup().get()
        walkThrough.findViewById<View>(R.id.enterTextViewLink).performClick()
        return open(shadowOf(walkThrough).nextStartedActivity)
    }

    private fun open(intent: Intent) = Robolectric.buildActivity(AuthActivity::class.java, intent).setup().get()
        .also { auth -> idleUntil { auth.findViewById<View>(R.id.facebookSignInButton).visibility == View.VISIBLE } }

    /** The screen the activity opens next (the started intents are the whole app's: each is taken once). */
    private fun awaitOpened(auth: AuthActivity): String? {
        // peek waits without taking the intent; nextStartedActivity then takes it, so a second
        // call sees the following start.
        idleUntil { shadowOf(auth).peekNextStartedActivity() != null }
        return shadowOf(auth).nextStartedActivity.component?.className
    }

    /**
     * Finds the first attached fragment of type T, so the page must already be attached or first
     * throws.
     */
    private inline fun <reified T> AuthActivity.page(): View = supportFragmentManager.fragments.first { it is T }.requireView()

    /**
     * A user with an email and a password, signed out again as the app signs out (no session, not
     * logged in); returns the user's secret key.
     */
    private fun signedOutUser(): String = runBlocking {
        backend.signUp("learner@example.com", "secret1")
        // Clearing the session id and the login flag signs out on the device only; the backend
        // account stays, so its key and password still work.
        repository.getProfile().key.also { prefs.clearSessionId(); prefs.setUserLogin(false) }
    }

    @Test
    fun signsInByEmailOnceTheFormTakesTheEmail() {
        signedOutUser()
        val form = openFromWalkThrough().let { auth -> auth to auth.page<LoginFragment>() }
        val (auth, page) = form
        val email = page.findViewById<EditText>(R.id.emailEditText)
        page.findViewById<EditText>(R.id.passwordEditText).setText("secret1")
        val login = page.findViewById<View>(R.id.loginButton)

        login.performClick()
        // An empty email is rejected with its own message before the format check runs.
        idleUntil { auth.shows(auth.getString(R.string.error_empty_email)) }
        email.setText("learner@example")
        login.performClick()
        // An address with no top-level domain gets the invalid-email message.
        idleUntil { auth.shows(auth.getString(R.string.error_invalid_email)) }

        email.setText("learner@example.com")
        login.performClick()
        assertEquals("ru.lanrafen.android.ui.main.MainActivity", awaitOpened(auth))
        // The profile now on the backend has that email, so the main screen was opened by a real
        // sign-in.
        assertEquals("learner@example.com", runBlocking { repository.getProfile().email })
    }

    @Test
    fun signsInBySecretKeyOnThePagerSecondPage() {
        val key = signedOutUser()
        val auth = openFromWalkThrough()
        // Switches the login pager to the secret-key page.
        auth.findViewById<View>(R.id.changeLoginFragment).performClick()
        val page = auth.page<LoginBySecretKeyFragment>()
        page.findViewById<EditText>(R.id.secretKeyEditText).setText(key)
        page.findViewById<View>(R.id.loginButton).performClick()

        assertEquals("ru.lanrafen.android.ui.main.MainActivity", awaitOpened(auth))
        // The profile key matches the one from signedOutUser, so the same account was signed in.
        assertEquals(key, runBlocking { repository.getProfile().key })
    }

    @Test
    fun recoversThePasswordOfAKnownEmailAndGoesBack() {
        signedOutUser()
        val auth = openFromWalkThrough()
        val link = auth.page<LoginFragment>().findViewById<TextView>(R.id.forgotPasswordTextView)
        (link.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java).single().onClick(link) }
        idleUntil { auth.findViewById<View>(R.id.recoveryButton) != null }
        auth.findViewById<EditText>(R.id.recoveryEditText).setText("learner@example.com")
        auth.findViewById<View>(R.id.recoveryButton).performClick()

        idleUntil { auth.shows(auth.getString(R.string.password_sent)) }
        // After the password is sent, the recovery form is gone.
        assertEquals(null, auth.findViewById<View>(R.id.recoveryButton))
    }

    @Test
    fun signsUpByEmail() {
        // The registration extra opens the form page directly, with the link to sign in shown.
        val auth = open(Intent(org.robolectric.RuntimeEnvironment.getApplication(), AuthActivity::class.java)
            .putExtra("extra.SHOW_REGISTRATION_FRAGMENT", true))
        val form = auth.page<AuthFragment>()
        assertEquals(View.VISIBLE, form.findViewById<View>(R.id.enterContainer).visibility)
        form.findViewById<EditText>(R.id.nameEditText).setText("Ann")
        form.findViewById<EditText>(R.id.emailEditText).setText("ann@example.com")
        form.findViewById<EditText>(R.id.passwordEditText).setText("secret2")
        form.findViewById<View>(R.id.registrationButton).performClick()

        assertEquals("ru.lanrafen.android.ui.main.MainActivity", awaitOpened(auth))
        assertEquals("ann@example.com", runBlocking { repository.getProfile().email })
    }

    @Test
    fun signsUpTheAnonymousAccountAfterTheStartQuiz() {
        runBlocking {
            // Creates an anonymous account and marks it so, with the start quiz done, as the app
            // would have left it.
            repository.getRegistrationAnonymousUser()
            prefs.setUserAnonymous(true)
            prefs.setStartQuizFinish(true)
        }
        // As the splash and the start quiz open it.
        val auth = open(Intent(org.robolectric.RuntimeEnvironment.getApplication(), AuthActivity::class.java)
            .putExtra("extra.SHOW_REGISTRATION_FRAGMENT", true).putExtra("extra.REGISTRATION_AFTER_START_QUIZ", true))
        val form = auth.page<AuthFragment>()
        // After the start quiz the form hides the sign-in link.
        assertEquals(View.GONE, form.findViewById<View>(R.id.enterContainer).visibility)
        form.findViewById<EditText>(R.id.nameEditText).setText("Ann")
        form.findViewById<EditText>(R.id.emailEditText).setText("ann@example.com")
        form.findViewById<EditText>(R.id.passwordEditText).setText("secret2")
        form.findViewById<View>(R.id.registrationButton).performClick()

        assertEquals("ru.lanrafen.android.ui.main.MainActivity", awaitOpened(auth))
        val profile = runBlocking { repository.getProfile() }
        assertEquals("ann@example.com" to "Ann", profile.email to profile.displayName)
        // Registering turns the anonymous account into a named one and clears the anonymous flag.
        assertFalse(prefs.isUserAnonymous())
    }

    @Test
    fun facebookSignsANewUserUpToTheQuizThenSignsThemInToTheMainScreen() {
        // The current token is static in the SDK, so finally clears it to keep it from reaching
        // other tests.
        AccessToken.setCurrentAccessToken(AccessToken("fb-token", "app", "fb-user"))
        try {
            val first = openFromWalkThrough()
            first.findViewById<View>(R.id.facebookSignInButton).performClick()
            // A new account without a content language goes to the start quiz.
            assertEquals("ru.lanrafen.android.ui.quizzes.start.QuizStartActivity", awaitOpened(first))
            runBlocking { repository.setContentLanguage("ENGLISH") }

            // Once the account has a content language, the same sign-in goes to the main screen.
            val again = openFromWalkThrough()
            again.findViewById<View>(R.id.facebookSignInButton).performClick()
            assertEquals("ru.lanrafen.android.ui.main.MainActivity", awaitOpened(again))
        } finally {
            AccessToken.setCurrentAccessToken(null)
        }
    }
}
