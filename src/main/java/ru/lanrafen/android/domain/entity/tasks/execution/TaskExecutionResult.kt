/*
 * Carries an execution's status, output, error output and optional errors, and is usable wherever
 * a TaskCompilationResult is expected.
 */
package ru.lanrafen.android.domain.entity.tasks.execution

import ru.lanrafen.android.domain.entity.tasks.compilation.TaskCompilationResult

data class TaskExecutionResult(
    var executionStatus: Boolean = false,
    var executionOutput: String = "",
    var executionErrorOutput: String = "",
    var executionErrors: List<TaskExecutionError>? = null
) : TaskCompilationResult()
