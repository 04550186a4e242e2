/*
 * Pairs a question's title and content for JSON serialization.
 */
package ru.lanrafen.android.domain.entity.forum

import com.squareup.moshi.Json

/**
 * visibilityStatus is read-only and is PUBLIC unless set in the constructor.
 */
data class ForumQuestionRequest(
    @Json(name = "title")   var title: String = "",
    @Json(name = "content") var content: String = "",
    @Json(name = "visibilityStatus") val visibilityStatus: String = "PUBLIC",
)
