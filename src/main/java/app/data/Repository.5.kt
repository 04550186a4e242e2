package app.data

import app.achievements.ui.PreferenceStore
import app.api.ApiService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.lanrafen.android.domain.entity.bookmark.Bookmark
import ru.lanrafen.android.domain.entity.lectures.Lecture
import ru.lanrafen.android.domain.entity.profile.ChangeEmail
import ru.lanrafen.android.domain.entity.profile.ChangePassword
import ru.lanrafen.android.domain.entity.profile.Profile
import ru.lanrafen.android.domain.entity.quiz.Quiz
import ru.lanrafen.android.domain.entity.schedule.Schedule
import ru.lanrafen.android.domain.entity.schedule.ScheduleRequest
import ru.lanrafen.android.domain.entity.tasks.Task
import ru.lanrafen.android.domain.entity.tasks.TaskSolution
import ru.lanrafen.android.domain.entity.tasks.TaskTemplate
import ru.lanrafen.android.domain.entity.tip.Tip

/**
 * Each call runs on Dispatchers.IO, so callers may invoke these from the main thread. Exceptions
 * thrown by ApiService are not caught and reach the caller.
 */
class Repository(private val api: ApiService) {

    suspend fun getLectures(filter: String, langId: String, locale: String, pageSize: Int, pageNumber: Int): List<Lecture> =
            withContext(Dispatchers.IO) {
                // The paging values pass through unchanged, with no range check.
                api.getLectures(query(filter, langId, locale, pageSize, pageNumber))
            }

    suspend fun getTasks(
            filter: String,
            languageId: String,
            sort: String,
            tags: String,
            taskNameFilter: String,
            locale: String,
            pageSize: Int,
            pageNumber: Int,
    ): List<Task> =
            withContext(Dispatchers.IO) {
                api.getTasks(
                        profileParams(
                                filter,
                                languageId,
                                sort,
                                tags,
                                taskNameFilter,
                                locale,
                                pageSize,
                                pageNumber
                        )
                )
            }

    suspend fun getTips(taskKey: String, failures: Int): List<Tip> =
            withContext(Dispatchers.IO) {
                api.getTips(priorities(taskKey, failures))
            }

    suspend fun assignQuest() = withContext(Dispatchers.IO) { api.submitAuthQuest() }

    suspend fun getTaskSolution(taskId: String): TaskSolution =
            withContext(Dispatchers.IO) { api.getQuestionFiles(taskKid(taskId)) }

    suspend fun getTaskTemplate(taskId: String): TaskTemplate =
            withContext(Dispatchers.IO) { api.getTaskTemplate(taskId) }

    //users
    private var profile: Profile? = null

    suspend fun changeEmail(changeEmail: ChangeEmail): Profile =
            withContext(Dispatchers.IO) {
                api.changeEmail(changeEmail)
            }

    suspend fun changePassword(changePassword: ChangePassword): Boolean =
            withContext(Dispatchers.IO) {
                api.changePassword(changePassword)
            }

    private val localStore = PreferenceStore()

    suspend fun addSchedule(schedule: Schedule): Schedule =
            withContext(Dispatchers.IO) { api.createSchedule(schedule.run { ScheduleRequest(time, dayOfWeek) }) }

    suspend fun addToBookmark(discussionId: Int): Bookmark =
            withContext(Dispatchers.IO) { api.addDiscussionBookmark(discussionId) }

    suspend fun getLectureTasks(
            languageId: String,
            pageSize: Int,
            pageNumber: Int,
    ): List<Task> =
            withContext(Dispatchers.IO) {
                // The filter is fixed to "ALL" here, unlike getTasks, where the caller chooses it.
                api.getTasks(filterParams("ALL", languageId, pageSize, pageNumber))
            }

    suspend fun getLectureQuizzes(
            lectureId: Int,
            pageSize: Int,
            pageNumber: Int,
    ): List<Quiz> =
            withContext(Dispatchers.IO) {
                api.getQuizzes(questLevelLessonParams(lectureId, pageSize, pageNumber))
            }


    /* social */
    suspend fun attachSocialNetwork(socialNetwork: String, code: String): Boolean {
        return withContext(Dispatchers.IO) {
            // The code is converted with accessToken before sending, and the API's Boolean is
            // returned as is.
            api.isSocialAttached(socialNetwork, accessToken(code))
        }
    }
}
