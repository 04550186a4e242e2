/*
 * Holds one tip that Moshi reads from JSON, with each property bound to its same-named key and
 * defaulting to empty or zero.
 */
package ru.lanrafen.android.domain.entity.tip

import com.squareup.moshi.Json

data class Tip(
        @Json(name = "type")
        open var type: String = "",
        @Json(name = "priority")
        open var priority: Int = 0,
        @Json(name = "key")
        open var key: String = "",
        @Json(name = "name")
        open var name: String = "",
        @Json(name = "code")
        open var code: String =""
)
