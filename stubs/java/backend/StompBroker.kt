/*
 * Part of the backend stand-in (see BackendServer.kt): the STOMP side over a WebSocket. It answers
 * CONNECT, keeps each connection's subscriptions, beats every second, and sends a MESSAGE to every
 * subscription of a destination that the REST side publishes to.
 */
package backend

import app.stomp.Frame
import app.stomp.Header
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

internal class StompBroker {
    /** Connected sockets, each with its subscriptions: subscription id to destination. */
    private val connections = ConcurrentHashMap<WebSocket, MutableMap<String, String>>()
    private val messageIds = AtomicInteger()
    private val beats = Executors.newSingleThreadScheduledExecutor { Thread(it, "stomp-heart-beat").apply { isDaemon = true } }

    init {
        beats.scheduleAtFixedRate({ connections.keys.forEach { it.send("\n") } }, 1, 1, TimeUnit.SECONDS)
    }

    fun listener() = object : WebSocketListener() {
        override fun onMessage(webSocket: WebSocket, text: String) {
            val frame = Frame.parse(text)
            when (frame.command) {
                "CONNECT", "STOMP" -> {
                    connections[webSocket] = ConcurrentHashMap()
                    webSocket.send(Frame("CONNECTED", mutableListOf(Header("version", "1.2"), Header("heart-beat", "1000,1000"))).compile())
                }
                "SUBSCRIBE" -> connections[webSocket]?.put(frame.getHeader("id").orEmpty(), frame.getHeader("destination").orEmpty())
                "UNSUBSCRIBE" -> connections[webSocket]?.remove(frame.getHeader("id").orEmpty())
                "DISCONNECT" -> webSocket.close(1000, null)
            }
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            connections.remove(webSocket)
            webSocket.close(1000, null)
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            connections.remove(webSocket)
        }
    }

    /** How many subscriptions the connected sockets hold. */
    fun subscriptions() = connections.values.sumOf { it.size }

    fun publish(destination: String, body: String) {
        connections.forEach { (socket, subscriptions) ->
            subscriptions.filterValues { it == destination }.keys.forEach { id ->
                val headers = mutableListOf(Header("subscription", id), Header("message-id", messageIds.incrementAndGet().toString()),
                    Header("destination", destination), Header("content-type", "application/json"))
                socket.send(Frame("MESSAGE", headers, body).compile())
            }
        }
    }

    fun shutdown() {
        beats.shutdownNow()
        connections.keys.forEach { it.close(1001, null) }
    }
}
