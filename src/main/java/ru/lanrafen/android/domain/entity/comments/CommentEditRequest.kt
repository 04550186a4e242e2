/*
 * Edit payload that carries a comment id, its new message and a visibility status string.
 */
package ru.lanrafen.android.domain.entity.comments

data class CommentEditRequest(
    var id: Int,
    var message: String,
    var visibilityStatus: String
)
