/*
 * Exercises the Koin-built Repository over HTTP against the server that the AppBackend rule runs.
 * It covers session handling, refusal while offline, error bodies, task runs and STOMP comment
 * events. Every member is a getter that resolves on each access, so nothing is read before the
 * rule has set up the Koin context and the server. Most tests first call
 * getRegistrationAnonymousUser, because the session it stores in PreferenceStore is what later
 * requests send. assertAuthEnds checks the opposite path, where a rejected session empties that
 * store.
 */
package app.data

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import androidx.test.core.app.ApplicationProvider
import app.android.ext.decodeBase64
import app.android.ext.encodeBase64
import app.stomp.StompClient
import com.squareup.moshi.Moshi
import kotlinx.coroutines.runBlocking
import managers.PreferenceStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.HttpException
import ru.lanrafen.android.data.remote.AuthException
import ru.lanrafen.android.data.remote.NoNetworkException
import ru.lanrafen.android.domain.entity.auth.AuthLoginInfo
import ru.lanrafen.android.domain.entity.comments.Comment
import ru.lanrafen.android.domain.entity.error.ErrorResponse
import ru.lanrafen.android.domain.entity.tasks.TaskFile
import testing.AppBackend
import testing.idleUntil

/**
 * The Repository as the app's Koin modules build it (its interceptor and converters), against the
 * backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class RepositoryTest {

    @get:Rule
    val backend = AppBackend()

    /**
     * These are getters rather than stored values, so each access takes the instance from the Koin
     * context that exists while the test runs.
     */
    private val koin get() = GlobalContext.get()
    private val server get() = backend.server
    private val context get() = ApplicationProvider.getApplicationContext<Application>()
    private val moshi get() = koin.get<Moshi>()
    private val prefs get() = koin.get<PreferenceStore>()
    private val repository get() = koin.get<Repository>()

    @Test
    fun signUpKeepsTheSessionCookieAndSendsItBack() = runBlocking {
        // Anonymous sign-up needs no credentials, and the session is kept as the whole cookie
        // pair, which is why the check looks for the JSESSIONID= prefix.
        repository.getRegistrationAnonymousUser()

        assertTrue(prefs.getSessionId().startsWith("JSESSIONID="))
        assertTrue(prefs.isUserLoggedIn())
        // The profile is only served with the session.
        val profile = repository.getProfile()
        assertEquals("ANONYMOUS", profile.roleStatus)
        assertEquals(profile.id, repository.getProfileId())
    }

    @Test
    fun anEndedSessionAndADeletedAccountSignOut() = runBlocking {
        // A session id the server never issued, with the logged-in flag set, so the only thing
        // that can fail the call is the session itself.
        prefs.setSessionId("JSESSIONID=unknown")
        prefs.setUserLogin(true)
        assertAuthEnds { repository.getProfile() }

        // A real session this time, so the AuthException must come from deleteAccount itself, and
        // the same sign-out must follow it.
        repository.getRegistrationAnonymousUser()
        prefs.setUserLogin(true)
        assertAuthEnds { repository.deleteAccount() }
    }

    /**
     * Passes only when the call throws AuthException: a normal return reaches fail, and any other
     * exception escapes and fails the test.
     */
    private suspend fun assertAuthEnds(call: suspend () -> Any) {
        try {
            call()
            fail("AuthException expected")
        } catch (e: AuthException) {
            // The interceptor clears the session on the main thread.
            idleUntil { !prefs.isUserLoggedIn() }
        }
        // Checked after the wait, so the session id must have been emptied too, not only the flag
        // that the wait watched.
        assertEquals("", prefs.getSessionId())
        assertFalse(prefs.isUserLoggedIn())
    }

    @Test
    fun nothingIsSentOffline() = runBlocking {
        // Robolectric's ConnectivityManager now reports no active network, so the request must be
        // refused before it is sent; the empty catch is the passing path.
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setActiveNetworkInfo(null)
        try {
            repository.getQuests()
            fail("NoNetworkException expected")
        } catch (e: NoNetworkException) {
        }
    }

    @Test
    fun anErrorBodyCarriesTheServerCode() = runBlocking {
        try {
            // An unknown email makes the server answer with an error status; the HttpException
            // keeps the raw response, whose error body is parsed with the app's own Moshi into
            // ErrorResponse.
            repository.getLoginByEmail(AuthLoginInfo(null, "nobody@example.org", "secret"))
            fail("HttpException expected")
        } catch (e: HttpException) {
            val error = moshi.adapter(ErrorResponse::class.java).fromJson(e.response()!!.errorBody()!!.string())!!
            assertEquals("LOGIN_INVALID_EMAIL_OR_PASSWORD", error.code)
        }
    }

    @Test
    fun aRunCompilesTheFilesAndValidatesTheOutput() = runBlocking {
        repository.getRegistrationAnonymousUser()
        val template = repository.getTaskTemplate("hello")
        val file = template.files[0]
        // All three stages are requested, so a passing run carries execution and validation
        // results, while a broken source stops with compilation results.
        val jobs = listOf("COMPILE", "EXECUTE", "VALIDATE")

        // The template file holds Base64 text, so it is decoded, its empty method body is filled
        // with a print, and it is encoded again as runTask expects.
        val solved = TaskFile(file.path, file.content.decodeBase64()
            .replace("{\n    }", "{\n        System.out.println(\"Hello, Java!\");\n    }").encodeBase64())
        val passed = repository.runTask("hello", template.inputData, listOf(solved), jobs)
        assertEquals("Hello, Java!\n", passed.executionResult!!.executionOutput)
        assertTrue(passed.validationResult!!.validationStatus)

        // One unclosed class declaration yields exactly one compilation error, and the run returns
        // compilationStatus false instead of throwing.
        val failed = repository.runTask("hello", template.inputData, listOf(TaskFile(file.path, "class Broken {".encodeBase64())), jobs)
        assertFalse(failed.compilationResult!!.compilationStatus)
        assertEquals(1, failed.compilationResult!!.compilationErrors!!.size)
    }

    @Test
    fun aPostedCommentReachesTheStompSubscriber() = runBlocking {
        repository.getRegistrationAnonymousUser()
        val discussion = repository.getDiscussionByLectureId(101)
        val added = mutableListOf<Comment>()
        val deleted = mutableListOf<Int>()
        val stomp = koin.get<StompClient>()
        // onError rethrows so that a STOMP failure surfaces in the test instead of being lost;
        // updates are ignored because this test never edits a comment.
        stomp.setListener(object : StompClient.StompListener {
            override fun onError(throwable: Throwable) = throw throwable
            override fun onCommentDeleted(commentId: Int) { deleted += commentId }
            override fun onNewComment(comment: Comment) { added += comment }
            override fun onCommentUpdated(comment: Comment) {}
        })
        // There are three topics per discussion, keyed by its id; waiting for the server to count
        // all three means no event is published before the client can receive it.
        stomp.connect(listOf("added", "updated", "deleted").map { "/topic/discussion${discussion.id}/$it" })
        idleUntil { server.stomp.subscriptions() == 3 }

        // The returned comment and the broadcast one must share an id, which ties the STOMP event
        // to this post.
        val comment = repository.sendNewMessage(discussion.id, "Hello from the API")
        idleUntil { added.isNotEmpty() }
        assertEquals(comment.id, added.single().id)
        assertEquals("Hello from the API", added.single().message)

        repository.deleteComment(discussion.id, comment.id)
        idleUntil { deleted.isNotEmpty() }
        assertEquals(listOf(comment.id), deleted)
        stomp.disconnect()
    }
}
