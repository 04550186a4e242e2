/*
 * Turns app-level arguments into LanraFenApi calls: most methods build a request object or a
 * string query map with one of the private helpers at the end of the class, then return the API
 * result. Those helpers fill LinkedHashMaps that drop optional string keys when the value is empty
 * and send numbers as decimal strings. Profile state is shared between the in-memory profile
 * property and PreferenceStore: getProfile and setProfile write both, while getProfileId and
 * getCachedProfile read memory first. The FCM token, its sent flag and the scenario id are kept
 * only in PreferenceStore. The task-run overloads chain through the top-level helpers to the
 * list-first runTask, which sends one TaskRunUserSolution.
 */
package app.data

import app.api.LanraFenApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import managers.PreferenceStore
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import ru.lanrafen.android.domain.entity.achievements.Achievement
import ru.lanrafen.android.domain.entity.auth.AuthLoginInfo
import ru.lanrafen.android.domain.entity.auth.RegistrationRequest
import ru.lanrafen.android.domain.entity.bookmark.Bookmark
import ru.lanrafen.android.domain.entity.bookmark.BookmarkCommentResponse
import ru.lanrafen.android.domain.entity.bookmark.BookmarkForumQuestion
import ru.lanrafen.android.domain.entity.bookmark.BookmarkLecture
import ru.lanrafen.android.domain.entity.bookmark.BookmarkPost
import ru.lanrafen.android.domain.entity.bookmark.BookmarkQuestion
import ru.lanrafen.android.domain.entity.bookmark.BookmarkTask
import ru.lanrafen.android.domain.entity.comments.Comment
import ru.lanrafen.android.domain.entity.comments.CommentEditRequest
import ru.lanrafen.android.domain.entity.comments.CommentReplyRequest
import ru.lanrafen.android.domain.entity.discussions.Discussion
import ru.lanrafen.android.domain.entity.fcm.FcmEventRequest
import ru.lanrafen.android.domain.entity.forum.ForumQuestion
import ru.lanrafen.android.domain.entity.forum.ForumQuestionRequest
import ru.lanrafen.android.domain.entity.groups.AddMemberRequest
import ru.lanrafen.android.domain.entity.groups.Group
import ru.lanrafen.android.domain.entity.groups.GroupMember
import ru.lanrafen.android.domain.entity.groups.Post
import ru.lanrafen.android.domain.entity.lectures.Lecture
import ru.lanrafen.android.domain.entity.likes.LikeRequest
import ru.lanrafen.android.domain.entity.likes.Likes
import ru.lanrafen.android.domain.entity.notification.Notification
import ru.lanrafen.android.domain.entity.profile.ChangeEmail
import ru.lanrafen.android.domain.entity.profile.ChangePassword
import ru.lanrafen.android.domain.entity.profile.PersonalData
import ru.lanrafen.android.domain.entity.profile.PersonalInfo
import ru.lanrafen.android.domain.entity.profile.Profile
import ru.lanrafen.android.domain.entity.profile.UpdateProfileRequest
import ru.lanrafen.android.domain.entity.questions.Question
import ru.lanrafen.android.domain.entity.questions.QuestionRequest
import ru.lanrafen.android.domain.entity.quests.Quest
import ru.lanrafen.android.domain.entity.quests.QuestLevel
import ru.lanrafen.android.domain.entity.quiz.AnswerRequest
import ru.lanrafen.android.domain.entity.quiz.Quiz
import ru.lanrafen.android.domain.entity.quiz.QuizQuestion
import ru.lanrafen.android.domain.entity.quiz.QuizQuestionResult
import ru.lanrafen.android.domain.entity.schedule.Schedule
import ru.lanrafen.android.domain.entity.schedule.ScheduleRequest
import ru.lanrafen.android.domain.entity.settings.MeLanguageManage
import ru.lanrafen.android.domain.entity.settings.SocialNetworkInfo
import ru.lanrafen.android.domain.entity.subscription.Subscription
import ru.lanrafen.android.domain.entity.tasks.Task
import ru.lanrafen.android.domain.entity.tasks.TaskFile
import ru.lanrafen.android.domain.entity.tasks.TaskRunResult
import ru.lanrafen.android.domain.entity.tasks.TaskRunUserSolution
import ru.lanrafen.android.domain.entity.tasks.TaskSolution
import ru.lanrafen.android.domain.entity.tasks.TaskTemplate
import ru.lanrafen.android.domain.entity.tasks.TaskTitle
import ru.lanrafen.android.domain.entity.tasks.validation.TaskValidationResult
import ru.lanrafen.android.domain.entity.tip.Tip

/**
 * Repository handles data operations.
 *
 * Thin wrapper over LanraFenApi: nothing is caught here, so any exception from a service call
 * reaches the caller unchanged.
 *
 * Every API call here except getScenarioId, isJavaSyntaxQuestAssign, sendFcmEvent,
 * sendFcmEventOrPush and saveToken runs inside withContext(Dispatchers.IO), so the network work
 * happens on the IO pool whatever dispatcher the caller uses, and callers may invoke these from
 * the main thread. The result comes back on the caller's context.
 */
