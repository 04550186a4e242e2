/*
 * Holds login credentials; every field is nullable and can be reassigned.
 */
package ru.lanrafen.android.domain.entity.auth

data class AuthLoginInfo(
    var secretKey: String?,
    var email: String?,
    var password: String?,
)
