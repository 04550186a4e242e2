// Stand-in for the VK SDK 1.x (com.vk:androidsdk): the outcome of a VK request.
package com.vk.sdk

import com.vk.sdk.api.VKError

interface VKCallback<RESULT> {

    fun onResult(res: RESULT)

    fun onError(error: VKError)
}
