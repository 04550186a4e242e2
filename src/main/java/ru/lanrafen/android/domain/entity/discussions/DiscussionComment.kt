/*
 * Moshi-mapped record of one discussion comment: its id, time, message text, owning User and
 * Attributes, plus the id, type and title of the entity discussed.
 */
package ru.lanrafen.android.domain.entity.discussions

import com.squareup.moshi.Json

import ru.lanrafen.android.domain.entity.comments.Attributes
import ru.lanrafen.android.domain.entity.profile.User

data class DiscussionComment (
    @Json(name = "id") var id: Int = 0,
    @Json(name = "time") var time: Long = 0L,
    @Json(name = "message") var message: String = "",
    @Json(name = "owner") var user: User = User(),
    @Json(name = "attributes") var attributes: Attributes = Attributes(),
    @Json(name = "discussionId") var discussionId: Int = 0,
    @Json(name = "entityType") var entityType: String = "",
    @Json(name = "entityTitle") var entityTitle: String = ""
)
