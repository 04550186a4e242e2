package app.data

import app.achievements.ui.PreferencesManager
import app.api.LanraFenApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import ru.lanrafen.android.domain.entity.forum.ForumQuestion
import ru.lanrafen.android.domain.entity.notification.Notification
import ru.lanrafen.android.domain.entity.profile.Profile
import ru.lanrafen.android.domain.entity.settings.MeLanguageManage
import ru.lanrafen.android.domain.entity.tasks.TaskTemplate

class Repository(
    private val service: LanraFenApi,
    private val preferencesManager: PreferencesManager
) {

    private var profile: Profile? = null

    /**
     * The service call runs on Dispatchers.IO, and any exception it throws reaches the caller.
     */
    suspend fun getForumQuestion(id: Int): ForumQuestion {
        return withContext(Dispatchers.IO) {
            return@withContext service.getForumQuestion(id)
        }
    }

    suspend fun getRightTaskSolution(solutionKey: String): TaskTemplate {
        return withContext(Dispatchers.IO) {
            return@withContext service.getTaskSolution(solutionKey)
        }
    }

    /**
     * The status goes out under the single key "status" as a Boolean value.
     */
    suspend fun updateNotificationReadStatus(id: Int, status: Boolean): Notification {
        return withContext(Dispatchers.IO) {

            val params = statusFlagParams(status)

            return@withContext service.markNotificationRead(
                id,
                params
            )
        }
    }

    /**
     * An empty query leaves the query key out, while filter and order are always sent. For
     * example, filter "all", query "", order "new", offset 40 and limit 20 give filter, order,
     * offset=40 and limit=20.
     */
    suspend fun getForumQuestions(filter: String, query: String, order: String, offset: Int, limit: Int): List<ForumQuestion> {
        return withContext(Dispatchers.IO) {
            val params = filteredSortedParams(filter, query, order, offset, limit)

            return@withContext service.getForumQuestions(params)
        }
    }

    // region ============ private ===============================
    private fun queryLimitParams(
        query: String, limit: Int
    ): Map<String, String> {
        // Each builder uses LinkedHashMap so keys come out in the order they are added.
        val params: MutableMap<String, String> = LinkedHashMap<String, String>()

        params["query"] = query

        params["limit"] = limit.toString()

        return params
    }

    private fun nonNullAccessTokenParams(
        accessToken: String?
    ): Map<String, String> {
        val params: MutableMap<String, String> = LinkedHashMap<String, String>()
        // Throws NullPointerException when accessToken is null, so callers must check for null
        // first.
        params["accessToken"] = accessToken!!

        return params
    }

    private fun taskKidParams(
        taskKid: String
    ): Map<String, String> {
        val params: MutableMap<String, String> = LinkedHashMap<String, String>()

        params["taskKID"] = taskKid

        return params
    }

    private fun taskPriorityParams(
        taskKid: String, priority: Int
    ): Map<String, String> {
        val params: MutableMap<String, String> = LinkedHashMap<String, String>()

        params["taskKID"] = taskKid
        params["priority"] = priority.toString()

        return params
    }


    private fun accessTokenParams(accessToken: String): Map<String, String> {
        val params: MutableMap<String, String> = LinkedHashMap<String, String>()
        params["accessToken"] = accessToken

        return params
    }

    private fun clientParams(): Map<String, String> {
        val params = LinkedHashMap<String, String>()
        params["client"] = "MOBILE"

        return params
    }

    private fun firstLevelParams(firstLevelOnly: Boolean): Map<String, String> {
        val params: MutableMap<String, String> = LinkedHashMap<String, String>()
        params["firstLevelOnly"] = firstLevelOnly.toString()

        return params
    }

    /**
     * The value stays a Boolean rather than a string, unlike the other builders in this class.
     */
    private fun statusFlagParams(status: Boolean): Map<String, Boolean> {
        val params = LinkedHashMap<String, Boolean>()
        params["status"] = status

        return params
    }


    private fun pagingParams(offset: Int, limit: Int): Map<String, String> {
        val params = LinkedHashMap<String, String>()
        params["offset"] = offset.toString()
        params["limit"] = limit.toString()

        return params
    }


    private fun picturePart(bytes: ByteArray, extension: String): MultipartBody.Part {
        return MultipartBody.Part.createFormData(
            "image",
            "picture.$extension",
            bytes.toRequestBody("image/*".toMediaType(), 0, bytes.size)
        )
    }

    private fun avatarPart(bytes: ByteArray): MultipartBody.Part {
        return MultipartBody.Part.createFormData(
            "file",
            "avatar",
            bytes.toRequestBody("image/*".toMediaType(), 0, bytes.size)
        )
    }

    private fun queryQuestParams(query: String, quest: String, level: String, offset: Int, limit: Int): Map<String, String> {

        val params: MutableMap<String, String> = LinkedHashMap<String, String>()

        // Empty strings leave their keys out, while offset and limit are always sent. For example,
        // an empty query, quest "2" and level "" with offset 0 and limit 20 give quest=2,
        // offset=0, limit=20.
        if (query.length > 0) params["query"] = query
        if (quest.length > 0) params["quest"] = quest
        if (level.length > 0) params["level"] = level
        params["offset"] = offset.toString()
        params["limit"] = limit.toString()

        return params

    }

    /**
     * All four keys are always sent, with level and lesson as decimal strings.
     */
    private fun filterQuestParams(
        filter: String, quest: String, level: Int, lesson: Int
    ): Map<String, String> {
        val params: MutableMap<String, String> = LinkedHashMap<String, String>()

        params["filter"] = filter
        params["quest"] = quest
        params["level"] = level.toString()
        params["lesson"] = lesson.toString()

        return params
    }

    private fun questLevelLessonParams(quest: Int, level: Int, lesson: Int): Map<String, String> {

        val params: MutableMap<String, String> = LinkedHashMap<String, String>()

        params["quest"] = quest.toString()
        params["level"] = level.toString()
        params["lesson"] = lesson.toString()

        return params
    }

    private fun typeParams(type: String): Map<String, String> {
        val params: MutableMap<String, String> = LinkedHashMap<String, String>()

        params["type"] = type

        return params
    }

    private fun typeQueryParams(type: String, query: String, offset: Int, limit: Int): Map<String, String> {
        val params: MutableMap<String, String> = LinkedHashMap<String, String>()

        params["type"] = type
        if (query.length > 0) params["query"] = query
        params["offset"] = offset.toString()
        params["limit"] = limit.toString()
        return params
    }

    private fun groupParams(groupKid: String, order: String, offset: Int, limit: Int): Map<String, String> {
        val params: MutableMap<String, String> = LinkedHashMap<String, String>()

        params["groupKid"] = groupKid
        params["order"] = order
        params["offset"] = offset.toString()
        params["limit"] = limit.toString()

        return params
    }

    /**
     * The filter, offset and limit keys are always present; the rest are added only when
     * non-empty.
     */
    private fun groupTypeParams(filter: String, query: String, groupType: String, order: String, offset: Int, limit: Int): Map<String, String> {
        val params: MutableMap<String, String> = LinkedHashMap<String, String>()

        params["filter"] = filter
        if (query.length > 0) params["query"] = query
        if (groupType.length > 0) params["groupType"] = groupType
        if (order.length > 0) params["order"] = order
        params["offset"] = offset.toString()
        params["limit"] = limit.toString()

        return params
    }

    private fun filteredSortedParams(filter: String, query: String, order: String, offset: Int, limit: Int): Map<String, String> {
        val params: MutableMap<String, String> = LinkedHashMap<String, String>()

        params["filter"] = filter
        if (query.length > 0) params["query"] = query
        params["order"] = order
        params["offset"] = offset.toString()
        params["limit"] = limit.toString()

        return params
    }

    /**
     * The filter and profile keys are sent even when empty; the other string keys are added only
     * when non-empty.
     */
    private fun profileFilterParams(filter: String, profile: String, query: String, quest: String, level: String, status: String, offset: Int, limit: Int): Map<String, String> {

        val params: MutableMap<String, String> = LinkedHashMap<String, String>()

        params["filter"] = filter
        params["profile"] = profile
        if (query.length > 0) params["query"] = query
        if (quest.length > 0) params["quest"] = quest
        if (level.length > 0) params["level"] = level
        if (status.length > 0) params["status"] = status
        params["offset"] = offset.toString()
        params["limit"] = limit.toString()

        return params

    }

    private fun orderLimitParams(order: String, limit: Int, lastTime: String, lastCommentId: String): Map<String, String> {
        val params: MutableMap<String, String> = LinkedHashMap<String, String>()

        params["order"] = order
        params["limit"] = limit.toString()
        // The two cursor keys use snake_case, unlike the other keys, and each is left out when
        // empty.
        if (lastTime.length > 0) params["last_time"] = lastTime
        if (lastCommentId.length > 0) params["last_comment_id"] = lastCommentId

        return params
    }

    /**
     * Only filter, offset and limit are always sent; each other key is added only when non-empty.
     */
    private fun filteredTaskParams(filter: String, query: String, task: String, quest: String, level: String, type: String, status: String, order: String, offset: Int, limit: Int): Map<String, String> {

        val params: MutableMap<String, String> = LinkedHashMap<String, String>()

        params["filter"] = filter
        if (query.length > 0) params["query"] = query
        if (task.length > 0) params["task"] = task
        if (quest.length > 0) params["quest"] = quest
        if (level.length > 0) params["level"] = level
        if (type.length > 0) params["type"] = type
        if (status.length > 0) params["status"] = status
        if (order.length > 0) params["order"] = order
        params["offset"] = offset.toString()
        params["limit"] = limit.toString()

        return params
    }

    private fun searchParams(query: String, type: String, order: String, offset: Int, limit: Int): Map<String, String> {

        val params: MutableMap<String, String> = LinkedHashMap<String, String>()

        if (query.length > 0) params["query"] = query
        if (type.length > 0) params["type"] = type
        // The query, type and order keys are sent only when non-empty, so any of them may be
        // missing from the request.
        if (order.length > 0) params["order"] = order
        // an offset of -1 leaves out paging altogether
        if (offset != -1) params["offset"] = offset.toString()
        // The limit is dropped together with the offset, so any limit passed with an offset of -1
        // has no effect.
        if (offset != -1) params["limit"] = limit.toString()

        return params
    }

    private fun subscriptionPurchaseParams(productId: String, subscriptionId: String, purchaseToken: String): Map<String, String> {

        val params: MutableMap<String, String> = LinkedHashMap<String, String>()

        // The keys are inserted in a different order from the parameters: purchaseToken comes
        // before subscriptionId.
        params["productId"] = productId
        params["purchaseToken"] = purchaseToken
        params["subscriptionId"] = subscriptionId

        return params
    }

    private fun languageManage(language: String): MeLanguageManage = MeLanguageManage(language)

    private fun identifierParams(identifier: String): Map<String, String> {
        val params: MutableMap<String, String> = LinkedHashMap<String, String>()

        params["identifier"] = identifier

        return params
    }

    private fun statusQuestParams(query: String, status: String, quest: String, level: String): Map<String, String> {
        val params: MutableMap<String, String> = LinkedHashMap<String, String>()

        if (query.length > 0) params["query"] = query
        if (quest.length > 0) params["quest"] = quest
        if (level.length > 0) params["level"] = level
        // Unlike the optional keys above, status is always sent, even when empty.
        params["status"] = status

        return params
    }

    private fun emailLoginParams(email: String): Map<String, String> {
        val params: MutableMap<String, String> = LinkedHashMap<String, String>()
        params["email"] = email
        params["greCaptchaResponse"] = ""
        // The client value matches the one set in clientParams.
        params["client"] = "MOBILE"

        return params
    }


    private fun productPurchaseParams(productId: String, userPurchaseToken: String): Map<String, String> {

        val params: MutableMap<String, String> = LinkedHashMap<String, String>()

        params["productId"] = productId
        params["userPurchaseToken"] = userPurchaseToken

        return params
    }


    private fun welcomePageParams(): Map<String, String> {
        val params: MutableMap<String, String> = LinkedHashMap<String, String>()

        params["welcomePageId"] = "android"

        return params
    }


    // endregion ===============================================

}
