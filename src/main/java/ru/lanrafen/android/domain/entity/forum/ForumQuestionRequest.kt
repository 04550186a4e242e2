package ru.lanrafen.android.domain.entity.forum

import com.squareup.moshi.Json as FieldName

/**
 * visibilityStatus is read-only and is "PUBLIC" unless set in the constructor.
 */
data class ForumQuestionRequest(
    @FieldName(name = "title")   var title: String = "",
    @FieldName(name = "content") var content: String = "",
    @FieldName(name = "visibilityStatus") val visibilityStatus: String = "PUBLIC",
)
