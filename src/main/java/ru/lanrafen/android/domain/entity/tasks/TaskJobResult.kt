package ru.lanrafen.android.domain.entity.tasks

import com.squareup.moshi.Json as g_2

/**
 * Not a data class, so equality is by identity.
 */
open class TaskJobResult {
    @g_2(name = "id")
    var id: Int = 0

    @g_2(name = "type")
    var type: String = ""

    @g_2(name = "taskKey")
    var taskKey: String = ""

    @g_2(name = "duration")
    var duration: Int = 0

    @g_2(name = "status")
    var status: String = ""

    @g_2(name = "premiumRequired")
    var premiumRequired: String = ""

    /**
     * Lists every field by hand; extend it when adding properties.
     */
    override fun toString(): String {
        return "TaskJobResult(id=$id, type='$type', taskKey='$taskKey', duration=$duration, status='$status', premiumRequired='$premiumRequired')"
    }

}
