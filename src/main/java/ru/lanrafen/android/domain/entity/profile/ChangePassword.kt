package ru.lanrafen.android.domain.entity.profile

/**
 * The body of the change-password request: the current password and the one to set.
 */
data class ChangePassword(
    var oldPassword: String = "",
    var newPassword: String = ""
)
