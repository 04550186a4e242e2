package ru.lanrafen.android.domain.entity.news

import com.squareup.moshi.Json as g_2

import ru.lanrafen.android.domain.entity.profile.User

/**
 * Every property has a default, so News() builds an empty item holding an empty User().
 */
data class News(
    @g_2(name = "id") var id: Int = 0,
    @g_2(name = "type") var type: String = "",
    @g_2(name = "title") var title: String = "",
    @g_2(name = "description") var description: String = "",
    @g_2(name = "time") var time: Long = 0L,
    @g_2(name = "user") var user: User = User()
)
