/*
 * Keeps a STOMP session over an OkHttp WebSocket and turns frames from up to three comment topics
 * into calls on a StompListener. connect opens the socket, and onOpen sends the CONNECT frame. The
 * server's CONNECTED reply sets the heart-beat periods and triggers one SUBSCRIBE per topic.
 * MESSAGE frames are routed by their subscription id, while two Timers send client pings and watch
 * for server beats. Socket callbacks and timer tasks run off the main thread, so every listener
 * call is posted through a main-looper Handler.
 */
package app.stomp

import android.os.Handler
import android.os.Looper
import android.util.Log
import java.util.Timer
import java.util.TimerTask
import com.squareup.moshi.Moshi
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import ru.lanrafen.android.domain.entity.comments.Comment
import ru.lanrafen.android.utils.websocket.ServerHeartBeatException

class StompClient(
    private val okHttpClient: OkHttpClient,
    private val moshi: Moshi
) {
    /**
     * Negotiated period of client pings in ms; it stays 0, meaning no pings, until a CONNECTED
     * frame is handled.
     */
    private var clientHeartBeat = 0
    /**
     * Local wishes for each direction; a value of 0 skips negotiation for that direction. Both
     * match the "1000,1000" offered in sendConnectFrame.
     */
    private var incomingHeartBeatMs = 1000
    private var outgoingHeartBeatMs = 1000

    /**
     * Time in ms of the latest server beat, written on the socket thread and read by the check
     * task on the timer thread.
     */
    private var lastServerBeat = 0L

    private var webSocket: WebSocket? = null
    /**
     * setListener must run before any event arrives, because the posted callbacks read this
     * lateinit field without a check.
     */
    private lateinit var listener: StompListener
    /**
     * Subscribed in list order once CONNECTED arrives, so a topic's position picks its handler.
     */
    private var topics = emptyList<String>()

    interface StompListener {
        fun onError(throwable: Throwable)
        fun onCommentDeleted(commentId: Int)
        fun onNewComment(comment: Comment)
        fun onCommentUpdated(comment: Comment)
    }

    companion object {
        private val TAG = StompClient::class.java.name
    }

    fun setListener(listener: StompListener) {
        this.listener = listener
    }

    private var serverHeartBeat = 0
    private var serverHeartBeatTimer: Timer? = null
    private var clientHeartBeatTimer: Timer? = null
    private var serverHeartBeatCheck: TimerTask? = null

    /**
     * A topic's index in the topic list selects its id here, and the id echoed in MESSAGE frames
     * selects the handler.
     */
    private var subscriptionIds = listOf("sub-0", "sub-1", "sub-2")

    private val mainHandler = Handler(Looper.getMainLooper())

    fun connect(topics: List<String>) {
        // A socket and timers from an earlier connect are closed first, so their events stop.
        disconnect()
        // A cancelled Timer cannot schedule again, so fresh ones replace those that disconnect
        // just cancelled.
        serverHeartBeatTimer = Timer()
        clientHeartBeatTimer = Timer()

        this.topics = topics
        val request = Request.Builder()
            .url(System.getProperty("lanrafen.stomp", "wss://stomp.example/ws"))
            .build()
        // Opening is asynchronous, and the CONNECT frame goes out only from onOpen.
        webSocket = okHttpClient.newWebSocket(request, SocketListener())
    }

    fun disconnect() {
        // Code 1000 is a normal WebSocket closure. Cancelling both timers also drops any pending
        // ping or heart-beat check.
        webSocket?.close(1000, null)
        serverHeartBeatTimer?.cancel()
        clientHeartBeatTimer?.cancel()
    }

    private fun postNewComment(text: String) {
        mainHandler.post {
            // Parsing happens on the main thread, and a body that parses to null produces no
            // callback.
            val comment = moshi.adapter(Comment::class.java).fromJson(text)
            comment?.let { nn -> listener.onNewComment(nn) }
        }
    }

    private fun postCommentUpdate(text: String) {
        mainHandler.post {
            val comment = moshi.adapter(Comment::class.java).fromJson(text)
            comment?.let { nn -> listener.onCommentUpdated(nn) }

        }
    }

    private fun postDeletedComment(commentId: Int) {
        mainHandler.post {
            listener.onCommentDeleted(commentId)
        }
    }

    private inner class SocketListener : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            Log.d(TAG, "onOpen: ${response}")
            sendConnectFrame()
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            Log.d(TAG, "onMessage: $text")
            val frame = Frame.parse(text)
            when (frame.command) {
                "CONNECTED" -> {
                    // heart-beat header value: "outgoing,incoming" in milliseconds
                    negotiateHeartBeat(frame.getHeader("heart-beat"))
                    // Subscribing waits for CONNECTED, and each topic gets its SUBSCRIBE frame
                    // here.
                    subscribeAll()
                }

                "MESSAGE" -> {
                    val subscription = frame.getHeader("subscription")
                    val frameBody = frame.body
                    // The third topic sends the id of a deleted comment as a plain integer;
                    // toInt() throws on anything else while still on the socket thread.
                    frameBody?.let { body ->
                        subscription?.let { subscription ->
                            when(subscription){
                                "sub-0" -> postNewComment(body)
                                "sub-1" -> postCommentUpdate(body)
                                "sub-2" -> postDeletedComment(body.toInt())
                            }
                        }
                    }
                }

                "UNKNOWN" -> {
                    // A frame that Frame.parse reports as UNKNOWN counts as a server heart-beat
                    // and restarts the silence check.
                    Log.d(TAG, "<<< PONG")
                    scheduleServerHeartBeatCheck()
                }
            }
        }

        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            Log.d(TAG, "onMessage bytes: $bytes")
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            Log.d(TAG, "onClosing: $code reason: $reason")
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            Log.d(TAG, "onClosed: $code reason: $reason")
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            Log.d(TAG, "onFailure: $response  throwable: $t")
            // Socket failures reach the listener on the main thread, and nothing here reconnects.
            postError(t)
        }
    }

    private fun postError(throwable: Throwable) {
        mainHandler.post {
            listener.onError(throwable)
        }
    }

    /**
     * Takes the larger of each local wish and the matching server value from its "sx,sy" header:
     * sy for client pings and sx for server beats. For "10000,0" with both wishes at 1000,
     * clientHeartBeat = max(1000, 0) = 1000 and serverHeartBeat = max(1000, 10000) = 10000.
     */
    private fun negotiateHeartBeat(headerValue: String?) {
        if (headerValue != null) {
            val heartBeats = Regex(",")
                .split(headerValue, 0)
                .dropLastWhile { it.isEmpty() }
            if (outgoingHeartBeatMs > 0) {
                clientHeartBeat = outgoingHeartBeatMs.coerceAtLeast(heartBeats[1].toInt())
            }
            if (incomingHeartBeatMs > 0) {
                serverHeartBeat = incomingHeartBeatMs.coerceAtLeast(heartBeats[0].toInt())
            }
        }
        if (clientHeartBeat > 0 || serverHeartBeat > 0) {
            if (clientHeartBeat > 0) {
                Log.d(TAG, "Client will send heart-beat every $clientHeartBeat ms")
                scheduleClientHeartBeat()
            }
            if (serverHeartBeat > 0) {
                Log.d(TAG, "Client will listen to server heart-beat every $serverHeartBeat ms")
                scheduleServerHeartBeatCheck()
                // Reset to now, so the first check counts from the moment CONNECTED was handled.
                lastServerBeat = System.currentTimeMillis()
            }
        }
    }

    private fun sendConnectFrame() {
        val headers = mutableListOf(
            Header("accept-version", "1.1,1.2"),
            Header("heart-beat", "1000,1000")
        )
        Frame("CONNECT", headers = headers).compile().apply {
            webSocket?.send(this)
        }
    }

    /**
     * Schedules a one-shot task, and sendPing schedules the next one after each send. This gives a
     * ping every clientHeartBeat ms until the timer is cancelled.
     */
    private fun scheduleClientHeartBeat() {
        if (clientHeartBeat > 0) {
            Log.d(
                TAG,
                "Scheduling client heart-beat to be sent in $clientHeartBeat ms"
            )
            clientHeartBeatTimer?.schedule(object : TimerTask() {
                override fun run() {
                    sendPing()
                }
            }, clientHeartBeat.toLong())
        }
    }

    /**
     * Runs on CONNECTED and on each server beat. It marks the beat as received now and replaces
     * the pending check with one due serverHeartBeat ms later.
     */
    private fun scheduleServerHeartBeatCheck() {
        lastServerBeat = System.currentTimeMillis()
        Log.d(
            TAG,
            "Aborted last check because server sent heart-beat on time ('$lastServerBeat'). So well-behaved :)"
        )
        if (serverHeartBeat > 0) {
            val rightNow = System.currentTimeMillis()
            Log.d(
                TAG,
                "Scheduling server heart-beat to be checked in $serverHeartBeat ms and now is '$rightNow'"
            )
            armServerHeartBeatCheck()
        }
    }

    private fun armServerHeartBeatCheck() {
        // Cancelling the earlier task means a new beat replaces the pending check instead of
        // adding a second one.
        serverHeartBeatCheck?.cancel()
        serverHeartBeatCheck = object : TimerTask() {
            override fun run() {
                checkServerHeartBeat()
            }
        }.also { serverHeartBeatTimer?.schedule(it, serverHeartBeat.toLong()) }
    }

    private fun sendPing() {
        webSocket?.let { ws ->
            ws.send("\r\n")
            Log.d(TAG, "PING >>>")
            scheduleClientHeartBeat()
        }
    }

    private fun subscribeAll() {
        // Topic order decides routing. The first topic gets "sub-0" (new comments), the second
        // "sub-1" (updates) and the third "sub-2" (deleted comment ids). A fourth topic has no id
        // and throws.
        topics.forEachIndexed { i, topic ->
            subscribe(topic, subscriptionIds[i])
        }
    }

    private fun subscribe(destination: String, id: String) {
        webSocket?.let { ws ->
            Frame(command = "SUBSCRIBE", headers = mutableListOf<Header>().apply {
                add(Header("id", id))
                add(Header("destination", destination))
            }).compile()
                .apply {
                    Log.d(TAG, "subscribe to: $this")
                    ws.send(this)
                }
        }
    }

    /**
     * Reports an error only after more than three periods of silence. With serverHeartBeat 1000
     * and the last beat at t=0, the checks at 1000, 2000 and 3000 rearm, since 0 < 3000 - 3000 is
     * false. At 4000, 0 < 1000 holds and the error is posted.
     */
    private fun checkServerHeartBeat() {
        if (serverHeartBeat > 0) {
            val currentTime = System.currentTimeMillis()
            val waitTime = serverHeartBeat * 3
            if (lastServerBeat < currentTime - waitTime) {
                Log.d(
                    TAG,
                    "error! Server didn't send heart-beat on time. Last received at '$lastServerBeat' and now is '$currentTime'"
                )
                // Nothing rearms after this, so checks stop until another beat arrives or connect
                // runs again.
                postHeartBeatError()
            } else {
                Log.d(
                    TAG,
                    "We were checking and server sent heart-beat on time. So well-behaved :)"
                )
                armServerHeartBeatCheck()
            }
        }
    }

    private fun postHeartBeatError() {
        mainHandler.post {
            listener.onError(ServerHeartBeatException())
        }
    }

}
