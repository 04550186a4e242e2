/*
 * Holds one nullable flag whose default is null, so an unset value stays distinct from an explicit
 * false.
 */
package ru.lanrafen.android.domain.entity.profile

data class StudyInfo(
    var isShowRightSolutionEnabled: Boolean? = null
)
