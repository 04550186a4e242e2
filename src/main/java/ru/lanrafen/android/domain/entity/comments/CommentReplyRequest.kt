/*
 * Reply payload whose parent comment id and reply target user id may be null.
 */
package ru.lanrafen.android.domain.entity.comments

data class CommentReplyRequest(
    var parentCommentId: Int?,
    var replyToUserId: Int?,
    var message: String)
