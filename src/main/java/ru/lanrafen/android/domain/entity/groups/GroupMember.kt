/*
 * Maps one group member from JSON with Moshi, pairing its status, position and rating with nested
 * user info.
 */
package ru.lanrafen.android.domain.entity.groups

import com.squareup.moshi.Json

data class GroupMember(
    @Json(name = "id")
    var id: Int,

    @Json(name = "status")
    var status: String,

    @Json(name = "position")
    var position: Int,

    @Json(name = "rating")
    var rating: Int,

    @Json(name = "userInfo")
    var userInfo: GroupUser
)
