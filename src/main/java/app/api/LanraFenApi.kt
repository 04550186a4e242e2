/*
 * Declares the backend's HTTP endpoints as a Retrofit service interface. Retrofit generates the
 * implementation, which builds each request from the annotations and arguments and parses the
 * response body into the declared return type. Every method is a suspend function, so a call
 * suspends the calling coroutine until the response arrives. Per Retrofit's handling of suspend
 * functions, a network failure or a non-2xx status is thrown rather than returned. The interface
 * holds no state, and no method depends on another.
 */
package app.api

import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.QueryMap
import ru.lanrafen.android.domain.entity.achievements.Achievement
import ru.lanrafen.android.domain.entity.auth.AppGeneralInfo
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
import ru.lanrafen.android.domain.entity.profile.PersonalInfo
import ru.lanrafen.android.domain.entity.profile.Profile
import ru.lanrafen.android.domain.entity.profile.StudyInfo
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
import ru.lanrafen.android.domain.entity.tasks.TaskRunResult
import ru.lanrafen.android.domain.entity.tasks.TaskRunUserSolution
import ru.lanrafen.android.domain.entity.tasks.TaskSolution
import ru.lanrafen.android.domain.entity.tasks.TaskTemplate
import ru.lanrafen.android.domain.entity.tasks.TaskTitle
import ru.lanrafen.android.domain.entity.tasks.validation.TaskValidationResult
import ru.lanrafen.android.domain.entity.tip.Tip

/**
 * Retrofit resolves a path that starts with a slash from the host root, dropping any path in the
 * base URL. A path without one is appended to the base URL's path. With a base URL whose path is
 * /v/, "api/1.0/rest/me" reaches /v/api/1.0/rest/me, but "/api/1.0/rest/me" reaches
 * /api/1.0/rest/me.
 */
interface LanraFenApi {

    /**
     * Settings
     */

    @GET("api/1.0/rest/me")
    suspend fun getProfile(): Profile

    /**
     * Posts to the same path that getProfile reads: the whole Profile is serialized as the body,
     * and the response is parsed back into a new Profile.
     */
    @POST("api/1.0/rest/me")
    suspend fun updateProfile(@Body profile: Profile): Profile

    @POST("api/1.0/rest/settings/personal_information")
    suspend fun updatePersonalInfo(@Body updatedInfo: PersonalInfo): PersonalInfo

    @GET("/api/1.0/rest/settings/study/format")
    suspend fun getStudyFormat(): StudyInfo

    @POST("/api/1.0/rest/me/contentLanguage")
    suspend fun updateContentLanguage(@Body updatedInfo: MeLanguageManage): Boolean

    @GET("/api/1.0/rest/me/socials")
    suspend fun getSocialNetworks(): List<SocialNetworkInfo>

    /**
     * The providerId value is URL-encoded into the path. Each map entry becomes one query
     * parameter, and Retrofit throws before sending if a key or value is null.
     */
    @GET("/api/1.0/rest/me/socials/attachm/{providerId}")
    suspend fun isSocialAttached(
        @Path("providerId") providerId: String,
        @QueryMap queries: Map<String, String>
    ): Boolean

    /**
     * Same path and query handling as isSocialAttached, but under the signup path, with the
     * response body returned as a String.
     */
    @GET("/api/1.0/rest/auth/signup/socialm/{providerId}")
    suspend fun getSocialSignUpToken(
        @Path("providerId") providerId: String,
        @QueryMap queries: Map<String, String>
    ): String

    @HTTP(method = "DELETE", path = "/api/1.0/rest/me/socials", hasBody = true)
    suspend fun deleteSocialNetwork(@Body system: SocialNetworkInfo): Boolean

    @POST("/api/1.0/rest/me/email/code")
    suspend fun requestEmailCode(): String

    @POST("api/1.0/rest/me/email")
    suspend fun changeEmail(@Body changeEmail: ChangeEmail): Profile

    @POST("api/1.0/rest/me/password")
    suspend fun changePassword(@Body changePassword: ChangePassword): Boolean

    /**
     * Schedule
     */

    @GET("/api/1.0/rest/schedules")
    suspend fun getSchedules(): List<Schedule>

    @POST("/api/1.0/rest/schedules")
    suspend fun createSchedule(@Body changeSchedule: ScheduleRequest): Schedule

    /**
     * Updates use POST on the item path rather than PUT. The Int id is written into the path with
     * toString, so id 5 gives /api/1.0/rest/schedules/5.
     */
    @POST("/api/1.0/rest/schedules/{id}")
    suspend fun updateSchedule(@Path("id") id: Int, @Body changeSchedule: ScheduleRequest): Schedule

