// Stand-in for the Facebook SDK (com.facebook.android:facebook-core): routes activity results to the
// SDK. No Facebook screen is started here (LoginButton answers by itself), so no result is its own.
package com.facebook

import android.content.Intent

interface CallbackManager {

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean

    object Factory {
        @JvmStatic
        fun create(): CallbackManager = object : CallbackManager {
            override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) = false
        }
    }
}
