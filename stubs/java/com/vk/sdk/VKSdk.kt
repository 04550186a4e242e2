// Stand-in for the VK SDK 1.x (com.vk:androidsdk): no VK app or server is reached. The result of the
// VK authorization screen (request code 10485) is read back: RESULT_OK with an "access_token" extra
// signs in and becomes the current token; anything else is reported as cancelled.
package com.vk.sdk

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.vk.sdk.api.VKError

object VKSdk {

    private const val AUTHORIZATION_REQUEST_CODE = 10485

    /** There is no VK app id to read nor a saved token to load here. */
    @JvmStatic
    fun initialize(context: Context): VKSdk = this

    @JvmStatic
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, callback: VKCallback<VKAccessToken>): Boolean {
        if (requestCode != AUTHORIZATION_REQUEST_CODE) return false
        val token = data?.getStringExtra("access_token")
        if (resultCode == Activity.RESULT_OK && token != null) {
            val accessToken = VKAccessToken(token)
            VKAccessToken.replaceCurrentToken(accessToken)
            callback.onResult(accessToken)
        } else {
            // Every failure is reported as a cancel here, while the SDK also passes on an
            // authorization error.
            callback.onError(VKError(VKError.VK_CANCELED))
        }
        return true
    }
}
