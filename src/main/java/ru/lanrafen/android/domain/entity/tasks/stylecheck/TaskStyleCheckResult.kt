/*
 * Carries a style check's status, output and optional findings, and is usable as a TaskJobResult.
 */
package ru.lanrafen.android.domain.entity.tasks.stylecheck

import ru.lanrafen.android.domain.entity.tasks.TaskJobResult

data class TaskStyleCheckResult(
    var stylecheckStatus: Boolean = false,
    var stylecheckOutput: String = "",
    var stylecheckErrors: List<TaskStyleCheckError>? = null
) : TaskJobResult()
