package app.data

import api.APIService
import ru.lanrafen.android.domain.entity.likes.LikeRequest
import ru.lanrafen.android.domain.entity.likes.Likes
import ru.lanrafen.android.domain.entity.tasks.TaskFile
import ru.lanrafen.android.domain.entity.tasks.TaskRunResult
import ru.lanrafen.android.domain.entity.tasks.TaskRunUserSolution

/**
 * Thin wrapper over APIService: nothing is caught here, so any exception from a service call
 * reaches the caller unchanged.
 */
class Repository(private val service: APIService) {

    suspend fun runTask(
        listAnswers: List<String>,
        files: List<TaskFile>,
        files_xml: String,
        taskKey: String
    ): TaskRunResult {

        // The answers, files and XML text travel together as one solution body sent under taskKey.
        val userSolution = TaskRunUserSolution(listAnswers, files, files_xml)
        return service.runTask(taskKey, userSolution)
    }

    suspend fun runTaskWithoutValidation(
        listAnswers: List<String>,
        files: List<TaskFile>,
        files_xml: String,
        taskKey: String
    ): TaskRunResult {

        val userSolution = TaskRunUserSolution(listAnswers, files, files_xml)
        return service.runTask(taskKey, userSolution)
    }

    /**
     * The text is wrapped in a LikeRequest and posted against the given discussion.
     */
    suspend fun addDiscussionLikes(text: String, discussionId: Int): Likes {
        val request = LikeRequest(text)
        return service.likeDiscussion(discussionId, request)
    }

    suspend fun addCommentLikes(
        text: String,
        discussionId: Int,
        commentId: Int
    ): Likes {
        val request = LikeRequest(text)
        return service.likeDiscussionComment(discussionId, commentId, request)
    }
}
