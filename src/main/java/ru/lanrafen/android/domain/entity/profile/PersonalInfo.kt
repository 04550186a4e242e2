package ru.lanrafen.android.domain.entity.profile

/**
 * Sent to and returned by the personal-information settings call.
 */
data class PersonalInfo(
    var personalData: PersonalData = PersonalData()
)