// Suspend data access for purchases, posts, bookmarks, likes, group members and tasks,
// each run on the IO dispatcher.
class Repository(
    private val api: LanraFenApi,
    private val localStore: PreferenceStore
) {

    //users
    /**
     * Holds the last profile fetched by this instance. It stays null until getProfile or
     * setProfile succeeds. Checked before the stored profile in getProfileId. Only this class can
     * assign profile; readers see null until it is set.
     */
    var profile: Profile? = null
        private set

    /**
     * This is the overload that RunTaskCall lands on: the answers, the files and the XML text are
     * packed into one TaskRunUserSolution and posted for taskKey.
     */
    suspend fun runTask(
        listAnswers: List<String>,
        files: List<TaskFile>,
        files_xml: String,
        taskKey: String
    ): TaskRunResult {

        // toMutableList always makes new lists, so whatever TaskRunUserSolution does with them
        // leaves the caller's lists untouched.
        val userSolution = TaskRunUserSolution(listAnswers.toMutableList(), files.toMutableList(), files_xml)
        return api.runTask(taskKey, userSolution)
    }

    /**
     * Reached from runTask2 through RunTaskWithoutValidationCall, with the inputs arriving as
     * listAnswers and the code as files_xml.
     */
    suspend fun runTaskWithoutValidation(
        listAnswers: List<String>,
        files: List<TaskFile>,
        files_xml: String,
        taskKey: String
    ): TaskRunResult {

        val userSolution = TaskRunUserSolution(listAnswers.toMutableList(), files.toMutableList(), files_xml)
        return api.runTask(taskKey, userSolution)
    }

    suspend fun addDiscussionLikes(text: String, discussionId: Int): Likes {
        // The text is the like status carried in the request body; getLikeInfo sends the same
        // request.
        val request = LikeRequest(text)
        return api.likeDiscussion(discussionId, request)
    }

    suspend fun addCommentLikes(
        text: String,
        discussionId: Int,
        commentId: Int
    ): Likes {
        // Same request shape as addDiscussionLikes, with the comment id added to the path.
        val request = LikeRequest(text)
        return api.likeDiscussionComment(discussionId, commentId, request)
    }

    suspend fun getForumQuestion(id: Int): ForumQuestion {
        return withContext(Dispatchers.IO) {
            return@withContext api.getForumQuestion(id)
        }
    }

    suspend fun getRightTaskSolution(solutionKey: String): TaskTemplate {
        return withContext(Dispatchers.IO) {
            return@withContext api.getTaskSolution(solutionKey)
        }
    }

    suspend fun updateNotificationReadStatus(id: Int, status: Boolean): Notification {
        return withContext(Dispatchers.IO) {

            // Unlike the other helpers, this map holds a real Boolean rather than a string, for
            // example status to true.
            val params = statusFlagParams(status)

            return@withContext api.markNotificationRead(
                id,
                params
            )
        }
    }

    suspend fun getForumQuestions(filter: String, query: String, order: String, offset: Int, limit: Int): List<ForumQuestion> {
        return withContext(Dispatchers.IO) {
            // filter and order are always sent, while query is sent only when non-empty. For
            // example ("open", "", "new", 40, 20) gives filter, order, offset=40 and limit=20,
            // with no query key.
            val params = filteredSortedParams(filter, query, order, offset, limit)

            return@withContext api.getForumQuestions(params)
        }
    }

    suspend fun updateQuestion(
        questionMappingId: Int,
        subject: String,
        description: String,
        assessment: String?,
        isRead: Boolean?
    ): Question = withContext(Dispatchers.IO) {
        // subject becomes title and description becomes content; assessment and isRead are passed
        // on as given, nulls included.
        api.updateQuestion(
            questionMappingId,
            QuestionRequest(
                title = subject,
                content = description,
                task = assessment,
                attachSolution = isRead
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
        // startPostId is sent under the "order" key, page as offset and size as limit, all four
        // always present. For example ("g1", "new", 2, 10) gives groupKid=g1, order=new, offset=2,
        // limit=10. The page number is not multiplied by size.
        api.getPosts(groupParams(groupId, startPostId, page, size))
    }

    suspend fun uploadArticleImageSource(image: ByteArray, name: String) = withContext(Dispatchers.IO) {
        // The image goes under the type "ARTICLE", and name is used as the text after "picture."
        // in the uploaded file name.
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

        // On the first call the quest id is written to the store before it is returned, so later
        // calls skip the network.
        return api.getQuest("QUEST_JAVA_SYNTAX").run {
            localStore.setScenarioId(id)
            id
        }

    }

    suspend fun updateSchedule(schedule: Schedule) = withContext(Dispatchers.IO) {
        // The schedule's id selects the entry in the path; only time and dayOfWeek travel in the
        // body.
        api.updateSchedule(schedule.id, ScheduleRequest(schedule.time, schedule.dayOfWeek))
    }

    suspend fun getGeneralInfo() = withContext(Dispatchers.IO) {
        api.getGeneralInfo()
    }

    suspend fun getSchedules() = withContext(Dispatchers.IO) {
        api.getSchedules()
    }

    suspend fun updatePersonalInfo(firstName: String) = withContext(Dispatchers.IO) {
        // The first name is always marked public, whatever was set before.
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
        // location and careerMessage are passed to UpdateProfileRequest by position.
        api.updateAccount(UpdateProfileRequest(location, careerMessage))
    }


    suspend fun getStudySettingAsync() = withContext(Dispatchers.IO) {
        api.getStudyFormat()
    }

    suspend fun getLikes(discussionId: Int, commentId: Int, likeStatus: String): Likes {
        return withContext(Dispatchers.IO) {
            // The like status travels in the request body, while discussionId and commentId name
            // the discussion and the comment in the path.
            api.likeDiscussionComment(discussionId, commentId, LikeRequest(likeStatus))
        }
    }

    suspend fun getLikeInfo(discussionId: Int, likeStatus: String): Likes {
        return withContext(Dispatchers.IO) {
            // As in getLikes, the status is in the body and discussionId names the discussion.
            api.likeDiscussion(discussionId, LikeRequest(likeStatus))
        }
    }

    suspend fun uploadCommentImage(
        imageBytes: ByteArray,
        imageFileName: String,
    ): String {
        return withContext(Dispatchers.IO) {
            val params = typeParams("COMMENT")
            val part = picturePart(imageBytes, imageFileName)

            api.uploadImage(params, part)
        }
    }

    suspend fun uploadAvatarImage(avatar64: String): Any {
        return withContext(Dispatchers.IO) {
            // The base64 text is not decoded here; it is sent as a text/plain body exactly as
            // given.
            val base64Body = avatar64.toRequestBody("text/plain".toMediaType())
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
            // Null search, filter and order values are sent as empty, so searchParams leaves
            // their keys out; the page and limit values reach searchParams unchecked.
            val params = searchParams(search.orEmpty(), filter.orEmpty(), order.orEmpty(), page, limit)
            api.getGroups(params)
        }
    }

    suspend fun addMemberToGroup(groupId: String): GroupMember {
        return withContext(Dispatchers.IO) {
            // The member added is always the current user, whose id comes from getProfileId; with
            // neither a cached nor a stored profile, the request carries -1.
            val request = AddMemberRequest(
                userId = getProfileId()
            )

            api.addGroupMember(groupId, request)
        }
    }

    suspend fun uploadAvatarSource(avatarBytes: ByteArray): Any {
        return withContext(Dispatchers.IO) {
            // The bytes go out as form field "file" with the file name "avatar".
            val part = avatarPart(avatarBytes)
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
            // The API result is returned as is; whether it holds the user's saved files or the
            // template is decided on the server.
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
        lectureId: String?,
        isQuickAnswer: Boolean?,
    ): Question {
        return withContext(Dispatchers.IO) {
            val request = QuestionRequest(
                title = title,
                content = question,
                task = lectureId,
                attachSolution = isQuickAnswer,
            )
            api.createQuestion(request)
        }
    }

    suspend fun getLecture(lectureId: String): Lecture {
        return withContext(Dispatchers.IO) {
            api.getLecture(lectureId)
        }
    }

    suspend fun getLectures(query: String, quest: String, level: String, offset: Int, limit: Int): List<Lecture> =
            withContext(Dispatchers.IO) {
                // Empty query, quest and level are left out; offset and limit are always sent. For
                // example ("", "q1", "", 0, 10) gives quest=q1, offset=0, limit=10.
                api.getLectures(queryQuestParams(query, quest, level, offset, limit))
            }

    suspend fun getTasks(
            filter: String,
            profile: String,
            query: String,
            quest: String,
            level: String,
            status: String,
            offset: Int,
            limit: Int,
    ): List<Task> =
            withContext(Dispatchers.IO) {
                // filter and profile are always sent, even when empty; query, quest, level and
                // status are sent only when non-empty.
                api.getTasks(
                        profileFilterParams(
                                filter,
                                profile,
                                query,
                                quest,
                                level,
                                status,
                                offset,
                                limit
                        )
                )
            }

    suspend fun getTips(taskKey: String, failures: Int): List<Tip> =
            withContext(Dispatchers.IO) {
                // The failure count is sent as the "priority" value next to taskKID; for example 3
                // becomes priority=3.
                api.getTips(taskPriorityParams(taskKey, failures))
            }

    suspend fun assignQuest() = withContext(Dispatchers.IO) { api.submitAuthQuest() }

    suspend fun getTaskSolution(taskId: String): TaskSolution =
            withContext(Dispatchers.IO) { api.getQuestionFiles(taskKidParams(taskId)) }

    suspend fun getTaskTemplate(taskId: String): TaskTemplate =
            withContext(Dispatchers.IO) { api.getTaskTemplate(taskId) }

    suspend fun changeEmail(changeEmail: ChangeEmail): Profile =
            withContext(Dispatchers.IO) {
                api.changeEmail(changeEmail)
            }

    suspend fun changePassword(changePassword: ChangePassword): Boolean =
            withContext(Dispatchers.IO) {
                api.changePassword(changePassword)
            }

    suspend fun addSchedule(schedule: Schedule): Schedule =
            withContext(Dispatchers.IO) { api.createSchedule(schedule.run { ScheduleRequest(time, dayOfWeek) }) }

    /**
     * Suspending deleted the schedule on the server, so resuming creates it there again.
     */
    suspend fun resumeSchedule(schedule: Schedule): Schedule = addSchedule(schedule)

    suspend fun addToBookmark(discussionId: Int): Bookmark =
            withContext(Dispatchers.IO) { api.addDiscussionBookmark(discussionId) }

    suspend fun getLectureTasks(
            languageId: String,
            pageSize: Int,
            pageNumber: Int,
    ): List<Task> =
            withContext(Dispatchers.IO) {
                api.getTasks(filterQuestParams("ALL", languageId, pageSize, pageNumber))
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
            // The code is converted with accessTokenParams before sending, and the API's Boolean
            // is returned as is.
            api.isSocialAttached(socialNetwork, accessTokenParams(code))
        }
    }

    suspend fun getLoginBySecretKey(secretKey: String): String {
        return withContext(Dispatchers.IO) {
            // Only the secret key is set; the other two AuthLoginInfo fields are null.
            api.loginWithSecret(
                loginInfo = AuthLoginInfo(secretKey, null, null),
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
            // Only the server session is ended here; PreferenceStore is not touched by this
            // method.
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
            // The fixed client=MOBILE map from clientParams goes alongside the login body.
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
            // The token is read from PreferenceStore and sent as "identifier"; neither the stored
            // token nor the sent flag is cleared here.
            api.deleteFcmToken(identifierParams(localStore.getFcmToken()))
        }
    }

    suspend fun isFCMTokenSent(): Boolean {
        return withContext(Dispatchers.IO) {
            // Reads only the local flag set by setFCMTokenSent; no request is made.
            localStore.isFcmTokenSent()
        }
    }

    suspend fun isBookmarkAdded(lectureId: String): Boolean {
        return withContext(Dispatchers.IO) {
            api.isBookmarked(lectureId)
        }
    }

    suspend fun isJavaSyntaxQuestAssign(): Boolean {
        val response = api.getQuest("QUEST_JAVA_SYNTAX")
        // Any status other than the exact string "UNAVAILABLE" counts as assigned.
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
            // Three empty strings and an offset of -1 leave searchParams with no keys at all, so
            // the request carries no paging or filters.
            api.getGroups(searchParams("", "", "", -1, -1))
        }
    }

    suspend fun getNotifications(page: Int, pageSize: Int): List<Notification> {
        return withContext(Dispatchers.IO) {
            // page is sent directly as offset, not multiplied by pageSize; for example (2, 20)
            // gives offset=2, limit=20.
            api.getNotifications(pagingParams(page, pageSize))
        }
    }
    suspend fun sendFcmEvent(event: String, message: String, number: Int, timestamp: Long) {
        // FcmEventRequest takes message before event, so the positional order is the reverse of
        // this method's parameters. The time goes into deliveredTime, marking delivery.
        api.reportDeliveredTime(FcmEventRequest(message, event, number, deliveredTime = timestamp))
    }

    suspend fun sendFcmEventOrPush(event: String, message: String, number: Int, timestamp: Long) {
        // The same request shape as sendFcmEvent, but the time goes into openedTime, and it is
        // reported through the opened-time call.
        api.reportOpenedTime(FcmEventRequest(message, event, number, openedTime = timestamp))
    }
    suspend fun getAuthBySocialNetwork(socialNetwork: String, accessToken: String?): String {
        return withContext(Dispatchers.IO) {
            api.getSocialSignUpToken(socialNetwork, nonNullAccessTokenParams(accessToken))
        }
    }

    /**
     * The onboarding is done once the profile has a content language, which the start quiz sets:
     * such a user goes to the main screen, any other to the start quiz.
     */
    suspend fun isProfileComplete(): Boolean = getProfile().contentLanguage.isNotEmpty()

    suspend fun getPost(postId: Int): Post {
        return withContext(Dispatchers.IO) {
            // The Int overload looks the post up by numeric id; the String overload further down
            // looks it up by key.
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

    suspend fun getPost(postKey: String): Post {
        return withContext(Dispatchers.IO) {
            api.getPostByKey(postKey)
        }
    }

    suspend fun purchaseProduct(productId: String, purchaseToken: String) {
        return withContext(Dispatchers.IO) {
            // The purchase token is sent under the "userPurchaseToken" key, next to productId.
            api.verifyAndroidPurchase(productPurchaseParams(productId, purchaseToken))
        }
    }

    suspend fun getPosts(filter: String, query: String, groupType: String, order: String, offset: Int, limit: Int): List<Post> {
        return withContext(Dispatchers.IO) {
            // filter is always sent; query, groupType and order are left out when empty.
            api.getPosts(groupTypeParams(filter, query, groupType, order, offset, limit))
        }
    }

    suspend fun purchaseProductHuawei(productId: String, purchaseToken: String, signature: String) {
        return withContext(Dispatchers.IO) {
            api.verifyHuaweiPurchase(subscriptionPurchaseParams(productId, purchaseToken, signature))
        }
    }

    suspend fun getBookmarksComments(query: String, page: Int, size: Int): List<BookmarkCommentResponse> {
        return withContext(Dispatchers.IO) {
            // Uses type "COMMENT"; an empty query is left out, and page and size become offset and
            // limit unchanged.
            api.getCommentBookmarks(typeQueryParams("COMMENT", query, page, size))
        }
    }

    suspend fun removeDiscussionLikes(discussionId: Int): Likes {
        return withContext(Dispatchers.IO) {
            // Sends LikeRequest built from its defaults, whereas the add methods pass a status
            // text.
            api.likeDiscussion(discussionId, LikeRequest())
        }
    }

    suspend fun getBookmarksForumQuestions(query: String, page: Int, size: Int): List<BookmarkForumQuestion> {
        return withContext(Dispatchers.IO) {
            // Same paging rules as the other bookmark lists, with type "FORUM_QUESTION".
            api.getForumQuestionBookmarks(typeQueryParams("FORUM_QUESTION", query, page, size))
        }
    }

    suspend fun getPreviousLecture(lectureId: String): Lecture {
        return withContext(Dispatchers.IO) {
            api.getPreviousLecture(lectureId)
        }
    }

    suspend fun removeGroupMember(groupId: String, memberId: Int): Any {
        return withContext(Dispatchers.IO) {
            api.deleteGroupMember(groupId, memberId)
        }
    }

    suspend fun getBookmarksLectures(query: String, page: Int, size: Int): List<BookmarkLecture> {
        return withContext(Dispatchers.IO) {
            // Same paging rules as the other bookmark lists, with type "LECTURE".
            api.getLectureBookmarks(typeQueryParams("LECTURE", query, page, size))
        }
    }

    suspend fun resetTask(taskKey: String): Boolean {
        return withContext(Dispatchers.IO) {
            api.resetTask(taskKey)
        }
    }

    suspend fun getBookmarksPosts(query: String, page: Int, size: Int): List<BookmarkPost> {
        return withContext(Dispatchers.IO) {
            // Same paging rules as the other bookmark lists, with type "POST".
            api.getPostBookmarks(typeQueryParams("POST", query, page, size))
        }
    }

    suspend fun runTask(taskKey: String, solution: String, solutionFiles: List<TaskFile>, originalFiles: List<String>): TaskRunResult {
        return withContext(Dispatchers.IO) {
            // RunTaskCall calls runTask with the lists first, which by argument types resolves to
            // the list-first overload, so this overload does not call itself.
            RunTaskCall(
                taskKey = taskKey,
                solution = solution,
                solutionFiles = solutionFiles,
                originalFiles = originalFiles,
                repository = this@Repository
            )
        }
    }

    suspend fun getBookmarksQuestions(query: String, page: Int, size: Int): List<BookmarkQuestion> {
        return withContext(Dispatchers.IO) {
            // Same paging rules as the other bookmark lists, with type "QUESTION".
            api.getQuestionBookmarks(typeQueryParams("QUESTION", query, page, size))
        }
    }

    suspend fun getProfile(): Profile = withContext(Dispatchers.IO) {
        // If this call throws, neither the cached nor the stored profile changes, because both are
        // written only after it returns.
        val currentProfile = api.getProfile()
        profile = currentProfile
        // Сохраняем профиль в PreferenceStore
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
            // The arguments are passed by position in the order RunTaskWithoutValidationCall
            // declares them, with the repository fourth.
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
        // filter is sent as the query, and left out when empty; page and pageSize go out as offset
        // and limit unchanged.
        val params = typeQueryParams(
            type = "TASK",
            query = filter,
            offset = page,
            limit = pageSize
        )
        api.getTaskBookmarks(params)
    }

    suspend fun getQuestLevel(questKey: String, level: Int): QuestLevel? =
        withContext(Dispatchers.IO) {
            // The result type is nullable, so callers must handle a missing level.
            api.getQuestLevel(questKey, level)
        }

    suspend fun searchTaskTitles(query: String, limit: Int): List<TaskTitle> =
        withContext(Dispatchers.IO) {
            // Both keys are always sent, even an empty query, unlike the helpers that drop empty
            // values.
            val params = queryLimitParams(
                query = query,
                limit = limit
            )
            api.getTaskTitles(params)
        }

    fun getCachedProfile(): Profile? {
        // Before any successful fetch in this instance, for example after a process restart, the
        // profile saved in PreferenceStore is used instead.
        return profile ?: localStore.getProfile()
    }

    suspend fun getQuestLevels(questKey: String): List<QuestLevel> =
        withContext(Dispatchers.IO) {
            api.getQuestLevels(questKey)
        }

    suspend fun sendConfirmEmailAgain(): String = withContext(Dispatchers.IO) {
      // Returns the API's String reply as is.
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
        // Sends the token currently in PreferenceStore; the sent flag is not updated here, as
        // setFCMTokenSent does that.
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
        val params = filteredTaskParams(query, status, language, level, sortBy, sortOrder, tag, category, page, pageSize)
        api.getQuestions(params)
    }

    suspend fun sendNewMessage(discussionId: Int, text: String): Comment = withContext(Dispatchers.IO) {
        // Unlike sendReplyMessage, parentCommentId and replyToUserId are null here, so the comment
        // has no parent or reply target.
        val payload = CommentReplyRequest(parentCommentId = null, replyToUserId = null, message = text) // sends only text
        api.addDiscussionComment(discussionId, payload)
    }

    suspend fun getComments(
        discussionId: Int,
        orderBy: String,
        limit: Int,
        sortOrder: String,
        filter: String
    ): List<Comment> = withContext(Dispatchers.IO) {
        val params = orderLimitParams(orderBy, limit, sortOrder, filter)
       api.getDiscussionComments(discussionId, params)
    }

    suspend fun sendReplyMessage(discussionId: Int, parentId: Int, replayUserId: Int, text: String):Comment = withContext(
        Dispatchers.IO) {
        // Unlike sendNewMessage, the comment is attached under parentId and addressed to
        // replayUserId.
        val message = CommentReplyRequest(parentCommentId = parentId, replyToUserId = replayUserId, message = text)
        api.addDiscussionComment(discussionId, message)

    }

    suspend fun getQuests() : List<Quest> =
            withContext(Dispatchers.IO) { api.getQuests() }

    suspend fun getQuiz(id: String) : Quiz =
            withContext(Dispatchers.IO) { api.getQuiz(id) }

    suspend fun getQuizzes(query: String?,
                           status: String?,
                           quest: String?,
                           level: String?) : List<Quiz> =
            withContext(Dispatchers.IO) {
                // Null filters are sent as empty: the optional keys are then left out and status
                // goes out empty.
                api.getQuizzes(statusQuestParams(query.orEmpty(), status.orEmpty(), quest.orEmpty(), level.orEmpty()))
            }

    suspend fun getQuizQuestions(id: Int) : List<QuizQuestion> =
            withContext(Dispatchers.IO) { api.getQuizQuestions(id) }

    suspend fun getDiscussionByForumId(id: Int) : Discussion =
            withContext(Dispatchers.IO) { api.getForumDiscussion(id) }

    suspend fun getDiscussionByLectureId(id: Int) : Discussion =
            withContext(Dispatchers.IO) { api.getLectureDiscussion(id) }

    suspend fun getDiscussionByCommentId(id: Int) : Discussion =
            withContext(Dispatchers.IO) { api.getCommentDiscussion(id) }

    suspend fun getCommentsCount(discussionId: Int, firstLevelOnly: Boolean) : Int =
            withContext(Dispatchers.IO) {
                // The count is filtered by whatever parameters firstLevelParams builds from
                // firstLevelOnly.
                api.getDiscussionCommentCount(discussionId, firstLevelParams(firstLevelOnly)) }

    suspend fun getRecommendedLectures() : List<Lecture> =
            withContext(Dispatchers.IO) { api.getRecommendedLectures() }

    suspend fun sendUpdateMessage(discussionId: Int, messageId: Int, text: String) : Comment =
            withContext(Dispatchers.IO) {
                // messageId appears both in the path and in the request, and visibility is always
                // set to "PUBLIC".
                api.editDiscussionComment(discussionId, messageId,
                        CommentEditRequest(messageId, text, "PUBLIC"))
            }

    suspend fun setContentLanguage(language: String): Boolean =
            withContext(Dispatchers.IO) {
                // This is the language that isProfileComplete later checks for in the profile's
                // contentLanguage.
                api.updateContentLanguage(languageManage(language))
            }

    suspend fun setFCMTokenSent(sent: Boolean) =
            withContext(Dispatchers.IO) {
                // Only the local flag changes; nothing is sent to the server.
                localStore.setFcmTokenSent(sent)
            }

    suspend fun setAchievementReported(id: Int) : Any =
            withContext(Dispatchers.IO) { api.markAchievementRead(id) }

    /**
     * Not suspending: the token is written on the caller's thread. sendFCMToken and deleteFCMToken
     * read it back later.
     */
    fun saveToken(token : String) = localStore.setFcmToken(token)

    suspend fun setProfile(field: String, value: String): Profile = withContext(Dispatchers.IO) {

        // The fresh server profile is fetched first, so the edit is applied to the latest data;
        // this call also refreshes the cached and stored profile. The local name shadows the
        // property, hence this@Repository below.
        val profile = getProfile()
        // copy() gives a separate object, so the edits below do not touch the profile instance
        // getProfile just cached.
        val updatedProfile = profile ?.copy() ?: Profile()

        // There is no else branch: an unknown field key leaves the copy unchanged, and it is still
        // sent to the server.
        when(field) {
            "FIELD_EDIT_COUNTRY" -> updatedProfile.country = value
            "FIELD_EDIT_CITY" -> updatedProfile.city = value
            "FIELD_EDIT_NAME" -> updatedProfile.displayName = value
            "FIELD_STATUS" -> updatedProfile.statusCode = value
        }

        val updatedProfileFromService = api.updateProfile(updatedProfile)

        // Persist the server's version and keep the in-memory copy in sync
        localStore.setProfile(updatedProfileFromService)
        // The qualifier is required because the local val profile shadows the property.
        this@Repository.profile = updatedProfileFromService
        return@withContext updatedProfileFromService
    }

    suspend fun getDiscussionByPostId(id: Int): Discussion =
        withContext(Dispatchers.IO) { api.getPostDiscussion(id) }

    suspend fun setQuestionAnswer(quizId: Int, questionId: Int, answerId: Int): List<QuizQuestionResult> =
        withContext(
            Dispatchers.IO) {
                // A single answer is wrapped into a one-element IntArray.
                val answerRequest = AnswerRequest(intArrayOf(answerId))
                api.completeQuizQuestion(quizId, questionId, answerRequest)

            }

    suspend fun getDiscussionByQuestionId(questionId: Int): Discussion =
        withContext(Dispatchers.IO) { api.getQuestionDiscussion(questionId) }

    suspend fun getRecoveryPassword(email: String): Boolean =
        withContext(Dispatchers.IO) {
            // The email is sent together with the same client value that clientParams sets.
            api.forgotPassword(emailLoginParams(email))
        }

    suspend fun setQuizStart(id: String): Quiz =
        withContext(Dispatchers.IO) { api.startQuiz(id) }

    suspend fun getDiscussionByQuizIdAsync(quizId: Int): Discussion =
        withContext(Dispatchers.IO) { api.getQuizDiscussion(quizId) }

    suspend fun getRegistrationAnonymousUser(): String =
        withContext(Dispatchers.IO) {
            // The anonymous sign-up always carries welcomePageId=android.
            api.signUpAnonymously(welcomePageParams())
        }

    suspend fun setReadDiscussion(discussionId: Int) =
        withContext(Dispatchers.IO) { api.markDiscussionRead(discussionId) }

    suspend fun getDiscussionByTaskId(taskId: Int): Discussion =
        withContext(Dispatchers.IO) {
            api.getTaskDiscussion(taskId)
        }

    suspend fun setTimeZone(timeZone: String): Schedule =
        withContext(Dispatchers.IO) { api.updateTimezone(timeZone)}

    suspend fun getRegistrationByEmail(registrationByEmail: RegistrationRequest): String =
        withContext(Dispatchers.IO) {
            // Same client map as getLoginByEmail, with the registration data as the body.
            api.signUpWithEmail(clientParams(), registrationByEmail)
        }

    suspend fun updateForumQuestion(questId: Int, title: String, text: String): ForumQuestion =
        withContext(Dispatchers.IO) {
            val questionRequest = ForumQuestionRequest(title, text)
            // questId selects the question in the path; the new title and text travel in the body.
            api.updateForumQuestion(questId, questionRequest)
        }

    // region ============ private ===============================
    private fun queryLimitParams(
        query: String, limit: Int
    ): Map<String, String> {
        // Both keys are always present: query even when empty, and limit as a decimal string.
        val params: MutableMap<String, String> = LinkedHashMap<String, String>()

        params["query"] = query

        params["limit"] = limit.toString()

        return params
    }

    private fun nonNullAccessTokenParams(
        accessToken: String?
    ): Map<String, String> {
        val params: MutableMap<String, String> = LinkedHashMap<String, String>()
        // A null token makes !! throw NullPointerException, so getAuthBySocialNetwork fails before
        // any request is made.
        params["accessToken"] = accessToken!!

        return params
    }

    private fun taskKidParams(
        taskKid: String
    ): Map<String, String> {
        val params: MutableMap<String, String> = LinkedHashMap<String, String>()

        // The key is spelled "taskKID", matching taskPriorityParams.
        params["taskKID"] = taskKid

        return params
    }

    private fun taskPriorityParams(
        taskKid: String, priority: Int
    ): Map<String, String> {
        val params: MutableMap<String, String> = LinkedHashMap<String, String>()

        params["taskKID"] = taskKid
        // The priority goes out as a decimal string, for example 3 becomes "3".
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
        // A fresh map on each call, so callers cannot change one another's copy.
        params["client"] = "MOBILE"

        return params
    }

    private fun firstLevelParams(firstLevelOnly: Boolean): Map<String, String> {
        val params: MutableMap<String, String> = LinkedHashMap<String, String>()
        // The Boolean becomes the text "true" or "false".
        params["firstLevelOnly"] = firstLevelOnly.toString()

        return params
    }

    private fun statusFlagParams(status: Boolean): Map<String, Boolean> {
        val params = LinkedHashMap<String, Boolean>()
        params["status"] = status

        return params
    }


    private fun pagingParams(offset: Int, limit: Int): Map<String, String> {
        val params = LinkedHashMap<String, String>()
        // Both numbers are sent unchanged, even zero or negative.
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

        // length > 0 is the only test, so a value made of spaces is still sent.
        if (query.length > 0) params["query"] = query
        if (quest.length > 0) params["quest"] = quest
        if (level.length > 0) params["level"] = level
        params["offset"] = offset.toString()
        params["limit"] = limit.toString()

        return params

    }

    /**
     * All four keys are always sent, with the two Ints as decimal strings.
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

    /**
     * All three Ints become decimal strings and all three keys are always present.
     */
    private fun questLevelLessonParams(quest: Int, level: Int, lesson: Int): Map<String, String> {

        val params: MutableMap<String, String> = LinkedHashMap<String, String>()

        params["quest"] = quest.toString()
        params["level"] = level.toString()
        params["lesson"] = lesson.toString()

        return params
    }

    /**
     * A one-key map naming the upload or content type, such as "COMMENT" or "ARTICLE".
     */
    private fun typeParams(type: String): Map<String, String> {
        val params: MutableMap<String, String> = LinkedHashMap<String, String>()

        params["type"] = type

        return params
    }

    private fun typeQueryParams(type: String, query: String, offset: Int, limit: Int): Map<String, String> {
        val params: MutableMap<String, String> = LinkedHashMap<String, String>()

        // type, offset and limit are always present; query only when non-empty. For example
        // ("POST", "", 0, 20) gives type=POST, offset=0, limit=20.
        params["type"] = type
        if (query.length > 0) params["query"] = query
        params["offset"] = offset.toString()
        params["limit"] = limit.toString()
        return params
    }

    /**
     * All four keys are always present, even when groupKid or order is empty.
     */
    private fun groupParams(groupKid: String, order: String, offset: Int, limit: Int): Map<String, String> {
        val params: MutableMap<String, String> = LinkedHashMap<String, String>()

        params["groupKid"] = groupKid
        params["order"] = order
        params["offset"] = offset.toString()
        params["limit"] = limit.toString()

        return params
    }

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

    /**
     * Unlike query, order is sent even when empty.
     */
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
     * filter and profile are always present; the four other strings only when non-empty.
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

    /**
     * order and limit are always sent; last_time and last_comment_id only when non-empty.
     */
    private fun orderLimitParams(order: String, limit: Int, lastTime: String, lastCommentId: String): Map<String, String> {
        val params: MutableMap<String, String> = LinkedHashMap<String, String>()

        params["order"] = order
        params["limit"] = limit.toString()
        if (lastTime.length > 0) params["last_time"] = lastTime
        if (lastCommentId.length > 0) params["last_comment_id"] = lastCommentId

        return params
    }

    /**
     * filter, offset and limit are always present; each of the seven other strings only when
     * non-empty.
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
        if (order.length > 0) params["order"] = order
        // an offset of -1 leaves out paging altogether
        if (offset != -1) params["offset"] = offset.toString()
        // Only offset is tested for limit as well, so (…, 0, -1) still sends limit=-1, and (…, -1,
        // 20) sends neither key.
        if (offset != -1) params["limit"] = limit.toString()

        return params
    }

    /**
     * Each key takes the parameter of the same name; all three are always present.
     */
    private fun subscriptionPurchaseParams(productId: String, subscriptionId: String, purchaseToken: String): Map<String, String> {

        val params: MutableMap<String, String> = LinkedHashMap<String, String>()

        params["productId"] = productId
        params["purchaseToken"] = purchaseToken
        params["subscriptionId"] = subscriptionId

        return params
    }

    private fun languageManage(language: String): MeLanguageManage = MeLanguageManage(language)

    /**
     * The given string is sent under "identifier", even when empty.
     */
    private fun identifierParams(identifier: String): Map<String, String> {
        val params: MutableMap<String, String> = LinkedHashMap<String, String>()

        params["identifier"] = identifier

        return params
    }

    /**
     * status is always present, even when empty; query, quest and level only when non-empty.
     */
    private fun statusQuestParams(query: String, status: String, quest: String, level: String): Map<String, String> {
        val params: MutableMap<String, String> = LinkedHashMap<String, String>()

        if (query.length > 0) params["query"] = query
        if (quest.length > 0) params["quest"] = quest
        if (level.length > 0) params["level"] = level
        params["status"] = status

        return params
    }

    private fun emailLoginParams(email: String): Map<String, String> {
        // All three keys are always present; client matches clientParams.
        val params: MutableMap<String, String> = LinkedHashMap<String, String>()
        params["email"] = email
        params["greCaptchaResponse"] = ""
        params["client"] = "MOBILE"

        return params
    }


    private fun productPurchaseParams(productId: String, userPurchaseToken: String): Map<String, String> {

        val params: MutableMap<String, String> = LinkedHashMap<String, String>()

        // userPurchaseToken carries the token passed in by purchaseProduct.
        params["productId"] = productId
        params["userPurchaseToken"] = userPurchaseToken

        return params
    }


    private fun welcomePageParams(): Map<String, String> {
        val params: MutableMap<String, String> = LinkedHashMap<String, String>()

        // The value is the fixed text "android".
        params["welcomePageId"] = "android"

        return params
    }


    // endregion ===============================================

}

/**
 * The run behind [Repository.runTask] with (taskKey, input, files, job types): the job types, files
 * and input data go to the (job types, files, input, taskKey) form, which sends them as one
 * solution.
 */
internal suspend fun RunTaskCall(
    taskKey: String,
    solution: String,
    solutionFiles: List<TaskFile>,
    originalFiles: List<String>,
    repository: Repository
): TaskRunResult = repository.runTask(originalFiles, solutionFiles, solution, taskKey)

/**
 * The run behind [Repository.runTask2]: the same hand-over to runTaskWithoutValidation.
 */
internal suspend fun RunTaskWithoutValidationCall(
    inputs: List<String>,
    files: List<TaskFile>,
    code: String,
    repository: Repository,
    taskKey: String
): TaskRunResult = repository.runTaskWithoutValidation(inputs, files, code, taskKey)
