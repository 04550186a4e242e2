/*
 * Pairs a file path with its text content, mapped from JSON and passable as a Parcelable.
 */
package ru.lanrafen.android.domain.entity.tasks

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import com.squareup.moshi.Json

@Parcelize
data class TaskFile(
    @Json(name = "path")
    var path: String = "",
    @Json(name = "content")
    var content: String = ""
) : Parcelable
