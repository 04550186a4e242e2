// Stand-in for Firebase (com.google.firebase:firebase-common): a named app holding its context and
// options, with no Firebase backend behind it. Names are unique within one Application (a host that
// starts a new Application, as Robolectric does for each test, starts with no apps). The default app
// is made on first use from the running Application and its string resources, as Firebase's init
// provider does at process start.
package com.google.firebase

import android.app.ActivityThread
import android.content.Context

class FirebaseApp private constructor(
    val applicationContext: Context,
    val name: String,
    val options: FirebaseOptions
) {

    companion object {
        const val DEFAULT_APP_NAME = "[DEFAULT]"

        private val apps = mutableMapOf<String, FirebaseApp>()

        @JvmStatic
        fun initializeApp(context: Context, options: FirebaseOptions, name: String): FirebaseApp {
            val appContext = context.applicationContext ?: context
            synchronized(apps) {
                apps.values.removeAll { it.applicationContext !== appContext }
                check(name !in apps) { "FirebaseApp name $name already exists!" }
                return FirebaseApp(appContext, name, options).also { apps[name] = it }
            }
        }

        /** The default app from the context's string resources; null without google_app_id. */
        @JvmStatic
        fun initializeApp(context: Context): FirebaseApp? =
            FirebaseOptions.fromResource(context)?.let { initializeApp(context, it, DEFAULT_APP_NAME) }

        @JvmStatic
        fun getInstance(): FirebaseApp = synchronized(apps) {
            val context: Context = ActivityThread.currentApplication()
            apps[DEFAULT_APP_NAME]?.takeIf { it.applicationContext === context }
                ?: initializeApp(context)
                ?: throw IllegalStateException("Default FirebaseApp is not initialized: google_app_id is missing")
        }
    }
}
