package app.data

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.achievements.ui.NetworkMonitor
import app.api.AppInterceptor
import app.api.EmptyBodyConverters
import app.android.ext.decodeBase64
import app.android.ext.encodeBase64
import app.api.LanraFenApi
import app.stomp.StompClient
import backend.BackendServer
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.runBlocking
import managers.PreferenceStore
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import ru.lanrafen.android.data.remote.AuthException
import ru.lanrafen.android.data.remote.NoNetworkException
import ru.lanrafen.android.data.remote.NullToEmptyBooleanAdapter
import ru.lanrafen.android.data.remote.NullToEmptyDoubleAdapter
import ru.lanrafen.android.data.remote.NullToEmptyIntAdapter
import ru.lanrafen.android.data.remote.NullToEmptyLongAdapter
import ru.lanrafen.android.data.remote.NullToEmptyStringAdapter
import ru.lanrafen.android.domain.entity.auth.AuthLoginInfo
import ru.lanrafen.android.domain.entity.comments.Comment
import ru.lanrafen.android.domain.entity.error.ErrorResponse
import ru.lanrafen.android.domain.entity.tasks.TaskFile

/**
 * The Repository over the app's own interceptor and converters, against the backend stand-in.
 * The client is built as app/di/AppModule.2.kt's provide functions build it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RepositoryTest {

    private val server = BackendServer().start()
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val moshi = Moshi.Builder()
        .add(KotlinJsonAdapterFactory())
        .add(NullToEmptyStringAdapter)
        .add(NullToEmptyIntAdapter)
        .add(NullToEmptyLongAdapter)
        .add(NullToEmptyDoubleAdapter)
        .add(NullToEmptyBooleanAdapter)
        .build()
    private val prefs = PreferenceStore(
        context.getSharedPreferences("LanraFenPreferences", Context.MODE_PRIVATE),
        context.getSharedPreferences("LanraFenAppStatePreferences", Context.MODE_PRIVATE),
        moshi
    )
    private val interceptorJob = SupervisorJob()
    private lateinit var repository: Repository

    @Before
    fun setUp() {
        System.setProperty("lanrafen.backend", server.url)
        System.setProperty("lanrafen.stomp", server.stompUrl)
        val interceptor = AppInterceptor(prefs, NetworkMonitor(context), CoroutineScope(Dispatchers.IO + interceptorJob), "LanraFen,1.0.71,test")
        val client = OkHttpClient.Builder().addInterceptor(interceptor).followRedirects(false).build()
        val retrofit = Retrofit.Builder()
            .client(client)
            .baseUrl(System.getProperty("lanrafen.backend")!!)
            .addConverterFactory(EmptyBodyConverters.create())
            .addConverterFactory(MoshiConverterFactory.create(moshi).asLenient())
            .build()
        repository = Repository(retrofit.create(LanraFenApi::class.java), prefs)
    }

    @After
    fun tearDown() {
        server.shutdown()
    }

    @Test
    fun signUpKeepsTheSessionCookieAndSendsItBack() = runBlocking {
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
        prefs.setSessionId("JSESSIONID=unknown")
        prefs.setUserLogin(true)
        assertAuthEnds { repository.getProfile() }

        repository.getRegistrationAnonymousUser()
        prefs.setUserLogin(true)
        assertAuthEnds { repository.deleteAccount() }
    }

    private suspend fun assertAuthEnds(call: suspend () -> Any) {
        try {
            call()
            fail("AuthException expected")
        } catch (e: AuthException) {
            interceptorJob.children.toList().joinAll()
        }
        assertEquals("", prefs.getSessionId())
        assertFalse(prefs.isUserLoggedIn())
    }

    @Test
    fun nothingIsSentOffline() = runBlocking {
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
        val jobs = listOf("COMPILE", "EXECUTE", "VALIDATE")

        val solved = TaskFile(file.path, file.content.decodeBase64()
            .replace("{\n    }", "{\n        System.out.println(\"Hello, Java!\");\n    }").encodeBase64())
        val passed = repository.runTask("hello", template.inputData, listOf(solved), jobs)
        assertEquals("Hello, Java!\n", passed.executionResult!!.executionOutput)
        assertTrue(passed.validationResult!!.validationStatus)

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
        val stomp = StompClient(OkHttpClient(), moshi)
        stomp.setListener(object : StompClient.StompListener {
            override fun onError(throwable: Throwable) = throw throwable
            override fun onCount(count: Int) { deleted += count }
            override fun onNewComment(comment: Comment) { added += comment }
            override fun onCommentUpdated(comment: Comment) {}
        })
        stomp.connect(listOf("added", "updated", "deleted").map { "/topic/discussion${discussion.id}/$it" })
        awaitMainLooper { server.stomp.subscriptions() == 3 }

        val comment = repository.sendNewMessage(discussion.id, "Hello from the API")
        awaitMainLooper { added.isNotEmpty() }
        assertEquals(comment.id, added.single().id)
        assertEquals("Hello from the API", added.single().message)

        repository.deleteComment(discussion.id, comment.id)
        awaitMainLooper { deleted.isNotEmpty() }
        assertEquals(listOf(comment.id), deleted)
        stomp.disconnect()
    }

    private fun awaitMainLooper(done: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
        fail("timed out")
    }
}
