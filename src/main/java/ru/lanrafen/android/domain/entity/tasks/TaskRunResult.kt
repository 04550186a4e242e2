/*
 * Mutable holder for the outcome of one task run; each of the four stage results stays null unless
 * set, so readers must check which stages actually produced output.
 */
package ru.lanrafen.android.domain.entity.tasks

import ru.lanrafen.android.domain.entity.tasks.compilation.TaskCompilationResult
import ru.lanrafen.android.domain.entity.tasks.execution.TaskExecutionResult
import ru.lanrafen.android.domain.entity.tasks.stylecheck.TaskStyleCheckResult
import ru.lanrafen.android.domain.entity.tasks.validation.TaskValidationResult

data class TaskRunResult (

    var executionResult: TaskExecutionResult? = null,
    var validationResult: TaskValidationResult? = null,
    var styleCheckResult: TaskStyleCheckResult? = null,
    var compilationResult: TaskCompilationResult? = null,
    var errorCode: String =""
)
