/*
 * Holds a social-network access token, which may be null.
 */
package ru.lanrafen.android.domain.entity.auth

data class SocialNetworkProfile(
    var accessToken: String? = ""
)
