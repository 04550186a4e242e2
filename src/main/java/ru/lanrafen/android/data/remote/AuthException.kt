package ru.lanrafen.android.data.remote

import java.io.IOException

/**
 * The session is over: the server no longer knows the user, so the app signs in again.
 * An IOException, because an OkHttp interceptor may throw only those to the caller.
 */
class AuthException : IOException()
