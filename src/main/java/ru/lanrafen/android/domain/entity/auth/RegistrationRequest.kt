/*
 * Registration payload whose display name, email and password must be non-null.
 */
package ru.lanrafen.android.domain.entity.auth

data class RegistrationRequest(
    var displayName: String,
    var email: String,
    var password: String,
)
