package ru.lanrafen.android.data.remote

import java.io.IOException

/**
 * Thrown before a request is sent while the device has no connection.
 * An IOException, because an OkHttp interceptor may throw only those to the caller.
 */
class NoNetworkException : IOException()
