package ru.lanrafen.android.domain.entity.schedule

import com.squareup.moshi.Json as JsonName

/**
 * Carries the same time and dayOfWeek fields as Schedule, without id.
 */
data class ScheduleRequest(
        @JsonName(name = "time")
        var time: Int = 0,
        @JsonName(name = "dayOfWeek")
        val dayOfWeek: String = ""
)
