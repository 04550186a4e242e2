package ru.lanrafen.android.domain.entity.profile

/**
 * The body of the change-email request; the server answers with the updated Profile.
 */
data class ChangeEmail(
    var email: String = ""
)
