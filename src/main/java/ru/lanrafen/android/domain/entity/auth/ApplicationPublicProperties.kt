/*
 * Moshi-mapped public app properties; the social-network account list defaults to empty.
 */
package ru.lanrafen.android.domain.entity.auth

import com.squareup.moshi.Json

data class ApplicationPublicProperties(
    @Json(name = "accountsSocialNetworks") val accountsSocialNetworks: List<String> = emptyList()
)
