// Stand-in for the Facebook SDK (com.facebook.android:facebook-core): the signed-in user's token. No
// Facebook sign-in happens here, so there is none unless a test sets one.
package com.facebook

class AccessToken(val token: String, val applicationId: String, val userId: String) {

    companion object {
        /**
         * Memory only; the SDK also persists it across restarts.
         */
        private var currentAccessToken: AccessToken? = null

        @JvmStatic
        fun getCurrentAccessToken(): AccessToken? = currentAccessToken

        @JvmStatic
        fun setCurrentAccessToken(accessToken: AccessToken?) {
            currentAccessToken = accessToken
        }
    }
}
