package ru.lanrafen.android.domain.entity.forum

import android.os.Parcelable

import com.squareup.moshi.Json as FieldName

import kotlinx.parcelize.Parcelize

import ru.lanrafen.android.domain.entity.discussions.UserDiscussion
import ru.lanrafen.android.domain.entity.likes.Likes
import ru.lanrafen.android.domain.entity.profile.User

@Parcelize
data class ForumQuestion(
    @FieldName(name = "id")               var id: Int = 0,
    @FieldName(name = "key")              var key: String = "",
    @FieldName(name = "title")            var title: String = "",
    @FieldName(name = "description")      var description: String = "",
    @FieldName(name = "content")          var content: String = "",
    @FieldName(name = "status")           var status: String = "",
    @FieldName(name = "visibilityStatus") var visibilityStatus: String = "",
    @FieldName(name = "createdTime")      var createdTime: Long = 0,
    @FieldName(name = "updatedTime")      var updatedTime: Long = 0,
    @FieldName(name = "userInfo")         var userInfo: User = User(),
    @FieldName(name = "rating")           var rating: Double = 0.0,
    @FieldName(name = "viewsCount")       var viewsCount: Int = 0,
    @FieldName(name = "commentsCount")    var commentsCount: Int = 0,
    @FieldName(name = "likesInfo")        var likesInfo: Likes = Likes(),
    @FieldName(name = "userDiscussionInfo") var userDiscussionInfo: UserDiscussion? = null,
) : Parcelable
