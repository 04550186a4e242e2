package ru.lanrafen.android.domain.entity.auth

import com.squareup.moshi.Json as g_2

data class AppGeneralInfo(
    @g_2(name = "application") var application: ApplicationPublicProperties = ApplicationPublicProperties()
)
