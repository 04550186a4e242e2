package app.data

import app.achievements.ui.PreferenceStore
import app.api.LanraFenApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ld.e0_2
import ld.z_2
import ru.lanrafen.android.domain.entity.forum.ForumQuestion
import ru.lanrafen.android.domain.entity.forum.ForumQuestionRequest
import ru.lanrafen.android.domain.entity.groups.AddMemberRequest
import ru.lanrafen.android.domain.entity.groups.Group
import ru.lanrafen.android.domain.entity.groups.GroupMember
import ru.lanrafen.android.domain.entity.lectures.Lecture
import ru.lanrafen.android.domain.entity.likes.Likes
import ru.lanrafen.android.domain.entity.profile.Profile
import ru.lanrafen.android.domain.entity.questions.Question
import ru.lanrafen.android.domain.entity.questions.QuestionRequest
import ru.lanrafen.android.domain.entity.tasks.Task
import ru.lanrafen.android.domain.entity.tasks.TaskTemplate
import ru.lanrafen.android.domain.entity.tasks.validation.TaskValidationResult

/**
 * Each call switches to Dispatchers.IO, so network work does not block a main-thread caller.
 * Exceptions from api propagate to the caller through withContext.
 */
class Repository(
    private val localStore: PreferenceStore,
    private val api: LanraFenApi,
) {

    private var profile: Profile? = null
    suspend fun getLikes(forumThemeId: Int, commentId: Int, subThemeId: String): Likes {
        return withContext(Dispatchers.IO) {
            // The API takes subThemeId first, then forumThemeId and commentId, so the order here
            // differs from this method's own parameters.
            api.getLikes(subThemeId, forumThemeId, commentId)
        }
    }

    suspend fun getLikeInfo(commentId: Int, subThemeId: String): Likes {
        return withContext(Dispatchers.IO) {
            // As in getLikes, subThemeId goes before commentId in the API call.
            api.getLikeInfo(subThemeId, commentId)
        }
    }

    suspend fun uploadCommentImage(
        imageBytes: ByteArray,
        imageFileName: String,
    ): String {
        return withContext(Dispatchers.IO) {
            // The upload is tagged with the "COMMENT" type, and the API's String result is
            // returned unchanged.
            val params = typeParams(this@Repository, "COMMENT")
            val part = picturePart(this@Repository, imageBytes, imageFileName)

            api.uploadImage(params, part)
        }
    }

    suspend fun uploadAvatarImage(avatar64: String): Any {
        return withContext(Dispatchers.IO) {
            val base64Body = e0_2.a.b(avatar64, z_2.e.b("text/plain"))
            api.uploadAvatar(base64Body)
        }
    }

    suspend fun getGroups(
        search: String?,
        filter: String?,
        order: String?,
        page: Int,
        limit: Int
    ): List<Group> {
        return withContext(Dispatchers.IO) {
            // The null search, filter and order values and the page and limit values reach
            // searchParams unchecked.
            val params = searchParams(this@Repository, search, filter, order, page, limit)
            api.getGroups(params)
        }
    }

    suspend fun addMemberToGroup(groupId: String): GroupMember {
        return withContext(Dispatchers.IO) {
            // The body holds only the id from getProfileId(). The groupId travels as a separate
            // argument, not in the request.
            val request = AddMemberRequest(
                userId = getProfileId()
            )

            api.addGroupMember(groupId, request)
        }
    }

    suspend fun uploadAvatarSource(avatarBytes: ByteArray): Any {
        return withContext(Dispatchers.IO) {
            val part = avatarPart(this@Repository, avatarBytes)
            api.uploadAvatarSource(part)
        }
    }

    suspend fun getTask(taskId: String): Task {
        return withContext(Dispatchers.IO) {
            api.getTask(taskId)
        }
    }

    suspend fun getTaskDetails(taskId: String): Task {
        return withContext(Dispatchers.IO) {
            api.getTaskDetails(taskId)
        }
    }

    suspend fun getTaskInfo(taskKey: String): Task {
        return withContext(Dispatchers.IO) {
            api.getTaskByKey(taskKey)
        }
    }

    suspend fun validateTask(taskUrl: String): TaskValidationResult {
        return withContext(Dispatchers.IO) {
            api.completeTaskValidation(taskUrl)
        }
    }

    suspend fun getTaskSavedSolutionOrTemplate(taskKey: String): TaskTemplate {
        return withContext(Dispatchers.IO) {
            api.getTaskFiles(taskKey)
        }
    }

    suspend fun addForumQuestion(
        title: String,
        question: String,
    ): ForumQuestion {
        return withContext(Dispatchers.IO) {
            val request = ForumQuestionRequest(title, question)

            api.createForumQuestion(request)
        }
    }

    suspend fun addQuestion(
        title: String,
        question: String,
        lectureId: String,
        isQuickAnswer: Boolean?,
    ): Question {
        return withContext(Dispatchers.IO) {
            val request = QuestionRequest(
                title = title,
                question = question,
                lectureId = lectureId,
                isQuickAnswer = isQuickAnswer,
            )
            api.createQuestion(request)
        }
    }

    suspend fun getLecture(lectureId: String): Lecture {
        return withContext(Dispatchers.IO) {
            api.getLecture(lectureId)
        }
    }
}
