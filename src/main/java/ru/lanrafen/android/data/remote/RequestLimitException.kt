package ru.lanrafen.android.data.remote

import java.io.IOException

/**
 * Thrown instead of sending a request whose body is over the size limit.
 * An IOException, because an OkHttp interceptor may throw only those to the caller.
 */
class RequestLimitException : IOException()
