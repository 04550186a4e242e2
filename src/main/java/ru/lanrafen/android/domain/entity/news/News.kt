/*
 * Moshi-mapped news item with its author; every field has a default, so News() builds an empty
 * instance.
 */
package ru.lanrafen.android.domain.entity.news

import com.squareup.moshi.Json

import ru.lanrafen.android.domain.entity.profile.User

data class News(
    @Json(name = "id") var id: Int = 0,
    @Json(name = "type") var type: String = "",
    @Json(name = "title") var title: String = "",
    @Json(name = "description") var description: String = "",
    @Json(name = "time") var time: Long = 0L,
    @Json(name = "user") var user: User = User()
)