    /**
     * Same item path as updateSchedule; only the method differs, and the result is a Boolean
     * rather than the schedule.
     */
    @DELETE("/api/1.0/rest/schedules/{id}")
    suspend fun deleteSchedule(@Path("id") id: Int): Boolean

    /**
     * The String goes through the configured body converter like any other body, and the response
     * is parsed as a Schedule.
     */
    @POST("/api/1.0/rest/me/timezone")
    suspend fun updateTimezone(@Body timezone: String): Schedule

    /**
     * Bookmarks
     */

    @GET("/api/1.0/rest/bookmarks")
    suspend fun getTaskBookmarks(@QueryMap queries: Map<String, String>): List<BookmarkTask>

    /**
     * This and the other bookmark list methods send GET to one path and differ only in their
     * element type. The query map alone decides which entries the server returns, while the return
     * type decides how they are parsed, so the two must agree.
     */
    @GET("/api/1.0/rest/bookmarks")
    suspend fun getQuestionBookmarks(@QueryMap queries: Map<String, String>): List<BookmarkQuestion>

    @GET("/api/1.0/rest/bookmarks")
    suspend fun getPostBookmarks(@QueryMap queries: Map<String, String>): List<BookmarkPost>

    @GET("/api/1.0/rest/bookmarks")
    suspend fun getLectureBookmarks(@QueryMap queries: Map<String, String>): List<BookmarkLecture>

    @GET("/api/1.0/rest/bookmarks")
    suspend fun getForumQuestionBookmarks(@QueryMap queries: Map<String, String>): List<BookmarkForumQuestion>

    /**
     * The key is appended directly after the literal "bookmark" with no separator, so entityKey
     * "abc" yields /api/1.0/rest/bookmarks/bookmarkabc. The value is URL-encoded first.
     */
    @GET("/api/1.0/rest/bookmarks/bookmark{eKEY}")
    suspend fun isBookmarked(@Path("eKEY") entityKey: String): Boolean

    @GET("/api/1.0/rest/bookmarks")
    suspend fun getCommentBookmarks(@QueryMap queries: Map<String, String>): List<BookmarkCommentResponse>

    /**
     * The id is concatenated the same way, so discussionId 9 gives bookmarks/discussion9.
     */
    @POST("/api/1.0/rest/bookmarks/discussion{id}")
    suspend fun addDiscussionBookmark(@Path("id") discussionId: Int): Bookmark

    /**
     * Auth
     */

    @POST("/api/1.0/rest/auth/signup/anonymous")
    suspend fun signUpAnonymously(@QueryMap queries: Map<String, String>): String

    /**
     * Combines query parameters with a serialized RegistrationRequest body; the response is parsed
     * as a String.
     */
    @POST("api/1.0/rest/auth/signup/email")
    suspend fun signUpWithEmail(
            @QueryMap queries: Map<String, String>,
            @Body registrationRequest: RegistrationRequest
    ): String

    @POST("api/1.0/rest/auth/login/email")
    suspend fun loginWithEmail(
            @QueryMap queries: Map<String, String>,
            @Body loginInfo: AuthLoginInfo
    ): String

    /**
     * Takes the same AuthLoginInfo type as loginWithEmail but sends no query parameters.
     */
    @POST("api/1.0/rest/auth/login/secret")
    suspend fun loginWithSecret(@Body loginInfo: AuthLoginInfo): String

    /**
     * The path has neither a leading slash nor the api/1.0/rest prefix, so it resolves directly
     * under the base URL's path.
     */
    @POST("logout")
    suspend fun logout(): Boolean

    /**
     * Declared as Any, so the body is parsed with no target shape; callers can rely only on the
     * call returning or throwing.
     */
    @DELETE("/api/1.0/rest/auth/delete_my_account")
    suspend fun deleteMyAccount(): Any

    @POST("api/1.0/rest/auth/update")
    suspend fun updateAccount(@Body updateProfile: UpdateProfileRequest): String

    /**
     * Sends everything as query parameters, with no request body.
     */
    @POST("api/1.0/rest/auth/password/forgot")
    suspend fun forgotPassword(@QueryMap queries: Map<String, String>): Boolean

    @POST("/api/1.0/rest/auth/quest")
    suspend fun submitAuthQuest(): Any

