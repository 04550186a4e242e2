package app.data

import app.achievements.ui.PreferenceStore
import app.api.LanraFenApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.lanrafen.android.domain.entity.profile.PersonalData
import ru.lanrafen.android.domain.entity.profile.PersonalInfo
import ru.lanrafen.android.domain.entity.profile.Profile
import ru.lanrafen.android.domain.entity.profile.UpdateProfileRequest
import ru.lanrafen.android.domain.entity.questions.Question
import ru.lanrafen.android.domain.entity.questions.QuestionRequest
import ru.lanrafen.android.domain.entity.schedule.Schedule
import ru.lanrafen.android.domain.entity.schedule.ScheduleRequest

/**
 * Every API call here except getScenarioId runs inside withContext(Dispatchers.IO), so the network
 * work happens on the IO pool whatever dispatcher the caller uses.
 */
class Repository(private val api: LanraFenApi, private val localStore: PreferenceStore) {
    private var profile: Profile? = null

    

    suspend fun updateQuestion(
        questionMappingId: Int,
        subject: String,
        description: String,
        assessment: String,
        isRead: Boolean?
    ): Question = withContext(Dispatchers.IO) {
        // A null isRead is passed through unchanged.
        api.updateQuestion(
            questionMappingId,
            QuestionRequest(
                subject = subject,
                description = description,
                assessment = assessment,
                isRead = isRead
            )
        )
    }

    suspend fun getGroup(groupId: String) = withContext(Dispatchers.IO) {
        api.getGroup(groupId)
    }

    suspend fun getGroupPosts(
        groupId: String,
        startPostId: String,
        page: Int,
        size: Int
    ) = withContext(Dispatchers.IO) {
        api.getPosts(groupParams(groupId, startPostId, page, size))
    }

    suspend fun uploadArticleImageSource(image: ByteArray, name: String) = withContext(Dispatchers.IO) {
        api.uploadImage(typeParams("ARTICLE"), picturePart(image, name))
    }
    suspend fun getSocialNetworks() = withContext(Dispatchers.IO) {
        api.getSocialNetworks()
    }

    suspend fun getScenarioId(): Int {
        // -1 means no scenario id has been stored yet
        localStore.getScenarioId().takeIf { it != -1 }?.let {
            return it
        }

        // Reached only when nothing is stored. The id of the "QUEST_JAVA_SYNTAX" quest is fetched
        // once and saved, so later calls skip the network. This request runs on the caller's
        // dispatcher.
        return api.getQuest("QUEST_JAVA_SYNTAX").run {
            localStore.setScenarioId(id)
            id
        }

    }

   

    suspend fun updateSchedule(schedule: Schedule) = withContext(Dispatchers.IO) {
        api.updateSchedule(schedule.id, ScheduleRequest(schedule.time, schedule.dayOfWeek))
    }

    suspend fun getGeneralInfo() = withContext(Dispatchers.IO) {
        api.getGeneralInfo()
    }

    suspend fun getSchedules() = withContext(Dispatchers.IO) {
        api.getSchedules()
    }

    suspend fun updatePersonalInfo(firstName: String) = withContext(Dispatchers.IO) {
        // The first name is always sent as public, so callers cannot make it private through this
        // method.
        api.updatePersonalInfo(
            PersonalInfo(
                personalData = PersonalData(
                    firstName = firstName,
                    isFirstNamePublic = true
                )
            )
        )
    }

    suspend fun updateProfile(
        location: String,
        careerMessage: String
    ) = withContext(Dispatchers.IO) {
        // The arguments are positional, so location and careerMessage must stay in the order the
        // request constructor expects.
        api.updateAccount(UpdateProfileRequest(location, careerMessage))
    }


    suspend fun getStudySettingAsync() = withContext(Dispatchers.IO) {
        api.getStudyFormat()
    }

   
}
