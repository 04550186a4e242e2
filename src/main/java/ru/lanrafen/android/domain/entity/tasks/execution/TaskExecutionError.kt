/*
 * Holds details of one execution error; each field defaults to empty or zero, allowing no-argument
 * construction.
 */
package ru.lanrafen.android.domain.entity.tasks.execution

data class TaskExecutionError(
    var exceptionClassName: String = "",
    var trace: String = "",
    var lineNumber: Long = 0,
    var fileName: String = "",
    var methodName: String = "",
    var recommendation: String = ""
)