    /**
     * General
     */
    @GET("/api/1.0/rest/general/info")
    suspend fun getGeneralInfo(): AppGeneralInfo

    /**
     * Achievements
     */
    @GET("api/1.0/rest/achievements/users/current")
    suspend fun getCurrentAchievements(): List<Achievement>

    /**
     * The id follows "achievement" directly, so id 3 posts to achievements/achievement3/read, with
     * no body.
     */
    @POST("/api/1.0/rest/achievements/achievement{id}/read")
    suspend fun markAchievementRead(@Path("id") id: Int): Any

    /**
     * Marks
     */
    @POST("/api/1.0/rest/discussions/discussion{id}/read")
    suspend fun markDiscussionRead(@Path("id") id: Int): Any

    /**
     * Notifications
     */

    @GET("/api/1.0/rest/notifications")
    suspend fun getNotifications(@QueryMap queries: Map<String, String>): List<Notification>

    @GET("/api/1.0/rest/notifications/notification{id}")
    suspend fun getNotification(@Path("id") notificationId: Int): Notification

    /**
     * The map values are Booleans, which Retrofit writes into the query string with toString, so
     * true becomes "true". A null value is rejected before sending.
     */
    @POST("/api/1.0/rest/notifications/notification{id}/read")
    suspend fun markNotificationRead(
            @Path("id") notificationId: Int,
            @QueryMap queries: Map<String, Boolean>
    ): Notification

    /**
     * The response body is parsed straight into an Int.
     */
    @GET("/api/1.0/rest/notifications/unread/count")
    suspend fun getUnreadNotificationCount(): Int

    /**
     * Discussions
     */
    @GET("/api/1.0/rest/discussions/discussion{id}/comments/count")
    suspend fun getDiscussionCommentCount(
            @Path("id") discussionId: Int,
            @QueryMap queries: Map<String, String>
    ): Int

    /**
     * The id fills the comment{id} segment, so the discussion is looked up by a comment's id,
     * whatever the parameter name says.
     */
    @GET("/api/1.0/rest/discussions/comment{id}")
    suspend fun getCommentDiscussion(@Path("id") discussionId: Int): Discussion

    @GET("/api/1.0/rest/discussions/discussion{id}/comments")
    suspend fun getDiscussionComments(
            @Path("id") discussionId: Int,
            @QueryMap queries: Map<String, String>
    ): List<Comment>

    /**
     * Both ids go into the path. discussionId 7 and commentId 12 give
     * discussions/discussion7/comments/12.
     */
    @DELETE("/api/1.0/rest/discussions/discussion{discussionId}/comments/{commentId}")
    suspend fun deleteDiscussionComment(
        @Path("discussionId") discussionId: Int,
        @Path("commentId") commentId: Int
    ): Boolean

    /**
     * Same path as deleteDiscussionComment. POST with a CommentEditRequest edits the comment, and
     * the edited Comment is parsed from the response.
     */
    @POST("/api/1.0/rest/discussions/discussion{discussionId}/comments/{commentId}")
    suspend fun editDiscussionComment(
        @Path("discussionId") discussionId: Int,
        @Path("commentId") commentId: Int,
        @Body comment: CommentEditRequest
    ): Comment

    /**
     * Posting to the comments collection, rather than to a comment's own path, adds a new comment.
     */
    @POST("/api/1.0/rest/discussions/discussion{id}/comments")
    suspend fun addDiscussionComment(
            @Path("id") discussionId: Int,
            @Body comment: CommentReplyRequest
    ): Comment

    /**
     * The LikeRequest body is posted to the discussion's likes path, and the response is parsed as
     * a Likes aggregate.
     */
    @POST("/api/1.0/rest/discussions/discussion{id}/likes")
    suspend fun likeDiscussion(
            @Path("id") discussionId: Int,
            @Body like: LikeRequest
    ): Likes

    /**
     * Same as likeDiscussion, but scoped to one comment through both path ids.
     */
    @POST("/api/1.0/rest/discussions/discussion{discussionId}/comments/{commentId}/likes")
    suspend fun likeDiscussionComment(
            @Path("discussionId") discussionId: Int,
            @Path("commentId") commentId: Int,
            @Body like: LikeRequest
    ): Likes

    /**
     * These lookups build the path from a type word followed directly by the id, so taskId 4 gives
     * discussions/task4. Each returns a Discussion.
     */
    @GET("/api/1.0/rest/discussions/task{id}")
    suspend fun getTaskDiscussion(@Path("id") taskId: Int): Discussion

