package ru.lanrafen.android.domain.entity.auth

import mb.g_2

data class AppGeneralInfo(
    @g_2(name = "application") var application: ApplicationPublicProperties = ApplicationPublicProperties()
)
