// Stand-in for the VK SDK 1.x (com.vk:androidsdk): a VK access token; changes of the current one are
// told to the started VKAccessTokenTrackers.
package com.vk.sdk

class VKAccessToken(@JvmField val accessToken: String) {

    companion object {
        /**
         * Held in memory only, unlike the SDK, which saves the token to preferences.
         */
        private var current: VKAccessToken? = null
        internal val trackers = mutableSetOf<VKAccessTokenTracker>()

        internal fun replaceCurrentToken(token: VKAccessToken?) {
            val old = current
            current = token
            trackers.toList().forEach { it.onVKAccessTokenChanged(old, token) }
        }
    }
}
