// Stand-in for the Facebook SDK (com.facebook.android:facebook-core): the outcome of a Facebook flow.
package com.facebook

interface FacebookCallback<RESULT> {

    fun onSuccess(result: RESULT)

    fun onCancel()

    fun onError(error: FacebookException)
}

open class FacebookException(message: String?) : RuntimeException(message)
