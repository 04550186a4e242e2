/*
 * Holds profile data in a mutable data class where every property has a default, so an instance
 * can be built empty and filled in later.
 */
package ru.lanrafen.android.domain.entity.profile

/**
 * Strings default to empty except statusCode, which starts as "unknown".
 */
data class Profile(
    var id: Int = 0,
    var key: String = "",
    var pictureUrl: String = "",
    var displayName: String = "",
    var contentLanguage: String = "",
    var level: Int = 0,
    var sublevel: Int = 0,
    var blackMatter: Int = 0,
    var rating: Int = 0,
    var country: String = "",
    var city: String = "",
    var isMailSet: Boolean = false,
    var isPasswordSet: Boolean = false,
    var email: String = "",
    var phone: String = "",
    var statusCode: String = "unknown",
    var statusMessage: String = "",
    var premiumStatus: String = "",
    var roleStatus: String = ""
)
