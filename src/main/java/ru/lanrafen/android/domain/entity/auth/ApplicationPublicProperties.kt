package ru.lanrafen.android.domain.entity.auth

import com.squareup.moshi.Json as g_2

data class ApplicationPublicProperties(
    @g_2(name = "accountsSocialNetworks") val accountsSocialNetworks: List<String> = emptyList()
)
