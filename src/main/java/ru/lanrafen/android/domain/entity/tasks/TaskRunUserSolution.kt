/*
 * Bundles job type names, solution files and input text for one run.
 */
package ru.lanrafen.android.domain.entity.tasks

data class TaskRunUserSolution (

    var jobTypes: MutableList<String>,
    var files: MutableList<TaskFile>,
    var inputData: String = ""
)
