/*
 * Carries the compilation part of a task job result: a success flag, the compiler output text and
 * an error list that stays null until set. toString shows only these three fields.
 */
package ru.lanrafen.android.domain.entity.tasks.compilation

import com.squareup.moshi.Json

import ru.lanrafen.android.domain.entity.tasks.TaskJobResult

open class TaskCompilationResult: TaskJobResult() {
    @Json(name = "compilationStatus") var compilationStatus: Boolean = false
    @Json(name = "compilationOutput") var compilationOutput: String = ""
    @Json(name = "compilationErrors") var compilationErrors: List<TaskCompilationError>? = null

    override fun toString() =
        "TaskCompilationResult(compilationStatus=$compilationStatus, compilationOutput='$compilationOutput', compilationErrors=$compilationErrors)"
}
