/*
 * Holds the outcome of validating a task as Moshi maps it from JSON: a pass flag, the list of
 * requirements, and reward and attempt statistics. It extends TaskCompilationResult, so it can be
 * used wherever that type is expected. validationRequirements is nullable, so callers must handle
 * a missing list.
 */
package ru.lanrafen.android.domain.entity.tasks.validation

import com.squareup.moshi.Json
import ru.lanrafen.android.domain.entity.tasks.compilation.TaskCompilationResult

data class TaskValidationResult(
    @Json(name = "validationStatus") var validationStatus: Boolean = false,
    @Json(name = "validationRequirements") var validationRequirements: List<TaskValidationRequirement>? = null,
    @Json(name = "rewardDarkMatter") var rewardDarkMatter: Int = 0,
    @Json(name = "yourAttempts") var yourAttempts: Int = 0,
    @Json(name = "averageAttempts") var averageAttempts: Double = 0.0,
    @Json(name = "youBetterThen") var youBetterThen: Int = 0,
    @Json(name = "userSolvedCount") var userSolvedCount: Int = 0
) : TaskCompilationResult()
