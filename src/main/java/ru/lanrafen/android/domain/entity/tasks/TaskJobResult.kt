/*
 * Holds a task job's result, mapped from JSON by @Json keys; open, so it may be subclassed.
 */
package ru.lanrafen.android.domain.entity.tasks

import com.squareup.moshi.Json

open class TaskJobResult {
    @Json(name = "id")
    var id: Int = 0

    @Json(name = "type")
    var type: String = ""

    @Json(name = "taskKey")
    var taskKey: String = ""

    @Json(name = "duration")
    var duration: Int = 0

    @Json(name = "status")
    var status: String = ""

    @Json(name = "premiumRequired")
    var premiumRequired: String = ""

    /**
     * A plain class gets no generated toString, so this one lists each property.
     */
    override fun toString(): String {
        return "TaskJobResult(id=$id, type='$type', taskKey='$taskKey', duration=$duration, status='$status', premiumRequired='$premiumRequired')"
    }

}
