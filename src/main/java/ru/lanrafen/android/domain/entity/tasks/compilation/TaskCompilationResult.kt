package ru.lanrafen.android.domain.entity.tasks.compilation

import com.squareup.moshi.Json as g_2

import ru.lanrafen.android.domain.entity.tasks.TaskJobResult

open class TaskCompilationResult: TaskJobResult() {
    @g_2(name = "compilationStatus") var compilationStatus: Boolean = false
    @g_2(name = "compilationOutput") var compilationOutput: String = ""
    /**
     * Stays null until assigned, unlike the other fields, which start as false and an empty
     * string.
     */
    @g_2(name = "compilationErrors") var compilationErrors: List<TaskCompilationError>? = null

    override fun toString() =
        "TaskCompilationResult(compilationStatus=$compilationStatus, compilationOutput='$compilationOutput', compilationErrors=$compilationErrors)"
}
