package app.data

import app.achievements.ui.PreferencesManager
import app.api.LanraFenApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.lanrafen.android.domain.entity.bookmark.BookmarkTask
import ru.lanrafen.android.domain.entity.comments.Comment
import ru.lanrafen.android.domain.entity.comments.CommentReplyRequest
import ru.lanrafen.android.domain.entity.discussions.Discussion
import ru.lanrafen.android.domain.entity.profile.Profile
import ru.lanrafen.android.domain.entity.questions.Question
import ru.lanrafen.android.domain.entity.quests.QuestLevel
import ru.lanrafen.android.domain.entity.tasks.TaskFile
import ru.lanrafen.android.domain.entity.tasks.TaskRunResult
import ru.lanrafen.android.domain.entity.tasks.TaskTitle

class Repository(
    private val api: LanraFenApi,
    private val localStore: PreferencesManager
) {

    /**
     * Holds the last profile fetched by this instance. It stays null until getProfile succeeds,
     * and nothing else sets it.
     */
    private var profile: Profile? = null

    /**
     * The network call and the preferences write both run on the IO dispatcher, so callers may
     * invoke this from the main thread.
     */
    suspend fun getProfile(): Profile = withContext(Dispatchers.IO) {
        val currentProfile = api.getProfile()
        // The memory copy is set before the stored copy. If the API call throws, neither is
        // touched and the previous cached profile remains.
        profile = currentProfile
        // Сохраняем профиль в PreferencesManager
        localStore.setProfile(currentProfile)
        currentProfile
    }

    suspend fun runTask2(
        taskKey: String,
        code: String,
        files: List<TaskFile>,
        inputs: List<String>
    ): TaskRunResult =
        withContext(Dispatchers.IO) {
            RunTaskWithoutValidationCall(
                inputs,
                files,
                code,
                this@Repository,
                taskKey
            )
        }

    suspend fun getBookmarksTasks(
        filter: String,
        page: Int,
        pageSize: Int
    ): List<BookmarkTask> = withContext(Dispatchers.IO) {
        val service = api
        // The type is fixed to "TASK", so only task bookmarks are requested whatever the filter
        // is.
        val params = typeQueryParams(
            type = "TASK",
            filter = filter,
            page = page,
            pageSize = pageSize
        )
        service.getTaskBookmarks(params)
    }

    suspend fun getQuestLevel(questKey: String, level: Int): QuestLevel? =
        withContext(Dispatchers.IO) {
            val service = api
            service.getQuestLevel(questKey, level)
        }

    suspend fun searchTaskTitles(query: String, limit: Int): List<TaskTitle> =
        withContext(Dispatchers.IO) {
            val service = api
            val params = queryLimitParams(
                query = query,
                limit = limit
            )
            service.getTaskTitles(params)
        }

    fun getCachedProfile(): Profile {
        // Before any successful fetch in this instance, for example after a process restart, the
        // profile saved in PreferencesManager is used instead.
        return profile ?: localStore.getProfile()
    }

    suspend fun getQuestLevels(questKey: String): List<QuestLevel> =
        withContext(Dispatchers.IO) {
            val service = api
            service.getQuestLevels(questKey)
        }

    suspend fun sendConfirmEmailAgain(): String = withContext(Dispatchers.IO) {
      api.requestEmailCode()
    }


    suspend fun getChatDiscussion(groupId: Int): Discussion = withContext(Dispatchers.IO) {
        api.getGroupChat(groupId)
    }

    // метод получения одного вопроса
    suspend fun getQuestion(questionId: Int): Question = withContext(Dispatchers.IO) {
        api.getQuestion(questionId)
    }

    suspend fun sendFCMToken() = withContext(Dispatchers.IO) {
        // The token is read from local storage at call time, so it sends whatever value was last
        // saved.
        api.registerFcmToken(localStore.getFcmToken())
    }

    suspend fun getQuestions(
        query: String,
        status: String,
        language: String,
        level: String,
        sortBy: String,
        sortOrder: String,
        tag: String,
        category: String,
        page: Int,
        pageSize: Int
    ): List<Question> = withContext(Dispatchers.IO) {
        val service = api
        val params = filteredTaskParams(query, status, language, level, sortBy, sortOrder, tag, category, page, pageSize)
        service.getQuestions(params)
    }

    suspend fun sendNewMessage(discussionId: Int, text: String): Comment = withContext(Dispatchers.IO) {
        // Unlike sendReplyMessage, parentId and replyUserId are null here, so the comment has no
        // parent or reply target.
        val payload = CommentReplyRequest(parentId = null, replyUserId = null, message = text) // sends only text
        api.addDiscussionComment(discussionId, payload)
    }

    suspend fun getComments(
        discussionId: Int,
        orderBy: String,
        limit: Int,
        sortOrder: String,
        filter: String
    ): List<Comment> = withContext(Dispatchers.IO) {
        val service = api
        val params = orderLimitParams(orderBy, limit, sortOrder, filter)
       service.getDiscussionComments(discussionId, params)
    }

    suspend fun sendReplyMessage(discussionId: Int, parentId: Int, replayUserId: Int, text: String):Comment = withContext(
        Dispatchers.IO) {
        val message = CommentReplyRequest(parentId = parentId, replyUserId = replayUserId, message = text)
        api.addDiscussionComment(discussionId, message)

    }
}