    @GET("/api/1.0/rest/discussions/quiz{id}")
    suspend fun getQuizDiscussion(@Path("id") quizId: Int): Discussion

    @GET("/api/1.0/rest/discussions/post{id}")
    suspend fun getPostDiscussion(@Path("id") postId: Int): Discussion

    @GET("/api/1.0/rest/discussions/lecture{id}")
    suspend fun getLectureDiscussion(@Path("id") lectureId: Int): Discussion

    @GET("/api/1.0/rest/discussions/question{id}")
    suspend fun getQuestionDiscussion(@Path("id") questionId: Int): Discussion

    /**
     * The questionId here fills the forum{id} segment, not question{id}, so it addresses a forum
     * entry's discussion.
     */
    @GET("/api/1.0/rest/discussions/forum{id}")
    suspend fun getForumDiscussion(@Path("id") questionId: Int): Discussion

    /**
     * Reached through the groups path, but parsed into the same Discussion type as the other
     * discussion lookups.
     */
    @GET("/api/1.0/rest/groups/group{id}/chat")
    suspend fun getGroupChat(@Path("id") groupId: Int): Discussion

    /**
     * Returns tips filtered only by the caller's query map.
     */
    @GET("/api/1.0/rest/tips")
    suspend fun getTips(@QueryMap queries: Map<String, String>): List<Tip>

    /**
     * Questions
     */
    @GET("api/1.0/rest/questions")
    suspend fun getQuestions(@QueryMap queries: Map<String, String>): List<Question>

    /**
     * The item path is question{id}, so questionId 6 gives questions/question6. The update and
     * delete methods below reuse this path.
     */
    @GET("api/1.0/rest/questions/question{id}")
    suspend fun getQuestion(@Path("id") questionId: Int): Question

    @POST("api/1.0/rest/questions")
    suspend fun createQuestion(@Body question: QuestionRequest): Question

    /**
     * Updates use POST on the item path with the same QuestionRequest body that createQuestion
     * takes.
     */
    @POST("api/1.0/rest/questions/question{id}")
    suspend fun updateQuestion(@Path("id") questionId: Int, @Body question: QuestionRequest): Question

    /**
     * The response to a DELETE is parsed as the removed Question rather than a flag.
     */
    @DELETE("api/1.0/rest/questions/question{id}")
    suspend fun deleteQuestion(@Path("id") questionId: Int): Question

    /**
     * Query-selected files are parsed as a TaskSolution.
     */
    @GET("/api/1.0/rest/questions/files")
    suspend fun getQuestionFiles(@QueryMap queries: Map<String, String>): TaskSolution

    /**
     * Forum
     */

    @GET("/api/1.0/rest/forum")
    suspend fun getForumQuestions(@QueryMap queries: Map<String, String>): List<ForumQuestion>

    /**
     * Unlike most item paths here, the id is its own segment: id 8 gives /api/1.0/rest/forum/8.
     */
    @GET("/api/1.0/rest/forum/{id}")
    suspend fun getForumQuestion(@Path("id") questionId: Int): ForumQuestion

    /**
     * Create and update use paths without a leading slash, while get and delete use one. The two
     * forms reach the same endpoint only when the base URL has no path.
     */
    @POST("api/1.0/rest/forum")
    suspend fun createForumQuestion(@Body question: ForumQuestionRequest): ForumQuestion

    @POST("api/1.0/rest/forum/{id}")
    suspend fun updateForumQuestion(@Path("id") questionId: Int, @Body question: ForumQuestionRequest): ForumQuestion

    @DELETE("/api/1.0/rest/forum/{id}")
    suspend fun deleteForumQuestion(@Path("id") questionId: Int): ForumQuestion

    /**
     * Tasks
     */

    @GET("api/1.0/rest/tasks")
    suspend fun getTasks(@QueryMap queries: Map<String, String>): List<Task>

    /**
     * Lists only task titles, filtered by the query map.
     */
    @GET("/api/1.0/rest/tasks/titles")
    suspend fun getTaskTitles(@QueryMap queries: Map<String, String>): List<TaskTitle>

    /**
     * getTask and getTaskByKey differ only in the leading slash, so they reach the same endpoint
     * only when the base URL has no path.
     */
    @GET("/api/1.0/rest/tasks/task{key}")
    suspend fun getTask(@Path("key") taskKey: String): Task

    @GET("api/1.0/rest/tasks/task{key}")
    suspend fun getTaskByKey(@Path("key") taskKey: String): Task


