// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config): there is no Remote Config
// server, so a fetch activates nothing and every key keeps its default.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseRemoteConfig private constructor() {

    /** The settings only time fetches, and nothing is fetched here. */
    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void> = Tasks.forResult(null)

    /** Answers false: no fetched values were activated. */
    fun fetchAndActivate(): Task<Boolean> = Tasks.forResult(false)

    /** No value is ever fetched and no defaults are set, so a key has the static default, false. */
    fun getBoolean(key: String): Boolean = DEFAULT_VALUE_FOR_BOOLEAN

    companion object {
        const val DEFAULT_VALUE_FOR_BOOLEAN = false

        private val instance = FirebaseRemoteConfig()

        /**
         * Needs no default FirebaseApp, unlike Firebase, where getInstance throws without one.
         */
        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance
    }
}
