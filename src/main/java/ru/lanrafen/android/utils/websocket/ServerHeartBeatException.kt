package ru.lanrafen.android.utils.websocket

/**
 * The STOMP server sent no heart-beat within the agreed time.
 */
class ServerHeartBeatException : Exception("Server didn't send heart-beat on time")
