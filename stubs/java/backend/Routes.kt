/*
 * Part of the backend stand-in (see BackendServer.kt): every REST endpoint of app.api.LanraFenApi,
 * path relative to /api/1.0/rest/, each reading and writing the stand-in's in-memory state.
 */
package backend

import java.util.Base64
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartReader
import okhttp3.mockwebserver.MockResponse
import okio.Buffer
import ru.lanrafen.android.domain.entity.auth.AppGeneralInfo
import ru.lanrafen.android.domain.entity.auth.ApplicationPublicProperties
import ru.lanrafen.android.domain.entity.auth.AuthLoginInfo
import ru.lanrafen.android.domain.entity.auth.RegistrationRequest
import ru.lanrafen.android.domain.entity.bookmark.Bookmark
import ru.lanrafen.android.domain.entity.bookmark.BookmarkComment
import ru.lanrafen.android.domain.entity.comments.Comment
import ru.lanrafen.android.domain.entity.comments.CommentEditRequest
import ru.lanrafen.android.domain.entity.comments.CommentReplyRequest
import ru.lanrafen.android.domain.entity.comments.EntityInfo
import ru.lanrafen.android.domain.entity.discussions.UserDiscussion
import ru.lanrafen.android.domain.entity.fcm.FcmEventRequest
import ru.lanrafen.android.domain.entity.forum.ForumQuestion
import ru.lanrafen.android.domain.entity.forum.ForumQuestionRequest
import ru.lanrafen.android.domain.entity.groups.Group
import ru.lanrafen.android.domain.entity.groups.GroupMember
import ru.lanrafen.android.domain.entity.groups.GroupUser
import ru.lanrafen.android.domain.entity.groups.MeGroup
import ru.lanrafen.android.domain.entity.likes.LikeRequest
import ru.lanrafen.android.domain.entity.likes.Likes
import ru.lanrafen.android.domain.entity.profile.ChangeEmail
import ru.lanrafen.android.domain.entity.profile.ChangePassword
import ru.lanrafen.android.domain.entity.profile.PersonalInfo
import ru.lanrafen.android.domain.entity.profile.Profile
import ru.lanrafen.android.domain.entity.profile.StudyInfo
import ru.lanrafen.android.domain.entity.profile.UpdateProfileRequest
import ru.lanrafen.android.domain.entity.questions.Question
import ru.lanrafen.android.domain.entity.questions.QuestionRequest
import ru.lanrafen.android.domain.entity.questions.TaskInfo
import ru.lanrafen.android.domain.entity.quests.QuestShort
import ru.lanrafen.android.domain.entity.quiz.AnswerRequest
import ru.lanrafen.android.domain.entity.quiz.QuizQuestionResult
import ru.lanrafen.android.domain.entity.quiz.UserQuiz
import ru.lanrafen.android.domain.entity.schedule.Schedule
import ru.lanrafen.android.domain.entity.schedule.ScheduleRequest
import ru.lanrafen.android.domain.entity.settings.MeLanguageManage
import ru.lanrafen.android.domain.entity.settings.SocialNetworkInfo
import ru.lanrafen.android.domain.entity.tasks.TaskRunUserSolution
import ru.lanrafen.android.domain.entity.tasks.TaskSolution
import ru.lanrafen.android.domain.entity.tasks.TaskTemplate
import ru.lanrafen.android.domain.entity.tasks.TaskTitle
import ru.lanrafen.android.domain.entity.tasks.UserSolution
import ru.lanrafen.android.domain.entity.tasks.validation.TaskValidationRequirement
import ru.lanrafen.android.domain.entity.tasks.validation.TaskValidationResult

private const val KEY = "([^/]+)"
private const val ID = "(\\d+)"
private val NETWORKS = listOf("facebook", "vkontakte", "google", "apple", "github", "twitter", "linkedin")

/** The discussion types of the path discussions/{type}{id} and the entity type each stands for. */
private val DISCUSSION_TYPES = mapOf("task" to "TASK", "quiz" to "QUIZ", "post" to "POST", "lecture" to "LECTURE",
    "question" to "QUESTION", "forum" to "FORUM_QUESTION")

