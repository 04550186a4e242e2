/*
 * Stand-in for the app's backend, which can't be had here: the REST API that app.api.LanraFenApi
 * calls (under /api/1.0/rest, Routes.kt) and the STOMP topics of live comments over a WebSocket at
 * /ws (StompBroker.kt), served by OkHttp's MockWebServer with in-memory state (Content.kt), so that
 * what one call writes the next reads. Not the real server: it starts with no users and a little
 * content of its own, and verifies only the purchases a test registered as paid (registerPaidPurchase),
 * so without one every user stays on the free plan.
 *
 * Alone: run backend.BackendServer with the port as argument (8080 by default); point the app at it
 * with -Dlanrafen.backend=http://localhost:PORT/ and -Dlanrafen.stomp=ws://localhost:PORT/ws.
 */
package backend

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

/** An error answer: the status and the {code, message} body the app reads. */
class ApiError(val status: Int, val code: String, message: String = code) : RuntimeException(message)

/** One request as a route sees it: the path's groups, the query, the body and the signed-in account. */
internal class Call(val request: RecordedRequest, private val moshi: Moshi) {
    var groups: List<String> = emptyList()
    var account: Account? = null
    val me: Account get() = account ?: throw ApiError(401, "AUTHORIZATION_ERROR")
    val text: String get() = request.body.clone().readUtf8()

    fun int(group: Int) = groups[group].toInt()
    fun query(name: String): String? = request.requestUrl?.queryParameter(name)?.takeIf { it.isNotEmpty() }
    fun <T> body(type: Class<T>): T = moshi.adapter(type).lenient().fromJson(text) ?: throw ApiError(400, "BAD_REQUEST")
}

private class Route(val method: String, val path: Regex, val public: Boolean, val handler: Call.() -> Any?)

class BackendServer {
    internal val moshi: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    internal val content = Content()
    internal val stomp = StompBroker()
    private val routes = mutableListOf<Route>()
    private val server = MockWebServer()

    /** The base URL of the REST API, for lanrafen.backend. */
    val url: String get() = server.url("/").toString()

    /** The STOMP WebSocket, for lanrafen.stomp. */
    val stompUrl: String get() = url.replaceFirst("http", "ws") + "ws"

    init {
        restRoutes()
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = this@BackendServer.dispatch(request)
        }
    }

    fun start(port: Int = 0): BackendServer = apply { server.start(port) }

    /** Test-only: the store's word that the purchase with this token was paid. Nothing in the app or its start calls it. */
    fun registerPaidPurchase(purchaseToken: String) = synchronized(content) { content.paidPurchases += purchaseToken }

    fun shutdown() {
        stomp.shutdown()
        server.shutdown()
    }

    internal fun get(path: String, public: Boolean = false, handler: Call.() -> Any?) = route("GET", path, public, handler)
    internal fun post(path: String, public: Boolean = false, handler: Call.() -> Any?) = route("POST", path, public, handler)
    internal fun delete(path: String, handler: Call.() -> Any?) = route("DELETE", path, false, handler)

    private fun route(method: String, path: String, public: Boolean, handler: Call.() -> Any?) {
        routes += Route(method, Regex(path), public, handler)
    }

    internal fun json(value: Any?): String = moshi.adapter(Any::class.java).toJson(value)

    private fun dispatch(request: RecordedRequest): MockResponse {
        val path = request.requestUrl?.pathSegments?.joinToString("/").orEmpty()
        if (path == "ws") return MockResponse().withWebSocketUpgrade(stomp.listener())
        val call = Call(request, moshi)
        val relative = path.removePrefix(REST)
        return synchronized(content) {
            call.account = request.getHeader("Cookie")?.let { SESSION.find(it)?.groupValues?.get(1) }?.let { content.sessions[it] }
            val route = routes.firstOrNull { it.method == request.method && it.path.matches(relative) }
            when {
                route == null -> error(ApiError(404, "NOT_FOUND"))
                // An unknown or ended session is sent to the login page, as a web server does.
                !route.public && call.account == null -> MockResponse().setResponseCode(302).setHeader("Location", "/login")
                else -> try {
                    call.groups = route.path.matchEntire(relative)!!.groupValues.drop(1)
                    respond(route.handler(call))
                } catch (e: ApiError) {
                    error(e)
                } catch (e: JsonDataException) {
                    error(ApiError(400, "BAD_REQUEST", e.message.orEmpty()))
                }
            }
        }
    }

    private fun respond(value: Any?): MockResponse = when (value) {
        is MockResponse -> value
        null, Unit -> jsonResponse(200, "{}")
        else -> jsonResponse(200, json(value))
    }

    private fun error(e: ApiError) = jsonResponse(e.status, json(mapOf("code" to e.code, "message" to e.message)))

    internal fun jsonResponse(status: Int, body: String) =
        MockResponse().setResponseCode(status).setHeader("Content-Type", "application/json;charset=UTF-8").setBody(body)

    /** Answers with the value and a new session for the account, in the JSESSIONID cookie. */
    internal fun signedIn(account: Account, value: Any?): MockResponse =
        respond(value).addHeader("Set-Cookie", "JSESSIONID=${content.signIn(account)}; Path=/; HttpOnly")

    companion object {
        private const val REST = "api/1.0/rest/"
        private val SESSION = Regex("JSESSIONID=([^;\\s]+)")

        @JvmStatic
        fun main(args: Array<String>) {
            val server = BackendServer().start(args.firstOrNull()?.toInt() ?: 8080)
            println("Backend stand-in: REST at ${server.url}, STOMP at ${server.stompUrl}")
        }
    }
}
