/*
 * Remote Config builder block that lets fetches repeat after at least five seconds.
 */
package app.di

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

val configSettings: FirebaseRemoteConfigSettings.Builder.() -> Unit = {
    setMinimumFetchIntervalInSeconds(5L)
}