internal fun BackendServer.restRoutes() {
    val c = content

    /** One page of a list: offset is the number of items before it (the lists send page * size), limit the page size. */
    fun Call.page(items: List<Any>): List<Any> =
        items.drop(query("offset")?.toIntOrNull()?.coerceAtLeast(0) ?: 0).take(query("limit")?.toIntOrNull() ?: items.size)

    fun Call.found(vararg texts: String) = query("query").let { q -> q == null || texts.any { it.contains(q, true) } }

    /** The quest (id or key), level and lesson filters of a list, each only when sent. */
    fun Call.inLesson(lesson: QuestShort) = (query("quest")?.let { it == lesson.key || it == lesson.id.toString() } ?: true) &&
        (query("level")?.let { it == lesson.level.toString() } ?: true) &&
        (query("lesson")?.let { it == lesson.lesson.toString() } ?: true)

    /** A task as this user sees it: solved, in progress once run or validated, else as seeded; its video link on this server. */
    fun Call.task(key: String) = c.task(key).task.let {
        it.copy(userStatus = if (key in me.solved) "SOLVED" else if (key in me.attempts || key in me.savedFiles) "IN_PROGRESS" else it.userStatus,
            videoLink = it.videoLink.takeIf { link -> link.startsWith("/") }?.let { link -> request.requestUrl!!.resolve(link).toString() } ?: it.videoLink)
    }

    fun Call.quest(key: String) = c.quest(key).let { quest ->
        val opened = me.openedLessons[quest.key]
        if (quest.key != c.quests[0].key) quest
        else quest.copy(userStatus = if (me.questAssigned) "ACTIVE" else "UNAVAILABLE", userLevel = opened?.level ?: 0,
            userLesson = opened?.lesson ?: 0)
    }

    fun Call.quiz(entry: QuizEntry) = entry.quiz.copy(userQuizInfo = me.quizzes[entry.quiz.id]
        ?: UserQuiz("AVAILABLE", "", 0, entry.questions.size))

    fun Call.group(key: String) = c.group(key).let { group ->
        val membership = me.groups[group.key]
        group.copy(usersCount = group.usersCount + c.accounts.count { group.key in it.groups },
            meGroupInfo = membership?.let { MeGroup(it, "MEMBER") },
            userDiscussionInfo = c.threads.firstOrNull { it.entityType == "GROUP" && it.entityId == group.id }?.let { chat ->
                val lastRead = me.readDiscussions[chat.discussion.id] ?: 0L
                UserDiscussion(lastRead, chat.comments.count { it.time > lastRead && it.owner.id != me.id })
            })
    }

    fun Call.likes(byUser: Map<Int, String>) = Likes(byUser.size, byUser[me.id].orEmpty())

    fun Call.discussion(thread: DiscussionThread) = thread.discussion.copy(likes = likes(thread.likes))

    /** A comment as the reader sees it: its likes and, for a first-level one, its answers. */
    fun Call.comment(thread: DiscussionThread, comment: Comment): Comment = comment.copy(
        likes = likes(thread.commentLikes[comment.id].orEmpty()),
        childrenComments = if (comment.parentCommentId != 0) null
        else thread.comments.filter { it.parentCommentId == comment.id }.map { comment(thread, it) }.toMutableList())

    fun publish(thread: DiscussionThread, event: String, body: String) =
        stomp.publish("/topic/discussion${thread.discussion.id}/$event", body)

    fun entityOf(thread: DiscussionThread): Any? = when (thread.entityType) {
        "TASK" -> c.tasks.firstOrNull { it.task.id == thread.entityId }?.task
        "LECTURE" -> c.lectures.firstOrNull { it.id == thread.entityId }
        "POST" -> c.posts.firstOrNull { it.id == thread.entityId }
        "QUESTION" -> c.questions.firstOrNull { it.id == thread.entityId }
        "FORUM_QUESTION" -> c.forum.firstOrNull { it.id == thread.entityId }
        else -> null
    }

    fun keyOf(type: String, id: Int): String = when (type) {
        "TASK" -> c.tasks.firstOrNull { it.task.id == id }?.task?.key
        "QUIZ" -> c.quizzes.firstOrNull { it.quiz.id == id }?.quiz?.key
        "LECTURE" -> c.lectures.firstOrNull { it.id == id }?.key
        "POST" -> c.posts.firstOrNull { it.id == id }?.key
        "QUESTION" -> c.questions.firstOrNull { it.id == id }?.key
        "FORUM_QUESTION" -> c.forum.firstOrNull { it.id == id }?.key
        else -> null
    } ?: id.toString()

    fun Call.bookmark(thread: DiscussionThread) = Bookmark(thread.entityType, "/${thread.entityType.lowercase()}/${thread.entityKey}",
        thread.comments.size, likes(thread.likes))

    fun Call.upload(): ByteArray {
        val boundary = request.getHeader("Content-Type")!!.toMediaType().parameter("boundary")!!
        return MultipartReader(request.body.clone(), boundary).use { it.nextPart()!!.body.readByteArray() }
    }

    // ---- auth ----
    post("auth/signup/anonymous", public = true) { c.newAccount(anonymous = true).let { signedIn(it, it.profile.key) } }
    post("auth/signup/email", public = true) {
        val request = body(RegistrationRequest::class.java)
        if (c.accounts.any { it.profile.email.equals(request.email, true) }) throw ApiError(400, "LOGIN_EMAIL_USED_BY_ANOTHER_USER")
        val account = c.newAccount(anonymous = false).apply {
            profile.displayName = request.displayName
            profile.email = request.email
            profile.isMailSet = true
            profile.isPasswordSet = true
            password = request.password
        }
        signedIn(account, account.profile.key)
    }
    post("auth/login/email", public = true) {
        val info = body(AuthLoginInfo::class.java)
        val account = c.accounts.firstOrNull { it.profile.email.equals(info.email, true) && it.password == info.password && it.password.isNotEmpty() }
            ?: throw ApiError(400, "LOGIN_INVALID_EMAIL_OR_PASSWORD")
        signedIn(account, account.profile.key)
    }
    post("auth/login/secret", public = true) {
        val key = body(AuthLoginInfo::class.java).secretKey
        val account = c.accounts.firstOrNull { it.profile.key == key } ?: throw ApiError(400, "USER_NOT_FOUND")
        signedIn(account, account.profile.key)
    }
    get("auth/signup/socialm/$KEY", public = true) {
        val network = groups[0]
        val socialId = query("accessToken") ?: throw ApiError(400, "AUTHORIZATION_ERROR")
        val known = c.accounts.firstOrNull { it.socials[network] == socialId }
        val account = known ?: c.newAccount(anonymous = false).apply { socials[network] = socialId }
        signedIn(account, if (known != null) "SING_IN" else "SING_UP")
    }
    post("logout", public = true) {
        c.sessions.values.removeAll { it == account }
        true
    }
    delete("auth/delete_my_account") {
        c.accounts -= me
        c.sessions.values.removeAll { it == me }
        null
    }
    post("auth/update") {
        val request = body(UpdateProfileRequest::class.java)
        if (c.accounts.any { it != me && it.profile.email.equals(request.email, true) }) {
            throw ApiError(400, "LOGIN_EMAIL_USED_BY_ANOTHER_USER")
        }
        me.password = request.password
        me.profile.apply { email = request.email; isMailSet = true; isPasswordSet = true; roleStatus = "USER" }
        me.profile.key
    }
    post("auth/password/forgot", public = true) { c.accounts.any { it.profile.email.equals(query("email"), true) } }
    post("auth/quest") { me.questAssigned = true; null }
    get("general/info", public = true) { AppGeneralInfo(ApplicationPublicProperties(NETWORKS)) }

    // ---- web sign-in: the site's pages (outside the REST path) and a provider's sign-in page ----
    fun providerPage(provider: String, callback: String) =
        json("${url}oauth/$provider/authorize?redirect_uri=" + java.net.URLEncoder.encode(callback, "UTF-8"))
    post("api/auth/social/$KEY", public = true) {
        // A new web session, signed in once the provider's callback arrives.
        val session = java.util.UUID.randomUUID().toString()
        jsonResponse(200, providerPage(groups[0], "${url}api/auth/social/${groups[0]}/callback"))
            .addHeader("Set-Cookie", "JSESSIONID=$session; Path=/; HttpOnly")
    }
    post("api/auth/social/attach/$KEY") { jsonResponse(200, providerPage(groups[0], "${url}api/auth/social/attach/${groups[0]}/callback")) }
    // The provider signs a new user of its own in at once and sends the browser back with a code.
    get("oauth/$KEY/authorize", public = true) {
        MockResponse().setResponseCode(302).setHeader("Location", "${query("redirect_uri")}?code=${java.util.UUID.randomUUID()}")
    }
    get("api/auth/social/$KEY/callback", public = true) {
        val session = request.getHeader("Cookie")?.let { Regex("JSESSIONID=([^;\\s]+)").find(it)?.groupValues?.get(1) }
        val code = query("code")
        if (session == null || code == null) return@get MockResponse().setResponseCode(302).setHeader("Location", "/error?code=AUTH")
        val network = groups[0]
        c.sessions[session] = c.accounts.firstOrNull { it.socials[network] == code }
            ?: c.newAccount(anonymous = false).apply { socials[network] = code }
        MockResponse().setResponseCode(302).setHeader("Location", "/")
    }
    get("api/auth/social/attach/$KEY/callback") {
        val code = query("code") ?: return@get MockResponse().setResponseCode(302).setHeader("Location", "/me/settings?error=attach")
        me.socials[groups[0]] = code
        MockResponse().setResponseCode(302).setHeader("Location", "/me/settings")
    }

    // ---- profile and settings ----
    get("me") { me.profile }
    post("me") {
        val sent = body(Profile::class.java)
        me.profile.apply { displayName = sent.displayName; country = sent.country; city = sent.city; statusCode = sent.statusCode }
    }
    post("settings/personal_information") {
        body(PersonalInfo::class.java).also { me.profile.displayName = it.personalData.firstName }
    }
    get("settings/study/format") { StudyInfo(isShowRightSolutionEnabled = true) }
    post("me/contentLanguage") { me.profile.contentLanguage = body(MeLanguageManage::class.java).language; true }
    get("me/socials") { me.socials.map { (network, id) -> SocialNetworkInfo(network, id, true) } }
    get("me/socials/attachm/$KEY") {
        me.socials[groups[0]] = query("accessToken") ?: throw ApiError(400, "AUTHORIZATION_ERROR")
        true
    }
    delete("me/socials") { me.socials.remove(body(SocialNetworkInfo::class.java).socialNetworkKey) != null }
    post("me/email/code") { me.profile.email.ifEmpty { throw ApiError(400, "USER_HAVE_NO_EMAIL") } }
    post("me/email") {
        val email = body(ChangeEmail::class.java).email
        if (c.accounts.any { it != me && it.profile.email.equals(email, true) }) throw ApiError(400, "LOGIN_EMAIL_USED_BY_ANOTHER_USER")
        me.profile.apply { this.email = email; isMailSet = true }
    }
    post("me/password") {
        val change = body(ChangePassword::class.java)
        if (me.password != change.oldPassword) throw ApiError(400, "INVALID_OLD_PASSWORD")
        me.password = change.newPassword
        me.profile.isPasswordSet = true
        true
    }
    post("me/pictures-private/avatar-source") {
        me.avatar = upload()
        me.profile.pictureUrl = "/api/1.0/rest/me/pictures-private/avatar-source"
        me.profile
    }
    get("me/pictures-private/avatar-source") {
        MockResponse().setHeader("Content-Type", "image/png").setBody(Buffer().write(me.avatar ?: throw notFound("NOT_FOUND")))
    }
    post("me/avatar") { me.avatar = Base64.getMimeDecoder().decode(text.trim()); null }
    post("images/add") {
        val name = "${c.newId()}.png"
        c.images[name] = upload()
        // The address goes out as bare text, which the app's interceptor quotes into a JSON string.
        MockResponse().setHeader("Content-Type", "text/plain").setBody("/images/$name")
    }
    get("images/$KEY", public = true) {
        MockResponse().setHeader("Content-Type", "image/png").setBody(Buffer().write(c.images[groups[0]] ?: throw notFound("NOT_FOUND")))
    }

    // ---- schedules ----
    get("schedules") { me.schedules }
    post("schedules") {
        val request = body(ScheduleRequest::class.java)
        Schedule(c.newId(), request.time, request.dayOfWeek).also { me.schedules += it }
    }
    post("schedules/$ID") {
        val request = body(ScheduleRequest::class.java)
        val schedule = me.schedules.firstOrNull { it.id == int(0) } ?: throw notFound("NOT_FOUND")
        schedule.apply { time = request.time; dayOfWeek = request.dayOfWeek }
    }
    delete("schedules/$ID") { me.schedules.removeAll { it.id == int(0) } }
    post("me/timezone") { me.timeZone = body(String::class.java); null }

    // ---- course ----
    get("quests") { c.quests.map { quest(it.key) } }
    get("quests/quest$KEY") { quest(groups[0]) }
    get("quests/quest$KEY/levels") { c.levels[c.quest(groups[0]).key].orEmpty() }
    get("quests/quest$KEY/levels/$ID") {
        c.levels[c.quest(groups[0]).key].orEmpty().firstOrNull { it.level == int(1) } ?: throw notFound("QUEST_LEVEL_NOT_FOUND")
    }
    post("quests/quest$KEY/levels/$ID/lessons/$ID/opened") {
        val quest = c.quest(groups[0])
        val last = me.openedLessons[quest.key]
        val opened = QuestShort(quest.id, quest.key, quest.title, int(1), int(2))
        if (last == null || opened.level * 1000 + opened.lesson > last.level * 1000 + last.lesson) me.openedLessons[quest.key] = opened
        quest(quest.key)
    }
    get("lectures") { page(c.lectures.filter { found(it.title, it.content) && inLesson(it.quest) }) }
    get("lectures/lecture$KEY") { c.lecture(groups[0]) }
    // With no neighbour, an empty lecture: the app reads its empty key as "none".
    get("lectures/lecture$KEY/previous") { c.lectures.getOrNull(c.lectures.indexOf(c.lecture(groups[0])) - 1) ?: emptyMap<String, Any>() }
    get("lectures/lecture$KEY/next") { c.lectures.getOrNull(c.lectures.indexOf(c.lecture(groups[0])) + 1) ?: emptyMap<String, Any>() }
    get("recommendations/lectures") { c.lectures.filter { it.userStatus == "AVAILABLE" }.take(2) }

    // ---- tasks ----
    get("tasks") {
        page(c.tasks.map { task(it.task.key) }.filter {
            found(it.title, it.description) && inLesson(it.quest) && query("status").let { s -> s == null || s == it.userStatus }
        })
    }
    get("tasks/titles") { page(c.tasks.filter { found(it.task.title) }.map { TaskTitle(it.task.key, it.task.title) }) }
    get("tasks/task$KEY") { task(groups[0]) }
    get("tasks/task$KEY/details") { task(groups[0]) }
    get("tasks/task$KEY/template") { c.task(groups[0]).template }
    get("tasks/task$KEY/files") { me.savedFiles[groups[0]] ?: c.task(groups[0]).template }
    get("tasks/task$KEY/solution") { c.task(groups[0]).solution }
    get("tasks/task$KEY/reset") { me.savedFiles.remove(groups[0]); true }
    /** A first solve earns the task's reward; solving the last unsolved task of the user's level raises the level. */
    fun Call.solve(entry: TaskEntry): Int {
        if (!me.solved.add(entry.task.key)) return 0
        me.profile.blackMatter += entry.task.reward
        val level = c.tasks.filter { it.task.quest.level == me.profile.level }
        if (level.isNotEmpty() && level.all { it.task.key in me.solved }) me.profile.level++
        return entry.task.reward
    }
    post("tasks/task$KEY/run") {
        val entry = c.task(groups[0])
        val key = entry.task.key
        val solution = body(TaskRunUserSolution::class.java)
        me.savedFiles[key] = TaskTemplate(solution.files, solution.inputData, entry.template.executionType, System.currentTimeMillis())
        val result = TaskRunner.run(key, solution.files, solution.inputData, "EXECUTE" in solution.jobTypes || "VALIDATE" in solution.jobTypes)
        if ("VALIDATE" in solution.jobTypes) {
            // The output is checked against the task's own expected output.
            val execution = result.executionResult
            val passed = execution?.executionStatus == true && execution.executionOutput.trim() == entry.expectedOutput.trim()
            val attempts = (me.attempts[key] ?: 0) + 1
            me.attempts[key] = attempts
            val reward = if (passed) solve(entry) else 0
            result.validationResult = TaskValidationResult(passed,
                entry.task.requirements.orEmpty().map { TaskValidationRequirement(if (passed) "SUCCESS" else "FAILED", it.description) },
                reward, attempts, attempts.toDouble()).apply {
                type = "VALIDATE"
                taskKey = key
                status = if (passed) "SUCCESS" else "FAILED"
            }
        }
        result
    }
    post("tasks/task$KEY/validations/complete") {
        val entry = c.task(groups[0])
        val attempts = (me.attempts[entry.task.key] ?: 0) + 1
        me.attempts[entry.task.key] = attempts
        val reward = solve(entry)
        TaskValidationResult(true, rewardDarkMatter = reward, yourAttempts = attempts, averageAttempts = attempts.toDouble())
    }
    // The videos the tasks link to, outside the REST API; a player asks for them with no session.
    get("media/intro\\.mp4", public = true) { MockResponse().setHeader("Content-Type", "video/mp4").setBody(Buffer().write(c.introVideo)) }
    get("tips") {
        val priority = query("priority")?.toIntOrNull() ?: Int.MAX_VALUE
        c.task(query("taskKID").orEmpty()).tips.filter { it.priority <= priority }
    }

    // ---- quizzes ----
    get("quizzes") {
        page(c.quizzes.filter {
            val lesson = QuestShort(it.quiz.questId, c.quests.firstOrNull { q -> q.id == it.quiz.questId }?.key.orEmpty(), "",
                it.quiz.level, it.quiz.lesson)
            it.quiz.questId != 0 && found(it.quiz.title.orEmpty()) && inLesson(lesson) &&
                query("status").let { s -> s == null || s == quiz(it).userQuizInfo.status }
        }.map { quiz(it) })
    }
    get("quizzes/quiz$KEY") { quiz(c.quiz(groups[0])) }
    // Each question with this user's answer: PRISTINE until answered in the current attempt.
    get("quizzes/quiz$ID/questions") {
        c.quiz(groups[0]).questions.map { q -> q.copy(userAnswerStatus = me.quizAnswers[q.id]?.let { if (it) "CORRECT" else "WRONG" } ?: "PRISTINE") }
    }
    post("quizzes/quiz$KEY/start") {
        val entry = c.quiz(groups[0])
        val attempt = (me.quizzes[entry.quiz.id]?.attempt ?: 0) + 1
        me.quizzes[entry.quiz.id] = UserQuiz("IN_PROGRESS", "", attempt, entry.questions.size)
        entry.questions.forEach { me.quizAnswers -= it.id }
        quiz(entry)
    }
    post("quizzes/quiz$ID/questions/$ID/complete") {
        val entry = c.quiz(groups[0])
        val question = entry.questions.firstOrNull { it.id == int(1) } ?: throw notFound("QUIZ_QUESTION_NOT_FOUND")
        val chosen = body(AnswerRequest::class.java).answerIds.toList()
        if (chosen.any { id -> question.answers.none { it.id == id } }) throw notFound("ANSWER_NOT_FOUND")
        val passed = chosen.isNotEmpty() && chosen.all { it in entry.correct }
        val info = me.quizzes.getOrPut(entry.quiz.id) { UserQuiz("IN_PROGRESS", "", 1, entry.questions.size) }
        info.questionsVoteCount++
        if (passed) info.questionsPassedCount++
        me.quizAnswers[question.id] = passed
        if (info.questionsVoteCount >= info.questionsTotalCount) {
            info.status = "CLOSED"
            info.resultStatus = if (info.questionsPassedCount == info.questionsTotalCount) "PASSED" else "FAILED"
        }
        chosen.map { QuizQuestionResult(it, it in entry.correct) }
    }

    // ---- help questions ----
    fun Call.taskSolution(taskKey: String) = c.task(taskKey).let { entry ->
        val saved = me.savedFiles[taskKey] ?: entry.template
        TaskSolution(entry.task.conditionHtml, UserSolution(saved.files, saved.updatedTime), entry.task.requirements.orEmpty().toMutableList())
    }

    fun Call.edit(question: Question, request: QuestionRequest) = question.apply {
        request.title?.let { title = it }
        request.content?.let { content = it; description = it.take(100) }
        request.status?.let { status = it }
        request.task?.takeIf { it.isNotEmpty() }?.let { key ->
            val task = c.task(key).task
            taskInfo = TaskInfo(task.id, task.key, task.title, task.quest.key, task.quest.level, "", task.quest.lesson, task.type)
            type = "TASK_QUESTION"
            if (request.attachSolution == true) taskSolutionInfo = taskSolution(key)
        }
        updateTime = System.currentTimeMillis()
    }

    fun question(id: Int) = c.questions.firstOrNull { it.id == id } ?: throw notFound("NOT_FOUND")
    get("questions") {
        page(c.questions.filter {
            found(it.title, it.content) && (query("task")?.let { t -> it.taskInfo?.key == t } ?: true) &&
                (query("status")?.let { s -> it.status == s } ?: true) && (query("filter") != "MY" || it.userInfo.id == me.id)
        }.sortedBy { if (query("order") == "OLD") it.createTime else -it.createTime })
    }
    get("questions/question$ID") { question(int(0)) }
    post("questions") {
        val now = System.currentTimeMillis()
        val id = c.newId()
        edit(Question(id, "q$id", userInfo = me.user, type = "TASK", status = "NEW", createTime = now, visibilityStatus = "PUBLIC"),
            body(QuestionRequest::class.java)).also { c.questions += it }
    }
    post("questions/question$ID") { edit(question(int(0)), body(QuestionRequest::class.java)) }
    delete("questions/question$ID") { question(int(0)).apply { visibilityStatus = "DELETED" } }
    get("questions/files") { taskSolution(query("taskKID").orEmpty()) }

    // ---- forum ----
    fun forumQuestion(id: Int) = c.forum.firstOrNull { it.id == id } ?: throw notFound("NOT_FOUND")
    get("forum") {
        page(c.forum.filter { found(it.title, it.content) && (query("filter") != "MY" || it.userInfo.id == me.id) }
            .sortedBy { if (query("order") == "OLD") it.createdTime else -it.createdTime })
    }
    get("forum/$ID") { forumQuestion(int(0)) }
    post("forum") {
        val request = body(ForumQuestionRequest::class.java)
        val now = System.currentTimeMillis()
        val id = c.newId()
        ForumQuestion(id, "f$id", title = request.title, description = request.content.take(100), content = request.content,
            status = "NEW", visibilityStatus = request.visibilityStatus, createdTime = now, updatedTime = now, userInfo = me.user)
            .also { c.forum += it }
    }
    post("forum/$ID") {
        val request = body(ForumQuestionRequest::class.java)
        forumQuestion(int(0)).apply { title = request.title; content = request.content; updatedTime = System.currentTimeMillis() }
    }
    delete("forum/$ID") { forumQuestion(int(0)).apply { visibilityStatus = "DELETED" } }

    // ---- discussions and comments ----
    get("discussions/(${DISCUSSION_TYPES.keys.joinToString("|")})$ID") {
        val type = DISCUSSION_TYPES.getValue(groups[0])
        discussion(c.thread(type, int(1), keyOf(type, int(1))))
    }
    get("discussions/comment$ID") { discussion(c.threads.firstOrNull { t -> t.comments.any { it.id == int(0) } } ?: throw notFound("NOT_FOUND")) }
    get("groups/group$ID/chat") { discussion(c.thread("GROUP", int(0), c.group(groups[0]).key)) }
    post("discussions/discussion$ID/read") { me.readDiscussions[c.thread(int(0)).discussion.id] = System.currentTimeMillis(); true }
    post("discussions/discussion$ID/likes") {
        val thread = c.thread(int(0))
        body(LikeRequest::class.java).status?.let { thread.likes[me.id] = it } ?: thread.likes.remove(me.id)
        likes(thread.likes)
    }
    get("discussions/discussion$ID/comments/count") {
        c.thread(int(0)).comments.count { query("firstLevelOnly") != "true" || it.parentCommentId == 0 }
    }
    get("discussions/discussion$ID/comments") {
        val thread = c.thread(int(0))
        val ascending = query("order").orEmpty().let { it.contains("OLD", true) || it.contains("ASC", true) }
        var comments = thread.comments.filter { it.parentCommentId == 0 }.let { if (ascending) it else it.reversed() }
        query("last_comment_id")?.toIntOrNull()?.let { last -> comments = comments.dropWhile { it.id != last }.drop(1) }
        comments.take(query("limit")?.toIntOrNull() ?: comments.size).map { comment(thread, it) }
    }
    post("discussions/discussion$ID/comments") {
        val thread = c.thread(int(0))
        val request = body(CommentReplyRequest::class.java)
        val comment = Comment(c.newId(), System.currentTimeMillis(), request.message, me.user,
            request.replyToUserId?.let { c.user(it) }, parentCommentId = request.parentCommentId ?: 0)
        thread.comments += comment
        publish(thread, "added", json(comment(thread, comment)))
        comment(thread, comment)
    }
    post("discussions/discussion$ID/comments/$ID") {
        val thread = c.thread(int(0))
        val comment = thread.comments.firstOrNull { it.id == int(1) && it.owner.id == me.id } ?: throw notFound("NOT_FOUND")
        comment.message = body(CommentEditRequest::class.java).message
        publish(thread, "updated", json(comment(thread, comment)))
        comment(thread, comment)
    }
    delete("discussions/discussion$ID/comments/$ID") {
        val thread = c.thread(int(0))
        val removed = thread.comments.removeAll { it.owner.id == me.id && (it.id == int(1)) }
        if (removed) {
            thread.comments.removeAll { it.parentCommentId == int(1) }
            publish(thread, "deleted", int(1).toString())
        }
        removed
    }
    post("discussions/discussion$ID/comments/$ID/likes") {
        val byUser = c.thread(int(0)).commentLikes.getOrPut(int(1)) { mutableMapOf() }
        body(LikeRequest::class.java).status?.let { byUser[me.id] = it } ?: byUser.remove(me.id)
        likes(byUser)
    }

    // ---- bookmarks ----
    get("bookmarks") {
        if (query("type") == "COMMENT") page(me.commentBookmarks.mapNotNull { id ->
            val thread = c.threads.firstOrNull { t -> t.comments.any { it.id == id } } ?: return@mapNotNull null
            val comment = comment(thread, thread.comments.first { it.id == id })
            if (!found(comment.message)) return@mapNotNull null
            mapOf("type" to "COMMENT", "entity" to BookmarkComment(comment.id, comment.time, comment.message, comment.owner,
                comment.attributes, comment.likes, EntityInfo(thread.entityType)))
        })
        else page(me.bookmarks.map { c.thread(it) }.filter { it.entityType == query("type") }.mapNotNull { thread ->
            val entity = entityOf(thread) ?: return@mapNotNull null
            if (!found((moshi.adapter(Any::class.java).toJsonValue(entity) as Map<*, *>)["title"].toString())) return@mapNotNull null
            val mark = bookmark(thread)
            mapOf("type" to mark.type, "entity" to entity, "entityUrl" to mark.entityUrl, "commentsCount" to mark.commentsCount,
                "likesInfo" to mark.likesInfo)
        })
    }
    get("bookmarks/bookmark$KEY") { me.bookmarks.any { c.thread(it).let { t -> t.entityKey == groups[0] || t.entityId.toString() == groups[0] } } }
    post("bookmarks/discussion$ID") {
        val thread = c.thread(int(0))
        if (!me.bookmarks.remove(thread.discussion.id)) me.bookmarks += thread.discussion.id
        bookmark(thread)
    }

    // ---- notifications and achievements ----
    fun Call.notification(id: Int) = c.notifications.firstOrNull { it.id == id }?.let { it.copy(isRead = id in me.readNotifications) }
        ?: throw notFound("NOTIFICATION_NOT_FOUND")
    get("notifications") { page(c.notifications.map { notification(it.id) }) }
    get("notifications/notification$ID") { notification(int(0)) }
    post("notifications/notification$ID/read") {
        notification(int(0))
        if (query("status") == "false") me.readNotifications -= int(0) else me.readNotifications += int(0)
        notification(int(0))
    }
    get("notifications/unread/count") { c.notifications.count { it.id !in me.readNotifications } }
    get("achievements/users/current") {
        // Points from this account's own progress: signed up (not anonymous), tasks solved.
        val progress = mapOf("first-login" to if (me.profile.roleStatus == "ANONYMOUS") 0 else 1, "first-task" to me.solved.size)
        c.achievements.map {
            val points = minOf(progress[it.key] ?: 0, it.totalPoints)
            it.copy(status = if (points == it.totalPoints) "ACHIEVED" else "IN_PROGRESS", completedPoints = points,
                isReported = it.id in me.reportedAchievements)
        }
    }
    post("achievements/achievement$ID/read") { me.reportedAchievements += int(0); null }

    // ---- groups and posts ----
    get("groups") {
        page(c.groups.filter { found(it.title, it.description) && (query("type")?.let { t -> t == it.type } ?: true) }.map { group(it.key) })
    }
    get("groups/group$KEY") { group(groups[0]) }
    post("groups/group$KEY/members") {
        val group = c.group(groups[0])
        val id = me.groups.getOrPut(group.key) { c.newId() }
        GroupMember(id, "MEMBER", c.accounts.count { group.key in it.groups }, me.profile.rating,
            GroupUser(me.id, me.profile.pictureUrl, me.profile.displayName, me.profile.level, me.solved.size))
    }
    delete("groups/group$KEY/members/member$ID") { me.groups.remove(c.group(groups[0]).key, int(1)); null }
    get("posts") {
        page(c.posts.filter { post ->
            found(post.title, post.content) && (query("groupKid")?.let { it == post.originalGroupInfo.key } ?: true) &&
                (query("groupType")?.let { it == post.originalGroupInfo.type } ?: true)
        }.sortedBy { if (query("order") == "OLD") it.createdTime else -it.createdTime })
    }
    get("posts/post$KEY") { c.posts.firstOrNull { it.key == groups[0] || it.id.toString() == groups[0] } ?: throw notFound("ARTICLE_NOT_FOUND") }

    // ---- subscriptions: the offer is served; a purchase verifies only if a test registered its token as paid ----
    get("subscriptions/best") { c.subscription }
    get("subscriptions/sale/active") { false }
    post("subscriptions/gateway/android/purchase") {
        if (query("userPurchaseToken") !in c.paidPurchases) throw ApiError(400, "PAYMENT_NOT_FOUND")
        me.profile.premiumStatus = "PREMIUM_APP"
        null
    }
    post("subscriptions/gateway/huawei/purchase") { throw ApiError(400, "PAYMENT_NOT_FOUND") }

    // ---- push ----
    post("fcm") { me.fcmToken = text.substringAfter("identifier=").let { java.net.URLDecoder.decode(it, "UTF-8") }; null }
    delete("fcm") { if (query("identifier") == me.fcmToken) me.fcmToken = ""; null }
    post("fcm_events/(delivered_time|opened_time)") { me.fcmEvents += "${groups[0]} ${body(FcmEventRequest::class.java).messageId}"; null }
}
