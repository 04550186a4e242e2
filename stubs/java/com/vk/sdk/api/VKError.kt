// Stand-in for the VK SDK 1.x (com.vk:androidsdk): a failed VK request.
package com.vk.sdk.api

class VKError(val errorCode: Int) {

    override fun toString() = "VKError (${if (errorCode == VK_CANCELED) "Canceled" else "code $errorCode"})"

    companion object {
        const val VK_CANCELED = -102
    }
}