    /**
     * The details, template, files and solution calls all hang off task{key}. The last three are
     * parsed as TaskTemplate.
     */
    @GET("api/1.0/rest/tasks/task{key}/details")
    suspend fun getTaskDetails(@Path("key") taskKey: String): Task

    @GET("api/1.0/rest/tasks/task{key}/template")
    suspend fun getTaskTemplate(@Path("key") taskKey: String): TaskTemplate

    @GET("api/1.0/rest/tasks/task{key}/files")
    suspend fun getTaskFiles(@Path("key") taskKey: String): TaskTemplate

    @GET("/api/1.0/rest/tasks/task{key}/solution")
    suspend fun getTaskSolution(@Path("key") taskKey: String): TaskTemplate

    /**
     * Posts the user's solution to the task's run path and parses the response as a TaskRunResult.
     */
    @POST("/api/1.0/rest/tasks/task{key}/run")
    suspend fun runTask(@Path("key") taskKey: String, @Body userSolution: TaskRunUserSolution): TaskRunResult

    /**
     * A POST with no body; the result is parsed as a TaskValidationResult.
     */
    @POST("api/1.0/rest/tasks/task{key}/validations/complete")
    suspend fun completeTaskValidation(
            @Path("key") taskKey: String
    ): TaskValidationResult


    /**
     * The reset is requested with GET, not POST, and reports a Boolean.
     */
    @GET("api/1.0/rest/tasks/task{key}/reset")
    suspend fun resetTask(
            @Path("key") taskKey: String
    ): Boolean


    /**
     * Lectures
     */

    @GET("api/1.0/rest/lectures")
    suspend fun getLectures(@QueryMap queries: Map<String, String>): List<Lecture>

    /**
     * The key is concatenated after "lecture", so key "k" gives lectures/lecturek. The previous
     * and next calls add one more segment.
     */
    @GET("api/1.0/rest/lectures/lecture{key}")
    suspend fun getLecture(@Path("key") lectureKey: String): Lecture


    @GET("api/1.0/rest/lectures/lecture{key}/previous")
    suspend fun getPreviousLecture(@Path("key") lectureKey: String): Lecture


    @GET("api/1.0/rest/lectures/lecture{key}/next")
    suspend fun getNextLecture(@Path("key") lectureKey: String): Lecture

    /**
     * Takes no parameters; the list is chosen entirely by the server.
     */
    @GET("api/1.0/rest/recommendations/lectures")
    suspend fun getRecommendedLectures(): List<Lecture>


    /**
     * Learn
     */

    @GET("api/1.0/rest/posts")
    suspend fun getPosts(@QueryMap queries: Map<String, String>): List<Post>


    /**
     * getPost and getPostByKey fill the same post{...} segment, one from an Int written with
     * toString and one from a String.
     */
    @GET("api/1.0/rest/posts/post{id}")
    suspend fun getPost(@Path("id") postId: Int): Post

    @GET("api/1.0/rest/posts/post{key}")
    suspend fun getPostByKey(@Path("key") postKey: String): Post

    /**
     * Subscription and billing
     */

    @GET("/api/1.0/rest/subscriptions/best")
    suspend fun getBestSubscription(): Subscription

    /**
     * The response body is parsed as a Boolean.
     */
    @GET("/api/1.0/rest/subscriptions/sale/active")
    suspend fun isSaleActive(): Boolean

    /**
     * With no return type, the response body is not used; success or a thrown error is the only
     * outcome. The payload travels as query parameters, not as a body.
     */
    @POST("/api/1.0/rest/subscriptions/gateway/android/purchase")
    suspend fun verifyAndroidPurchase(@QueryMap payload: Map<String, String>)

    /**
     * Same handling as verifyAndroidPurchase, on the other gateway path.
     */
    @POST("/api/1.0/rest/subscriptions/gateway/huawei/purchase")
    suspend fun verifyHuaweiPurchase(@QueryMap payload: Map<String, String>)

    /**
     * Quiz
     */
    @GET("/api/1.0/rest/quizzes")
    suspend fun getQuizzes(@QueryMap queries: Map<String, String>): List<Quiz>

    /**
     * The quiz is fetched by a String key, while getQuizQuestions fills the same quiz segment from
     * an Int id.
     */
    @GET("/api/1.0/rest/quizzes/quiz{quizKey}")
    suspend fun getQuiz(@Path("quizKey") quizKey: String): Quiz

    @GET("/api/1.0/rest/quizzes/quiz{id}/questions")
    suspend fun getQuizQuestions(@Path("id") quizId: Int): List<QuizQuestion>

