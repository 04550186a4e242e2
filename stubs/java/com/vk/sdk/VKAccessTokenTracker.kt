// Stand-in for the VK SDK 1.x (com.vk:androidsdk): is told when the current VK token changes.
package com.vk.sdk

abstract class VKAccessTokenTracker {

    abstract fun onVKAccessTokenChanged(oldToken: VKAccessToken?, newToken: VKAccessToken?)

    fun startTracking() {
        VKAccessToken.trackers.add(this)
    }
}
