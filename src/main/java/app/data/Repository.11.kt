package app.data

import app.achievements.ui.PreferencesManager
import app.api.ApiService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.lanrafen.android.domain.entity.auth.RegistrationRequest
import ru.lanrafen.android.domain.entity.discussions.Discussion
import ru.lanrafen.android.domain.entity.forum.ForumQuestion
import ru.lanrafen.android.domain.entity.forum.ForumQuestionRequest
import ru.lanrafen.android.domain.entity.profile.Profile
import ru.lanrafen.android.domain.entity.quiz.AnswerRequest
import ru.lanrafen.android.domain.entity.quiz.Quiz
import ru.lanrafen.android.domain.entity.quiz.QuizQuestionResult
import ru.lanrafen.android.domain.entity.schedule.Schedule

/**
 * Every call switches to Dispatchers.IO, so callers may use it from the main thread.
 */
class Repository (
    private val api: ApiService,
    private val localStore: PreferencesManager,
) {

    private var cachedProfile: Profile? = null

    suspend fun setProfile(field: String, value: String): Profile = withContext(Dispatchers.IO) {

        val profile = getProfile()
        // Edits go to the result of copy(), not to the profile getProfile() returned, so that
        // object is not mutated before the server accepts the change. With no profile, a default
        // Profile() is edited and sent.
        val updatedProfile = profile ?.copy() ?: Profile()

        // Only one field changes per call. An unrecognised field key matches no branch, so the
        // profile is sent to the server unchanged.
        when(field) {
            "FIELD_EDIT_COUNTRY" -> updatedProfile.country = value
            "FIELD_EDIT_CITY" -> updatedProfile.city = value
            "FIELD_EDIT_NAME" -> updatedProfile.displayName = value
            "FIELD_STATUS" -> updatedProfile.statusCode = value
        }

        // If this call throws, nothing below runs, so neither the local store nor the cache is
        // updated.
        val updatedProfileFromService = api.updateProfile(updatedProfile)

        // Persist the server's version and keep the in-memory copy in sync
        localStore.setProfile(updatedProfileFromService)
        // The cache takes the server's response rather than the locally edited copy.
        cachedProfile = updatedProfileFromService
        return@withContext updatedProfileFromService
    }

    suspend fun getDiscussionByPostId(id: Int): Discussion =
        withContext(Dispatchers.IO) { api.getPostDiscussion(id) }

    suspend fun setQuestionAnswer(quizId: Int, questionId: Int, answerId: Int): List<QuizQuestionResult> =
        withContext(
            Dispatchers.IO) {
                // One chosen answer is sent as a one-element array.
                val answerRequest = AnswerRequest(intArrayOf(answerId))
                api.completeQuiz(quizId, questionId, answerRequest)

            }

    suspend fun getDiscussionByQuestionId(questionId: Int): Discussion =
        withContext(Dispatchers.IO) { api.getDiscussionByQuestionId(questionId) }

    suspend fun getRecoveryPassword(email: String): Boolean =
        withContext(Dispatchers.IO) {
            val emailPassword = getRecoveryPasswordParams(email)
            api.setEmailAskedForResetPassword(emailPassword)
        }

    suspend fun setQuizStart(id: String): Quiz =
        withContext(Dispatchers.IO) { api.startQuiz(id) }

    suspend fun getDiscussionByQuizIdAsync(quizId: Int): Discussion =
        withContext(Dispatchers.IO) { api.getQuizDiscussion(quizId) }

    suspend fun getRegistrationAnonymousUser(): String =
        withContext(Dispatchers.IO) {
            val welcomePageParams = welcomePageParams()
            api.getRegistrationAnonymousUserUsers(welcomePageParams)
        }

    suspend fun setReadDiscussion(discussionId: Int) =
        withContext(Dispatchers.IO) { api.setReadDiscussion(discussionId) }

    suspend fun getDiscussionByTaskId(taskId: Int): Discussion =
        withContext(Dispatchers.IO) {
            api.getDiscussionByTaskId(taskId)
        }

    suspend fun setTimeZone(timeZone: String): Schedule =
        withContext(Dispatchers.IO) { api.setTimeZone(timeZone)}

    suspend fun getRegistrationByEmail(registrationByEmail: RegistrationRequest): String =
        withContext(Dispatchers.IO) {
            val clientParams = clientParams()
            api.getRegistrationByEmail(clientParams, registrationByEmail)
        }

    suspend fun updateForumQuestion(questId: Int, title: String, text: String): ForumQuestion =
        withContext(Dispatchers.IO) {
            val questionRequest = ForumQuestionRequest(title, text)
            api.updateForumQuestion(questId, questionRequest)
        }

}
