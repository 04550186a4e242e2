package ru.lanrafen.android.domain.entity.tasks

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import com.squareup.moshi.Json as g_2

/**
 * Both properties default to empty strings, giving a no-argument constructor.
 */
@Parcelize
data class TaskFile(
    @g_2(name = "path")
    var path: String = "",
    @g_2(name = "content")
    var content: String = ""
) : Parcelable
