/*
 * Checks each request on the OkHttp chain before sending: it fails with no connection or an
 * oversized body, then adds the stored session cookie, JSON content type and user agent. After the
 * reply it saves a new session ID or clears the stored login state and throws. The body is read
 * once as a string and rebuilt, so later stages can still read it.
 */
package app.api

import app.achievements.ui.NetworkMonitor
import java.io.IOException
import java.net.HttpURLConnection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import managers.PreferenceStore
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import ru.lanrafen.android.data.remote.AuthException
import ru.lanrafen.android.data.remote.NoNetworkException
import ru.lanrafen.android.data.remote.RequestLimitException

/**
 * The coroutine scope is used only by handleAuthError, for the preference clean-up.
 */
internal class AppInterceptor(
    private val preferencesManager: PreferenceStore,
    private val networkManager: NetworkMonitor,
    private val coroutineScope: CoroutineScope,
    private val userAgent: String
) : Interceptor {
    @Suppress("MagicNumber")
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        if (!networkManager.isConnected()) {
            throw NoNetworkException()
        }

        val request = chain.request()

        // OkHttp reports an unknown length as -1, and a request without a body counts as 0, so
        // both pass the limit.
        val contentLength = request.body?.contentLength() ?: 0
        // Запрещаем отправлять на сервер запросы больше 5 MB
        val maxContentLengthBytes = 1024 * 1024 * 5
        // The limit is 5 × 1024 × 1024 = 5,242,880 bytes, and a body of exactly that size still
        // goes through.
        if (contentLength > maxContentLengthBytes) {
            throw RequestLimitException()
        }

        val url = request.url.toString()
        val requestBuilder = request.newBuilder()

        // Добавляем хедеры
        val sessionId = preferencesManager.getSessionId()
        // The stored value is sent as the whole Cookie header, so it must already be the
        // name=value pair saved below.
        if (sessionId.isNotEmpty()) {
            requestBuilder.addHeader("Cookie", sessionId)
        }
        requestBuilder.addHeader("Content-Type", "application/json")
        requestBuilder.addHeader("User-Agent", userAgent)
        // The built copy is sent, not the original request, so the added headers reach the server.
        val response = chain.proceed(requestBuilder.build())
        var code = response.code
        var responseString = response.body?.string().orEmpty()
        val contentType = response.body?.contentType()

        // A bare body such as /a becomes "/a", a quoted JSON string.
        if (responseString.startsWith("/")) {
            responseString = "\"$responseString\""
        }

        // Matching uses the end of the full URL string, so a URL with a query string does not
        // match.
        val emptyResultFromUserInfo = url.endsWith("rest/me") && responseString.isEmpty()
        // Any reply to this URL ends the local session, whatever its status.
        val successfullyDeletedUser = url.endsWith("rest/auth/delete_my_account")
        if (emptyResultFromUserInfo || successfullyDeletedUser) {
            // The clean-up is launched, not awaited, so it may still be running when the
            // AuthException reaches the caller.
            handleAuthError()
            throw AuthException()
        } else if (response.isSuccessful) {
            val headers = response.headers("Set-Cookie")
            if (headers.isNotEmpty()) {
                headers.forEach {
                    // Each matching Set-Cookie value overwrites the stored ID, so the last one
                    // wins.
                    if (it.contains("JSESSIONID")) {
                        // Читаем секретный ID сессии из кук. Он в первой паре, до первой точки с запятой
                        val indexOfFirstPairCookie = it.indexOf(";")
                        // For example, JSESSIONID=abc; Path=/ is stored as JSESSIONID=abc, and a
                        // value without a semicolon is stored whole.
                        val newSession = if (indexOfFirstPairCookie >= 0) it.substring(0, indexOfFirstPairCookie) else it
                        preferencesManager.setSessionId(newSession)
                    }
                }
            }
        } else if (code == HttpURLConnection.HTTP_MOVED_TEMP) {
            handleAuthError()
            throw AuthException()
        }

        // Перепаковываем респонс со строкой, так как тело уже прочитано
        return response.newBuilder()
            .body(responseString.toResponseBody(contentType))
            .build()
    }

    private fun handleAuthError() {
        coroutineScope.launch {
            preferencesManager.clearSessionId()
            preferencesManager.setUserLogin(false)
            preferencesManager.setUserAnonymous(false)
            preferencesManager.setUserHasSubscription(false)
            preferencesManager.setStartQuizFinish(false)
            preferencesManager.setAppLanguage("")
        }
    }
}
