/*
 * Moshi model whose "application" object defaults to empty public properties.
 */
package ru.lanrafen.android.domain.entity.auth

import com.squareup.moshi.Json

data class AppGeneralInfo(
    @Json(name = "application") var application: ApplicationPublicProperties = ApplicationPublicProperties()
)
