/*
 * Carries only the id of the user to be added.
 */
package ru.lanrafen.android.domain.entity.groups

data class AddMemberRequest(var userId: Int)
