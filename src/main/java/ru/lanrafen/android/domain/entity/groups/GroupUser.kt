/*
 * Holds one user's entry in a group as Moshi reads it from JSON, with each property bound to the
 * JSON key of the same name.
 */
package ru.lanrafen.android.domain.entity.groups

import com.squareup.moshi.Json

data class GroupUser(
        @Json(name = "userId")
        var userId: Int,
        @Json(name = "pictureUrl")
        var pictureUrl: String,
        @Json(name = "displayName")
        var displayName: String,
        @Json(name = "level")
        var level: Int,
        @Json(name = "solvedTasks")
        var solvedTasks: Int
)
