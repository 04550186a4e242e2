/*
 * Holds one forum question as Moshi reads it from JSON, with each property bound to the JSON key
 * of the same name. Every property has a default, so a key missing from the payload leaves zero,
 * an empty string, or a fresh User or Likes instead of failing. Parcelize makes the whole object,
 * nested user and likes data included, Parcelable.
 */
package ru.lanrafen.android.domain.entity.forum

import android.os.Parcelable

import com.squareup.moshi.Json

import kotlinx.parcelize.Parcelize

import ru.lanrafen.android.domain.entity.discussions.UserDiscussion
import ru.lanrafen.android.domain.entity.likes.Likes
import ru.lanrafen.android.domain.entity.profile.User

/**
 * All properties are var, so a question can be changed in place after parsing. userDiscussionInfo
 * alone is nullable and stays null when its key is absent.
 */
@Parcelize
data class ForumQuestion(
    @Json(name = "id")               var id: Int = 0,
    @Json(name = "key")              var key: String = "",
    @Json(name = "title")            var title: String = "",
    @Json(name = "description")      var description: String = "",
    @Json(name = "content")          var content: String = "",
    @Json(name = "status")           var status: String = "",
    @Json(name = "visibilityStatus") var visibilityStatus: String = "",
    @Json(name = "createdTime")      var createdTime: Long = 0,
    @Json(name = "updatedTime")      var updatedTime: Long = 0,
    @Json(name = "userInfo")         var userInfo: User = User(),
    @Json(name = "rating")           var rating: Double = 0.0,
    @Json(name = "viewsCount")       var viewsCount: Int = 0,
    @Json(name = "commentsCount")    var commentsCount: Int = 0,
    @Json(name = "likesInfo")        var likesInfo: Likes = Likes(),
    @Json(name = "userDiscussionInfo") var userDiscussionInfo: UserDiscussion? = null,
) : Parcelable
