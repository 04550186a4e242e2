package ru.lanrafen.android.domain.entity.auth

import mb.g_2

data class ApplicationPublicProperties(
    @g_2(name = "accountsSocialNetworks") val accountsSocialNetworks: List<String> = emptyList()
)
