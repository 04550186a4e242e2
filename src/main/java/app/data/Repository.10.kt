package app.data

import app.api.LanraFenApi
import app.storage.TokenStorage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.lanrafen.android.domain.entity.comments.Comment
import ru.lanrafen.android.domain.entity.comments.CommentEditRequest
import ru.lanrafen.android.domain.entity.discussions.Discussion
import ru.lanrafen.android.domain.entity.lectures.Lecture
import ru.lanrafen.android.domain.entity.profile.Profile
import ru.lanrafen.android.domain.entity.quests.Quest
import ru.lanrafen.android.domain.entity.quiz.Quiz
import ru.lanrafen.android.domain.entity.quiz.QuizQuestion

/**
 * Repository handles data operations.
 */
class Repository(private val service: LanraFenApi, private val localStore: TokenStorage) {

    /**
     * Only this class can assign profile; readers see null until it is set.
     */
    var profile: Profile? = null
        private set

    /**
     * Each call runs on Dispatchers.IO so blocking I/O stays off the caller's thread, and the
     * result comes back on the caller's context.
     */
    suspend fun getQuests() : List<Quest> =
            withContext(Dispatchers.IO) { service.getQuests() }

    suspend fun getQuiz(id: String) : Quiz =
            withContext(Dispatchers.IO) { service.getQuiz(id) }

    suspend fun getQuizzes(status: String?,
                           type: String?,
                           sort: String?,
                           order: String?) : List<Quiz> =
            withContext(Dispatchers.IO) {
                // quizzesParams decides how null filters are handled.
                service.getQuizzes(quizzesParams(status, type, sort, order))
            }

    suspend fun getQuizQuestions(id: Int) : List<QuizQuestion> =
            withContext(Dispatchers.IO) { service.getQuizQuestions(id) }

    suspend fun getDiscussionByForumId(id: Int) : Discussion =
            withContext(Dispatchers.IO) { service.getForumDiscussion(id) }

    suspend fun getDiscussionByLectureId(id: Int) : Discussion =
            withContext(Dispatchers.IO) { service.getLectureDiscussion(id) }

    suspend fun getDiscussionByCommentId(id: Int) : Discussion =
            withContext(Dispatchers.IO) { service.getCommentDiscussion(id) }

    suspend fun getCommentsCount(id: Int, showDeleted: Boolean) : Int =
            withContext(Dispatchers.IO) {
                // The count is filtered by whatever parameters firstLevelOnlyParams builds from
                // showDeleted.
                service.getDiscussionCommentCount(id, firstLevelOnlyParams(showDeleted)) }

    suspend fun getRecommendedLectures() : List<Lecture> =
            withContext(Dispatchers.IO) { service.getRecommendedLectures() }

    suspend fun sendUpdateMessage(discussionId: Int, messageId: Int, text: String) : Comment =
            withContext(Dispatchers.IO) {
                // messageId goes both into the path and into the request body, and every edit is
                // sent with "PUBLIC" visibility, so no other visibility can be kept.
                service.editDiscussionComment(discussionId, messageId,
                        CommentEditRequest(messageId, text, "PUBLIC"))
            }

    suspend fun setContentLanguage(language: String): Boolean =
            withContext(Dispatchers.IO) {
                service.updateContentLanguage(languageManage(language))
            }

    suspend fun setFCMTokenSent(sent: Boolean) =
            withContext(Dispatchers.IO) {
                localStore.setFcmTokenSent(sent)
            }

    suspend fun setAchievementReported(id: Int) : Any =
            withContext(Dispatchers.IO) { service.markAchievementRead(id) }

    /**
     * Unlike the other methods, this runs on the caller's thread with no switch to Dispatchers.IO.
     */
    fun saveToken(token : String) = localStore.setToken(token)
}
