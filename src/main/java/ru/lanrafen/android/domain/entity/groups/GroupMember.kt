package ru.lanrafen.android.domain.entity.groups

import com.squareup.moshi.Json as g_2

/**
 * Not Parcelable and has no defaults, so every field must be supplied.
 */
data class GroupMember(
    @g_2(name = "id")
    var id: Int,

    @g_2(name = "status")
    var status: String,

    @g_2(name = "position")
    var position: Int,

    @g_2(name = "rating")
    var rating: Int,

    @g_2(name = "userInfo")
    var userInfo: GroupUser
)
