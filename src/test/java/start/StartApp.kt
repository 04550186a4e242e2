/*
 * Runs the app outside a test suite. main records the requested start state, runs Host through
 * JUnitCore, prints any failure traces and exits with 0 or 1. Host.run starts BackendServer,
 * points the app at it through system properties, runs the startup provider and writes the stored
 * state. It then opens the launcher activity, follows the screen that activity starts, idles three
 * seconds, prints the visible texts and writes a PNG of that screen. The server is shut down even
 * when a step fails.
 */
package start

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import app.data.Repository
import backend.BackendServer
import kotlinx.coroutines.runBlocking
import managers.PreferenceStore
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import ru.lanrafen.android.domain.entity.auth.RegistrationRequest
import testing.idleUntil
import java.io.File
import kotlin.system.exitProcess

/**
 * The app's host here: starts the backend stand-in and the app under Robolectric from the manifest's
 * launcher, runs the main looper until the screen the splash opens has loaded, prints that screen and
 * writes a screenshot of it. The optional argument (or -Dstart.state) is the stored state the app starts from: `new` (a
 * fresh install), `quiz` (the start quiz begun), `signup` (the start quiz finished on an anonymous
 * account) or `main` (signed in).
 */
object StartApp {
    @JvmStatic
    fun main(args: Array<String>) {
        // An argument wins over -Dstart.state, which wins over new. The value goes back into the
        // property because Host runs inside JUnit and reads it from there.
        System.setProperty("start.state", args.firstOrNull() ?: System.getProperty("start.state") ?: "new")
        val result = JUnitCore.runClasses(Host::class.java)
        result.failures.forEach { println(it.trace) }
        // exitProcess makes the JVM end with this status even if other threads are still running.
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}

/**
 * NATIVE graphics mode, so drawing the decor view into a bitmap renders real pixels.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Host {

    @Test
    fun run() {
        val server = BackendServer().start()
        // The backend, socket and web addresses all point at this server.
        System.setProperty("lanrafen.backend", server.url)
        System.setProperty("lanrafen.stomp", server.stompUrl)
        System.setProperty("lanrafen.web", server.url)
        try {
            // What a device does at process start: androidx.startup (the process lifecycle App observes).
            Robolectric.setupContentProvider(InitializationProvider::class.java, "com.hitechrush.codegym.androidx-startup")
            // Runs after the provider, since storeState takes its services from Koin.
            storeState(System.getProperty("start.state")!!)

            val context = ApplicationProvider.getApplicationContext<android.app.Application>()
            val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
            // The splash is whichever activity the manifest names as launcher, found through the
            // package manager.
            val splash = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<android.app.Activity>, launch).setup().get()
            idleUntil { shadowOf(splash).peekNextStartedActivity() != null }
            val next = shadowOf(splash).nextStartedActivity
            // The next screen is built from the splash's own intent, so its extras are the ones
            // the splash chose.
            val screen = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<android.app.Activity>, next).setup().get()
            val root = screen.window.decorView
            // A wall-clock deadline: idleUntil keeps running the looper for three real seconds so
            // that the screen's loading can finish.
            val settled = System.currentTimeMillis() + 3000
            idleUntil { System.currentTimeMillis() > settled }

            println("Screen: ${screen.javaClass.name}")
            texts(root).forEach { println("  $it") }
            // coerceAtLeast(1) is there because createBitmap rejects a zero width or height, which
            // a view without layout would have.
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val file = File("target/start-screen.png")
            // The file is written relative to the working directory; the quality value of 100 is
            // ignored for PNG.
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screenshot: ${file.absolutePath}")
        } finally {
            server.shutdown()
        }
    }

    /** The preferences (and session) an earlier run of the app would have left. */
    private fun storeState(state: String) = runBlocking {
        val koin = GlobalContext.get()
        val prefs = koin.get<PreferenceStore>()
        val repository = koin.get<Repository>()
        when (state) {
            "new" -> Unit
            "quiz", "signup" -> {
                // quiz and signup both get an anonymous account from the server first; they differ
                // only in which of the two quiz flags is true.
                repository.getRegistrationAnonymousUser()
                prefs.setUserLogin(true)
                prefs.setUserAnonymous(true)
                prefs.setQuizStarted(state == "quiz")
                prefs.setStartQuizFinish(state == "signup")
            }
            "main" -> {
                // main registers an email account and sets only the login flag, leaving the others
                // at their defaults.
                repository.getRegistrationByEmail(RegistrationRequest("Learner", "learner@example.com", "secret1"))
                prefs.setUserLogin(true)
            }
            else -> error("unknown state $state: new, quiz, signup or main")
        }
    }

    /**
     * Collects the non-blank texts of visible views, depth first; a hidden group hides its whole
     * subtree. The TextView case comes before the ViewGroup case, so a text view is read as text
     * and its children are not walked.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
