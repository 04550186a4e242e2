/*
 * Holds an error body decoded by Moshi under the given JSON keys; absent keys leave empty strings
 * or, for two fields, null.
 */
package ru.lanrafen.android.domain.entity.error

import com.squareup.moshi.Json

data class ErrorResponse(
    @Json(name = "code")
    var code: String = "",

    @Json(name = "message")
    var message: String = "",

    @Json(name = "recommendation")
    var recommendation: String? = null,

    @Json(name = "developerMessage")
    var developerMessage: String = "",

    @Json(name = "premiumRequired")
    var premiumRequired: String? = null
)
