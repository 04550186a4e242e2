/*
 * Holds one task as read from JSON through Moshi, with each property bound to its key by @Json,
 * and made Parcelable so it can travel in a Bundle. Every property except requirements has a
 * non-null default, so a Task can be built with no arguments; requirements stays null unless set.
 */
package ru.lanrafen.android.domain.entity.tasks

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import com.squareup.moshi.Json
import ru.lanrafen.android.domain.entity.quests.QuestShort

@Parcelize
data class Task(
    @Json(name = "id")
    var id: Int = 0,

    @Json(name = "key")
    var key: String = "",

    @Json(name = "type")
    var type: String = "",

    @Json(name = "pictureUrl")
    var pictureUrl: String = "",

    @Json(name = "title")
    var title: String = "",

    @Json(name = "description")
    var description: String = "",

    @Json(name = "teacher")
    var teacher: String = "",

    @Json(name = "reward")
    var reward: Int = 0,

    @Json(name = "complexity")
    var complexity: String = "",

    @Json(name = "rating")
    var rating: Double = 0.0,

    @Json(name = "userStatus")
    var userStatus: String = "",

    @Json(name = "quest")
    var quest: QuestShort = QuestShort(),

    @Json(name = "premiumRequired")
    var premiumRequired: String = "",

    @Json(name = "condition")
    var condition: String = "",

    @Json(name = "conditionHtml")
    var conditionHtml: String = "",

    @Json(name = "videoLink")
    var videoLink: String = "",

    @Json(name = "requirements")
    var requirements: List<Requirements>? = null
) : Parcelable