    /**
     * A POST with no body to the quiz's start path; the response is parsed as the Quiz.
     */
    @POST("/api/1.0/rest/quizzes/quiz{quizKey}/start")
    suspend fun startQuiz(@Path("quizKey") quizKey: String): Quiz

    /**
     * quizId 2 and questionId 5 post the answer to quizzes/quiz2/questions/5/complete, and the
     * results come back as a list.
     */
    @POST("/api/1.0/rest/quizzes/quiz{quizId}/questions/{questionId}/complete")
    suspend fun completeQuizQuestion(
            @Path("quizId") quizId: Int,
            @Path("questionId") questionId: Int,
            @Body answer: AnswerRequest
    ): List<QuizQuestionResult>

    /**
     * Files
     */

    @Multipart
    @POST("/api/1.0/rest/me/pictures-private/avatar-source")
    suspend fun uploadAvatarSource(@Part file: MultipartBody.Part): Any

    /**
     * A RequestBody is passed through without the converter, so its own content type and bytes are
     * sent unchanged.
     */
    @POST("/api/1.0/rest/me/avatar")
    suspend fun uploadAvatar(@Body avatarData: RequestBody): Any

    @Multipart
    @POST("/api/1.0/rest/images/add")
    suspend fun uploadImage(@QueryMap queries: Map<String, String>, @Part file: MultipartBody.Part): String

    /**
     * Quests
     */
    @GET("api/1.0/rest/quests")
    suspend fun getQuests(): List<Quest>


    /**
     * Like the other quest paths, the key follows "quest" directly, so key "q" gives
     * quests/questq.
     */
    @GET("/api/1.0/rest/quests/quest{key}")
    suspend fun getQuest(@Path("key") questKey: String): Quest

    @GET("api/1.0/rest/quests/quest{key}/levels")
    suspend fun getQuestLevels(@Path("key") questKey: String): List<QuestLevel>

    /**
     * The level id is its own segment after levels, so key "q" and levelId 2 give
     * quests/questq/levels/2.
     */
    @GET("/api/1.0/rest/quests/quest{key}/levels/{levelId}")
    suspend fun getQuestLevel(
            @Path("key") questKey: String,
            @Path("levelId") levelId: Int
    ): QuestLevel

    /**
     * All three values go into the path, with no body. The response is parsed as the updated
     * Quest.
     */
    @POST("/api/1.0/rest/quests/quest{key}/levels/{level}/lessons/{lesson}/opened")
    suspend fun markLessonOpened(
            @Path("key") questKey: String,
            @Path("level") level: Int,
            @Path("lesson") lesson: Int
    ): Quest

    // Groups

    @GET("api/1.0/rest/groups")
    suspend fun getGroups(@QueryMap queries: Map<String, String>): List<Group>

    /**
     * The path placeholder is named kid, and the key parameter is bound to it by that name.
     */
    @GET("api/1.0/rest/groups/group{kid}")
    suspend fun getGroup(@Path("kid") key: String): Group

    /**
     * Posts an AddMemberRequest to the group's members path and parses the added GroupMember.
     */
    @POST("api/1.0/rest/groups/group{kid}/members")
    suspend fun addGroupMember(
            @Path("kid") key: String,
            @Body request: AddMemberRequest
    ): GroupMember

    /**
     * Key "g" and id 3 give groups/groupg/members/member3.
     */
    @DELETE("api/1.0/rest/groups/group{kid}/members/member{id}")
    suspend fun deleteGroupMember(
            @Path("kid") key: String,
            @Path("id") id: Int
    ): Any

    // FCM
    @FormUrlEncoded
    @POST("/api/1.0/rest/fcm")
    suspend fun registerFcmToken(@Field("identifier") identifier: String): Any

    /**
     * Removal uses DELETE with query parameters, while registration sends the identifier as a
     * form-encoded field.
     */
    @DELETE("/api/1.0/rest/fcm")
    suspend fun deleteFcmToken(@QueryMap queries: Map<String, String>): Any

    /**
     * The same FcmEventRequest body type is posted here and to opened_time; only the path differs.
     */
    @POST("/api/1.0/rest/fcm_events/delivered_time")
    suspend fun reportDeliveredTime(@Body data: FcmEventRequest): Any

    /**
     * Same as reportDeliveredTime, on the opened_time path.
     */
    @POST("/api/1.0/rest/fcm_events/opened_time")
    suspend fun reportOpenedTime(@Body data: FcmEventRequest): Any


}
