/*
 * Pairs an email with a password; neither has a default, so both must be given.
 */
package ru.lanrafen.android.domain.entity.profile

data class UpdateProfileRequest(
    var email: String,
    var password: String
)
