// Stand-in for the Facebook SDK (com.facebook.android:facebook-core): nothing is sent to Facebook, so
// the data processing options only go to the log.
package com.facebook

import android.util.Log

object FacebookSdk {

    @JvmStatic
    fun setDataProcessingOptions(options: Array<String>?, country: Int, state: Int) {
        Log.d("FacebookSdk", "Data processing options ${options?.toList()}, country $country, state $state")
    }
}
