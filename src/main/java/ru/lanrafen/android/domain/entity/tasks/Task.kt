package ru.lanrafen.android.domain.entity.tasks

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import com.squareup.moshi.Json as g_2
import ru.lanrafen.android.domain.entity.quests.QuestShort

/**
 * Parcelize writes every constructor property, so QuestShort and Requirements must stay
 * parcelable. Only requirements defaults to null and must be told apart from an empty list.
 */
@Parcelize
data class Task(
    @g_2(name = "id")
    var id: Int = 0,

    @g_2(name = "key")
    var key: String = "",

    @g_2(name = "type")
    var type: String = "",

    @g_2(name = "pictureUrl")
    var pictureUrl: String = "",

    @g_2(name = "title")
    var title: String = "",

    @g_2(name = "description")
    var description: String = "",

    @g_2(name = "teacher")
    var teacher: String = "",

    @g_2(name = "reward")
    var reward: Int = 0,

    @g_2(name = "complexity")
    var complexity: String = "",

    @g_2(name = "rating")
    var rating: Double = 0.0,

    @g_2(name = "userStatus")
    var userStatus: String = "",

    @g_2(name = "quest")
    var quest: QuestShort = QuestShort(),

    @g_2(name = "premiumRequired")
    var premiumRequired: String = "",

    @g_2(name = "condition")
    var condition: String = "",

    @g_2(name = "conditionHtml")
    var conditionHtml: String = "",

    @g_2(name = "videoLink")
    var videoLink: String = "",

    @g_2(name = "requirements")
    var requirements: List<Requirements>? = null
) : Parcelable
