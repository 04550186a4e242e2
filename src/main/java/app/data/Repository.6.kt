package app.data

import app.achievements.ui.PreferenceStore
import app.api.RemoteApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.lanrafen.android.domain.entity.auth.AuthLoginInfo
import ru.lanrafen.android.domain.entity.forum.ForumQuestion
import ru.lanrafen.android.domain.entity.lectures.Lecture
import ru.lanrafen.android.domain.entity.profile.Profile
import ru.lanrafen.android.domain.entity.questions.Question
import ru.lanrafen.android.domain.entity.schedule.Schedule

open class Repository : KoinComponent {
    /**
     * Resolved lazily through Koin on first use, so Koin must be started before any method here
     * runs.
     */
    private val api: RemoteApi by inject()
    private val localStore: PreferenceStore by inject()

    /**
     * Checked before the stored profile in getProfileId.
     */
    private var profile: Profile? = null
    suspend fun getLoginBySecretKey(secretKey: String): String {
        return withContext(Dispatchers.IO) {
            // Secret-key login sends only the key. The other two login fields stay null.
            api.loginWithSecret(
                authLoginInfo = AuthLoginInfo(secretKey, null, null),
            )
        }
    }

    // Cached profile first, then the stored one; -1 when neither is known
    fun getProfileId(): Int {
        return profile?.id ?: localStore.getProfile()?.id ?: -1
    }

    suspend fun getNextLecture(lectureName: String): Lecture {
        return withContext(Dispatchers.IO) {
            api.getNextLecture(lectureName)
        }
    }

    suspend fun getLogout(): Boolean {
        return withContext(Dispatchers.IO) {
            api.logout()
        }
    }

    suspend fun isBannerActive(): Boolean {
        return withContext(Dispatchers.IO) {
            api.isSaleActive()
        }
    }

    suspend fun deleteQuestion(questionId: Int): Question {
        return withContext(Dispatchers.IO) {
            api.deleteQuestion(questionId)
        }
    }

    suspend fun deleteSchedule(schedule: Schedule): Boolean {
        return withContext(Dispatchers.IO) {
            api.deleteSchedule(schedule.id)
        }
    }

    suspend fun deleteComment(discussionId: Int, commentId: Int): Boolean {
        return withContext(Dispatchers.IO) {
            api.deleteDiscussionComment(discussionId, commentId)
        }
    }

    suspend fun deleteForumQuestion(questionId: Int): ForumQuestion {
        return withContext(Dispatchers.IO) {
            api.deleteForumQuestion(questionId)
        }
    }

    suspend fun deleteAccount(): Any {
        return withContext(Dispatchers.IO) {
            api.deleteMyAccount()
        }
    }

    suspend fun getLoginByEmail(info: AuthLoginInfo): String {
        return withContext(Dispatchers.IO) {
            // Unlike secret-key login, email login also sends clientParams() with the credentials.
            api.loginWithEmail(clientParams(), info)
        }
    }
    suspend fun getUnreadNotificationsCount(): Int {
        return withContext(Dispatchers.IO) {
            api.getUnreadNotificationCount()
        }
    }

    suspend fun deleteFCMToken(): Any {
        return withContext(Dispatchers.IO) {
            // The stored FCM token is read inside the IO context, so the preference read also
            // stays off the caller's thread.
            api.deleteFcmToken(identifierParams(localStore.getFcmToken()))
        }
    }

    suspend fun isFCMTokenSent(): Boolean {
        return withContext(Dispatchers.IO) {
            // Only a local read with no network call, but it still runs on the IO dispatcher, like
            // the other calls.
            localStore.isFcmTokenSent()
        }
    }

    suspend fun isBookmarkAdded(lectureId: String): Boolean {
        return withContext(Dispatchers.IO) {
            api.isBookmarked(lectureId)
        }
    }
}
