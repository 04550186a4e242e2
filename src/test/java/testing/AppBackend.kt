package testing

import app.data.Repository
import backend.BackendServer
import kotlinx.coroutines.runBlocking
import managers.PreferenceStore
import org.junit.rules.ExternalResource
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import ru.lanrafen.android.domain.entity.auth.RegistrationRequest

/**
 * The backend stand-in for a test of the app as it starts: the app's hosts point at it before App's
 * Koin builds the network client, and Koin stops after the test.
 */
class AppBackend : ExternalResource() {

    val server = BackendServer()

    override fun before() {
        server.start()
        // Read after start(), so both addresses carry the port the server actually bound.
        System.setProperty("lanrafen.backend", server.url)
        System.setProperty("lanrafen.stomp", server.stompUrl)
    }

    override fun after() {
        // Koin is process-wide, and starting it again while it runs throws. Stopping it here lets
        // the next test's app build its own graph against that test's server.
        stopKoin()
        server.shutdown()
    }

    /** Signs a new e-mail user up through the app's own Repository and marks the app logged in. */
    fun signUp(email: String = "learner@example.com", password: String = "secret1", name: String = "Learner") = runBlocking {
        val koin = GlobalContext.get()
        koin.get<Repository>().getRegistrationByEmail(RegistrationRequest(name, email, password))
        koin.get<PreferenceStore>().setUserLogin(true)
    }
}

/** Runs the main looper until the condition holds: screens load on IO threads and show on the main one. */
fun idleUntil(timeoutMillis: Long = 30_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMillis
    while (true) {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        if (condition()) return
        // The deadline is checked only after the condition, so a condition that holds on the final
        // pass still returns instead of failing. With the 30_000 ms default and 10 ms sleeps, that
        // is roughly 3000 passes at most.
        check(System.currentTimeMillis() < end) { "timed out waiting for the screen" }
        Thread.sleep(10)
    }
}
