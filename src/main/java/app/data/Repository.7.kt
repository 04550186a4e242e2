package app.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.lanrafen.android.domain.entity.achievements.Achievement
import ru.lanrafen.android.domain.entity.fcm.FcmEventRequest
import ru.lanrafen.android.domain.entity.groups.Group
import ru.lanrafen.android.domain.entity.groups.Post
import ru.lanrafen.android.domain.entity.notification.Notification
import ru.lanrafen.android.domain.entity.profile.Profile
import ru.lanrafen.android.domain.entity.questions.Question
import ru.lanrafen.android.domain.entity.questions.QuestionRequest
import ru.lanrafen.android.domain.entity.quests.Quest
import ru.lanrafen.android.domain.entity.settings.SocialNetworkInfo
import ru.lanrafen.android.domain.entity.subscription.Subscription

class Repository {
    private val api = RepositoryDependencies.apiService
    private val localStore = RepositoryDependencies.preferencesManager

    private var profile: Profile? = null

    /**
     * Unlike most calls here, this does not switch to Dispatchers.IO, so the request runs in the
     * caller's coroutine context.
     */
    suspend fun isJavaSyntaxQuestAssign(): Boolean {
        val response = api.getQuest("QUEST_JAVA_SYNTAX")
        // Any status other than exactly "UNAVAILABLE" counts as assigned. The comparison is
        // case-sensitive.
        return response.userStatus != "UNAVAILABLE"
    }
    suspend fun detachSocialNetwork(socialNetworkInfo: SocialNetworkInfo): Boolean {
        return withContext(Dispatchers.IO) {
            api.deleteSocialNetwork(socialNetworkInfo)
        }
    }

    suspend fun getNotification(id: Int): Notification {
        return withContext(Dispatchers.IO) {
            api.getNotification(id)
        }
    }
    suspend fun isUserLogin(): Boolean {
        return withContext(Dispatchers.IO) {
            localStore.isUserLoggedIn()
        }
    }

    suspend fun getAchievements(): List<Achievement> {
        return withContext(Dispatchers.IO) {
            api.getCurrentAchievements()
        }
    }

    suspend fun markQuestionAsSolved(id: Int): Question {
        return withContext(Dispatchers.IO) {
            api.updateQuestion(id, QuestionRequest(status = "SOLVED"))
        }
    }
    suspend fun getAllGroups(): List<Group> {
        return withContext(Dispatchers.IO) {
            api.getGroups(searchParams("", "", "", -1, -1))
        }
    }

    suspend fun getNotifications(page: Int, pageSize: Int): List<Notification> {
        return withContext(Dispatchers.IO) {
            api.getNotifications(pagingParams(page, pageSize))
        }
    }
    suspend fun sendFcmEvent(event: String, message: String, number: Int, timestamp: Long) {
        // FcmEventRequest takes message before event, so the positional order is the reverse of
        // this method's parameters. The time goes into timestamp, marking delivery.
        api.reportDeliveredTime(FcmEventRequest(message, event, number, timestamp = timestamp))
    }

    suspend fun sendFcmEventOrPush(event: String, message: String, number: Int, timestamp: Long) {
        // The same request shape as sendFcmEvent, but the time goes into openedAt, and it is
        // reported through the opened-time call.
        api.reportOpenedTime(FcmEventRequest(message, event, number, openedAt = timestamp))
    }
    suspend fun getAuthBySocialNetwork(socialNetwork: String, accessToken: String): String {
        return withContext(Dispatchers.IO) {
            api.getSocialSignUpToken(socialNetwork, nonNullAccessTokenParams(accessToken))
        }
    }

    suspend fun getPost(postId: Int): Post {
        return withContext(Dispatchers.IO) {
            api.getPost(postId)
        }
    }
    suspend fun openLecture(questKey: String, courseId: Int, lessonOrdinal: Int): Quest {
        return withContext(Dispatchers.IO) {
            api.markLessonOpened(questKey, courseId, lessonOrdinal)
        }
    }

    suspend fun getBestSubscription(): Subscription {
        return withContext(Dispatchers.IO) {
            api.getBestSubscription()
        }
    }

    /**
     * This overload looks a post up by its string key. The Int overload uses the numeric id
     * through a different API call.
     */
    suspend fun getPost(postKey: String): Post {
        return withContext(Dispatchers.IO) {
            api.getPostByKey(postKey)
        }
    }
}
