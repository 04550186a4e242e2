package app.api

import app.achievements.ui.NetworkMonitor
import app.achievements.ui.PreferencesManager
import java.io.IOException
import java.net.HttpURLConnection
import ld.f0_2
import ld.g0_2
import ld.x_2
import ru.lanrafen.android.data.remote.AuthException
import ru.lanrafen.android.data.remote.NoNetworkException
import ru.lanrafen.android.data.remote.RequestLimitException
import yc.d
import yc.k0_2

internal class AppInterceptor(
    private val preferencesManager: PreferencesManager,
    private val networkManager: NetworkMonitor,
    private val coroutineScope: k0_2,
    private val userAgent: String
) : x_2 {
    @Suppress("MagicNumber")
    @Throws(IOException::class)
    override fun a(chain: x_2.a_2): f0_2 {
        // Checked first, so nothing is sent while offline.
        if (!networkManager.isConnected) {
            throw NoNetworkException()
        }

        val request = chain.a()

        val contentLength = request.a()?.a() ?: 0
        // Запрещаем отправлять на сервер запросы больше 5 MB
        val maxContentLengthBytes = 1024 * 1024 * 5
        // The limit is 5 × 1024 × 1024 = 5,242,880 bytes; a request without a body counts as 0.
        if (contentLength > maxContentLengthBytes) {
            throw RequestLimitException()
        }

        val url = request.j().toString()
        val requestBuilder = request.h()

        // Добавляем хедеры
        val sessionId = preferencesManager.sessionId
        // With no stored session, no Cookie header is sent.
        if (sessionId.isNotEmpty()) {
            requestBuilder.a("Cookie", sessionId)
        }
        requestBuilder.a("Content-Type", "application/json")
        requestBuilder.a("User-Agent", userAgent)
        val response = chain.b(requestBuilder.b())
        var code = response.l()
        var responseString = response.a()?.n().orEmpty()
        val contentType = response.a()?.j()

        // A body starting with "/" is wrapped in double quotes so it reaches the JSON parser as a
        // string literal rather than bare text.
        if (responseString.startsWith("/")) {
            responseString = "\"$responseString\""
        }

        // An empty rest/me body is treated as lost authentication, like any delete_my_account
        // response, whatever the status code.
        val emptyResultFromUserInfo = url.endsWith("rest/me") && responseString.isEmpty()
        val successfullyDeletedUser = url.endsWith("rest/auth/delete_my_account")
        if (emptyResultFromUserInfo || successfullyDeletedUser) {
            handleAuthError()
            throw AuthException()
        } else if (response.I()) {
            val headers = response.y("Set-Cookie")
            if (headers.isNotEmpty()) {
                headers.forEach {
                    if (it.contains("JSESSIONID")) {
                        // Читаем секретный ID сессии из кук. Он в первой паре, до первой точки с запятой
                        val indexOfFirstPairCookie = it.indexOf(";")
                        // Only the first pair is kept, e.g. "JSESSIONID=abc; Path=/" stores
                        // "JSESSIONID=abc", which is later sent back whole as the Cookie header.
                        val newSession = if (indexOfFirstPairCookie >= 0) it.substring(0, indexOfFirstPairCookie) else it
                        preferencesManager.setSessionId(newSession)
                    }
                }
            }
        } else if (code == HttpURLConnection.HTTP_MOVED_TEMP) {
            // A 302 is treated as a lost session.
            handleAuthError()
            throw AuthException()
        }

        // Перепаковываем респонс со строкой, так как тело уже прочитано
        return response.N()
            .b(g0_2.d(contentType, responseString))
            .c()
    }

    private fun handleAuthError() {
        coroutineScope.d {
            preferencesManager.clearSessionId()
            preferencesManager.setUserLogin(false)
            preferencesManager.setUserAnonymous(false)
            preferencesManager.setUserHasSubscription(false)
            preferencesManager.setStartQuizFinish(false)
            preferencesManager.setAppLanguage("")
        }
    }
}
