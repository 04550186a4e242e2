package ru.lanrafen.android.domain.entity.tasks.stylecheck

/**
 * Holds one style-check finding located by file, line and column; every mutable field defaults to
 * empty or zero.
 */
data class TaskStyleCheckError(
    var fileName: String = "",
    var source: String = "",
    var falureKey: String = "",
    var severity: String = "",
    var line: Long = 0,
    var column: Long = 0,
    var message: String = "",
    var premiumRequired: String = ""
)
