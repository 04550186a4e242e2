package ru.lanrafen.android.domain.entity.questions

import com.squareup.moshi.Json as g_2

/**
 * Every field defaults to null, so a request may carry any subset of them.
 */
data class QuestionRequest (
    @param:g_2(name = "title")
    var title : String? = null,
    @param:g_2(name = "content")
    var content : String? = null,
    @param:g_2(name = "task")
    var task : String? = null,
    @param:g_2(name = "status")
    var status : String? = null,
    @param:g_2(name = "attachSolution")
    var attachSolution : Boolean? = null
)
