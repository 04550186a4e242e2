/*
 * Holds the fields of a question sent to the server, each mapped by Moshi to a same-named JSON key
 * and left null unless set.
 */
package ru.lanrafen.android.domain.entity.questions

import com.squareup.moshi.Json

data class QuestionRequest (
    @param:Json(name = "title")
    var title : String? = null,
    @param:Json(name = "content")
    var content : String? = null,
    @param:Json(name = "task")
    var task : String? = null,
    @param:Json(name = "status")
    var status : String? = null,
    @param:Json(name = "attachSolution")
    var attachSolution : Boolean? = null
)
