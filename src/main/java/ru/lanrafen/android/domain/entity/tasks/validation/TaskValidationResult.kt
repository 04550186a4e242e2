package ru.lanrafen.android.domain.entity.tasks.validation

import com.squareup.moshi.Json as g_2
import ru.lanrafen.android.domain.entity.tasks.compilation.TaskCompilationResult

/**
 * Usable wherever a TaskCompilationResult is expected. validationRequirements defaults to null,
 * not an empty list, so readers must handle null.
 */
data class TaskValidationResult(
    @g_2(name = "validationStatus") var validationStatus: Boolean = false,
    @g_2(name = "validationRequirements") var validationRequirements: List<TaskValidationRequirement>? = null,
    @g_2(name = "rewardDarkMatter") var rewardDarkMatter: Int = 0,
    @g_2(name = "yourAttempts") var yourAttempts: Int = 0,
    @g_2(name = "averageAttempts") var averageAttempts: Double = 0.0,
    @g_2(name = "youBetterThen") var youBetterThen: Int = 0,
    @g_2(name = "userSolvedCount") var userSolvedCount: Int = 0
) : TaskCompilationResult()
