/*
 * Part of the backend stand-in (see BackendServer.kt): its in-memory state, users and the little
 * course content it starts with.
 */
package backend

import ru.lanrafen.android.domain.entity.achievements.Achievement
import ru.lanrafen.android.domain.entity.comments.Comment
import ru.lanrafen.android.domain.entity.discussions.Discussion
import ru.lanrafen.android.domain.entity.forum.ForumQuestion
import ru.lanrafen.android.domain.entity.groups.Author
import ru.lanrafen.android.domain.entity.groups.Group
import ru.lanrafen.android.domain.entity.groups.Post
import ru.lanrafen.android.domain.entity.lectures.Lecture
import ru.lanrafen.android.domain.entity.notification.DiscussionCommentInfo
import ru.lanrafen.android.domain.entity.notification.GiftCard
import ru.lanrafen.android.domain.entity.notification.Notification
import ru.lanrafen.android.domain.entity.profile.Profile
import ru.lanrafen.android.domain.entity.profile.User
import ru.lanrafen.android.domain.entity.questions.Question
import ru.lanrafen.android.domain.entity.quests.Quest
import ru.lanrafen.android.domain.entity.quests.QuestLevel
import ru.lanrafen.android.domain.entity.quests.QuestShort
import ru.lanrafen.android.domain.entity.quiz.Answer
import ru.lanrafen.android.domain.entity.quiz.Quiz
import ru.lanrafen.android.domain.entity.quiz.QuizQuestion
import ru.lanrafen.android.domain.entity.quiz.UserQuiz
import ru.lanrafen.android.domain.entity.schedule.Schedule
import ru.lanrafen.android.domain.entity.subscription.Subscription
import ru.lanrafen.android.domain.entity.tasks.Requirements
import ru.lanrafen.android.domain.entity.tasks.Task
import ru.lanrafen.android.domain.entity.tasks.TaskFile
import ru.lanrafen.android.domain.entity.tasks.TaskTemplate
import ru.lanrafen.android.domain.entity.tip.Tip
import java.util.Base64
import java.util.UUID

/** One signed-up user (anonymous until an email and password are set) and all that is theirs. */
internal class Account(val profile: Profile) {
    var password = ""
    var timeZone = ""
    var fcmToken = ""
    val fcmEvents = mutableListOf<String>()
    var questAssigned = false
    var avatar: ByteArray? = null
    val socials = mutableMapOf<String, String>()
    val schedules = mutableListOf<Schedule>()
    val bookmarks = mutableSetOf<Int>()
    val commentBookmarks = mutableSetOf<Int>()
    val savedFiles = mutableMapOf<String, TaskTemplate>()
    val solved = mutableSetOf<String>()
    val attempts = mutableMapOf<String, Int>()
    val quizzes = mutableMapOf<Int, UserQuiz>()
    val quizAnswers = mutableMapOf<Int, Boolean>()
    val openedLessons = mutableMapOf<String, QuestShort>()
    val groups = mutableMapOf<String, Int>()
    val readNotifications = mutableSetOf<Int>()
    /** When each discussion was last read: discussion id to time. */
    val readDiscussions = mutableMapOf<Int, Long>()
    val reportedAchievements = mutableSetOf<Int>()

    val id get() = profile.id
    val user get() = User(id, profile.key, profile.pictureUrl, profile.displayName, profile.country, profile.city,
        profile.level, profile.sublevel, profile.premiumStatus)
}

/** A discussion of one entity: its comments and likes, each like keyed by the user who gave it. */
internal class DiscussionThread(val discussion: Discussion, val entityType: String, val entityId: Int, val entityKey: String) {
    val comments = mutableListOf<Comment>()
    val likes = mutableMapOf<Int, String>()
    val commentLikes = mutableMapOf<Int, MutableMap<Int, String>>()
}

internal class TaskEntry(val task: Task, val template: TaskTemplate, val solution: TaskTemplate, val expectedOutput: String = "",
                         val tips: List<Tip> = emptyList())

/** A quiz with its questions; correct holds the ids of the right answers. */
internal class QuizEntry(val quiz: Quiz, val questions: List<QuizQuestion>, val correct: Set<Int>)

internal class Content {
    private var lastId = 1000
    fun newId() = ++lastId

    val accounts = mutableListOf<Account>()
    val sessions = mutableMapOf<String, Account>()
    val threads = mutableListOf<DiscussionThread>()
    val images = mutableMapOf<String, ByteArray>()
    /** Purchase tokens a test registered as paid: the only ones a purchase verification accepts. */
    val paidPurchases = mutableSetOf<String>()

    val mentor = User(id = 900, key = "mentor", displayName = "Mentor", level = 40)

    val quests = listOf(
        Quest(1, "QUEST_JAVA_SYNTAX", "", "Java Syntax", "The basics of Java", levelsCount = 2),
        Quest(2, "QUEST_JAVA_CORE", "", "Java Core", "Objects, classes and collections", levelsCount = 1, userStatus = "UNAVAILABLE")
    )
    val levels = mapOf(
        "QUEST_JAVA_SYNTAX" to listOf(
            QuestLevel(11, 1, title = "First program", userStatus = "ACTIVE", lessonsCount = 2),
            QuestLevel(12, 2, title = "Variables", userStatus = "AVAILABLE", lessonsCount = 1)
        ),
        "QUEST_JAVA_CORE" to listOf(QuestLevel(21, 1, title = "Classes", userStatus = "UNAVAILABLE", lessonsCount = 1))
    )

    private fun lesson(quest: Quest, level: Int, lesson: Int) = QuestShort(quest.id, quest.key, quest.title, level, lesson)

    val lectures = listOf(
        Lecture(101, "hello-java", "Hello, Java", "<p>A program starts in <code>main</code>.</p>", mentor.displayName,
            4.8, 0, "AVAILABLE", lesson(quests[0], 1, 1)),
        Lecture(102, "console-output", "Console output", "<p><code>System.out.println</code> prints a line.</p>",
            mentor.displayName, 4.6, 0, "AVAILABLE", lesson(quests[0], 1, 2)),
        Lecture(103, "variables", "Variables", "<p>A variable has a type and a name.</p>", mentor.displayName,
            4.7, 0, "AVAILABLE", lesson(quests[0], 2, 1)),
        Lecture(201, "classes", "Classes", "<p>A class describes objects.</p>", mentor.displayName, 4.9, 20,
            "UNKNOWN", lesson(quests[1], 1, 1))
    )

    // A file's content travels Base64-encoded, as the app reads and sends it.
    private fun javaFile(name: String, body: String) = TaskFile("src/com/example/$name.java",
        Base64.getEncoder().encodeToString("package com.example;\n\npublic class $name {\n$body}\n".toByteArray()))

    val tasks = mutableListOf(
        TaskEntry(
            Task(301, "hello", "PRACTIC", title = "Say hello", description = "Print \"Hello, Java!\"", teacher = mentor.displayName,
                reward = 5, complexity = "EASY", userStatus = "ASSIGNED", quest = lesson(quests[0], 1, 1),
                condition = "Print Hello, Java! to the console.", conditionHtml = "<p>Print <b>Hello, Java!</b> to the console.</p>",
                requirements = listOf(Requirements("UNKNOWN", "The program prints Hello, Java!"))),
            TaskTemplate(mutableListOf(javaFile("Solution", "    public static void main(String[] args) {\n    }\n")), "", "JAVA"),
            TaskTemplate(mutableListOf(javaFile("Solution",
                "    public static void main(String[] args) {\n        System.out.println(\"Hello, Java!\");\n    }\n")), "", "JAVA"),
            expectedOutput = "Hello, Java!",
            tips = listOf(Tip("METHOD", 1, "hello-1", "Printing", "System.out.println(\"...\");"),
                Tip("USEFUL", 2, "hello-2", "The text", "\"Hello, Java!\""))
        ),
        TaskEntry(
            Task(302, "sum", "PRACTIC", title = "Sum of two", description = "Read two numbers and print their sum",
                teacher = mentor.displayName, reward = 10, complexity = "MEDIUM", userStatus = "ASSIGNED",
                quest = lesson(quests[0], 1, 2), condition = "Read two integers and print their sum.",
                conditionHtml = "<p>Read two integers and print their sum.</p>",
                requirements = listOf(Requirements("UNKNOWN", "The program prints the sum of the two numbers it reads"))),
            TaskTemplate(mutableListOf(javaFile("Sum", "    public static void main(String[] args) {\n" +
                "        java.util.Scanner in = new java.util.Scanner(System.in);\n    }\n")), "2 3", "JAVA"),
            TaskTemplate(mutableListOf(javaFile("Sum", "    public static void main(String[] args) {\n" +
                "        java.util.Scanner in = new java.util.Scanner(System.in);\n" +
                "        System.out.println(in.nextInt() + in.nextInt());\n    }\n")), "2 3", "JAVA"),
            expectedOutput = "5"
        ),
        TaskEntry(
            Task(303, "typing-main", "TYPING", title = "Type the main method", description = "Type the code as it is shown",
                teacher = mentor.displayName, reward = 2, userStatus = "ASSIGNED", quest = lesson(quests[0], 1, 1),
                conditionHtml = "<p>Type the code below.</p>"),
            TaskTemplate(mutableListOf(javaFile("Main", "    public static void main(String[] args) {\n    }\n")), "", "DENY"),
            TaskTemplate()
        ),
        TaskEntry(
            Task(304, "video-intro", "VIDEO", title = "About Java", description = "Watch the introduction", teacher = mentor.displayName,
                reward = 1, userStatus = "ASSIGNED", quest = lesson(quests[0], 1, 2), videoLink = "/media/intro.mp4"),
            TaskTemplate(), TaskTemplate()
        )
    )

    /** The file behind video-intro's link: an MP4 movie with no tracks, which a player plays through and ends at once. */
    val introVideo: ByteArray = box("ftyp", "isom".toByteArray() + int(0x200) + "isommp41".toByteArray()) +
        box("moov", box("mvhd", ByteArray(12) + int(1000) + ByteArray(84)))

    private fun int(value: Int) = java.nio.ByteBuffer.allocate(4).putInt(value).array()
    private fun box(type: String, body: ByteArray) = int(8 + body.size) + type.toByteArray() + body

    private fun answers(vararg texts: String) = texts.map { t -> Answer(newId(), "SINGLE", t) }

    private fun quizEntry(id: Int, key: String, title: String, questId: Int, anonymous: Boolean): QuizEntry {
        val first = answers("System.out.println", "print", "echo")
        val second = answers("main", "start", "run")
        val questions = listOf(
            QuizQuestion(id * 10 + 1, 1, "SINGLE", 1, "Printing", "Which call prints a line?", answers = first),
            QuizQuestion(id * 10 + 2, 1, "SINGLE", 2, "Start", "Which method does a program start in?", answers = second)
        )
        val quiz = Quiz(id, key, "QUIZ", title, "Two questions", questId = questId, level = 1, lesson = 1, reward = 3,
            maxAttemptsCount = 3, anonymousAllowed = anonymous, questionsCount = questions.size, visibilityStatus = "PUBLIC")
        return QuizEntry(quiz, questions, setOf(first[0].id, second[0].id))
    }

    /** A quiz in no quest, open to anonymous users: each question a title and its answers, the first one right. */
    private fun startQuizEntry(id: Int, key: String, questions: List<List<String>>, survey: Boolean): QuizEntry {
        val items = questions.mapIndexed { i, texts ->
            QuizQuestion(newId(), 0, "SINGLE", i + 1, texts[0], texts[0], answers = answers(*texts.drop(1).toTypedArray()))
        }
        val quiz = Quiz(id, key, "QUIZ", "Start quiz", "", anonymousAllowed = true, questionsCount = items.size, visibilityStatus = "PUBLIC")
        // A survey has no wrong answer.
        return QuizEntry(quiz, items, items.flatMap { if (survey) it.answers else it.answers.take(1) }.map { it.id }.toSet())
    }

    /** The start survey in the order the onboarding reads it (its fifth question it skips). */
    private val survey = listOf(
        listOf("What do you want to become?", "Java Developer", "Android Developer", "QA Automation", "I'll decide later"),
        listOf("How do you like to learn?", "Through a story", "As a game", "Classic lessons"),
        listOf("Do you study every day?", "Yes, always", "Yes, when I can", "No"),
        listOf("Which theme do you like?", "Light", "Dark"),
        listOf("How long can you study a day?", "Half an hour", "An hour or more"),
        listOf("Have you programmed before?", "No", "Yes")
    )

    /** The level test: fifteen levels of three questions, from easy to hard. */
    private val levelTest = (1..15).flatMap { level ->
        (1..3).map { n -> listOf("Level $level: what is $level * $n?", "${level * n}", "${level * n + 1}", "${level * n - 1}") }
    }

    /** The start quizzes, a survey and a level test per content language the app offers, and one quiz of the first lesson. */
    val quizzes = listOf("en", "pl", "zh", "fr", "de").flatMapIndexed { i, lang ->
        listOf(startQuizEntry(401 + i, "$lang.quiz.start.1", survey, true), startQuizEntry(421 + i, "$lang.quiz.start.2", levelTest, false))
    } + quizEntry(410, "java-syntax-1", "First program", 1, false)

    val questions = mutableListOf(
        Question(501, "q501", mentor, null, "Why does main need static?", "About the main method",
            "<p>Why must <code>main</code> be static?</p>", 1_700_000_000_000, 1_700_000_000_000, "TASK", "NEW",
            visibilityStatus = "PUBLIC")
    )
    /** A mentor's answer under the help question; nothing in the app bookmarks a comment, so each account starts with it bookmarked. */
    val answer = Comment(511, 1_700_000_050_000, "The JVM calls it before any object exists.", mentor).also {
        thread("QUESTION", questions[0].id, questions[0].key).comments += it
    }
    val forum = mutableListOf(
        ForumQuestion(601, "f601", "Which IDE to start with?", "Tools", "<p>Which IDE do you use?</p>", "NEW", "PUBLIC",
            1_700_000_000_000, 1_700_000_000_000, mentor)
    )
    val groups = listOf(
        Group(701, "java-beginners", "TECH", "Java beginners", "Learning Java together", usersCount = 1, visibilityStatus = "PUBLIC")
    )
    val posts = mutableListOf(
        Post(801, "first-week", "The first week", "How the first week goes", "<p>Start with the syntax quest.</p>", type = "ARTICLE",
            createdTime = 1_700_000_000_000, originalGroupInfo = groups[0], groupInfo = groups[0],
            authorInfo = Author(mentor.id, mentor.displayName), visibilityStatus = "PUBLIC", groupTitle = groups[0].title),
        Post(802, "study-plan", "A study plan", "An hour a day", "<p>An hour a day is enough.</p>", type = "ARTICLE",
            createdTime = 1_700_000_100_000, originalGroupInfo = groups[0], groupInfo = groups[0],
            authorInfo = Author(mentor.id, mentor.displayName), visibilityStatus = "PUBLIC", groupTitle = groups[0].title)
    )
    val notifications = mutableListOf(
        Notification(901, 1, "Welcome", "Your account is ready", 1_700_000_000_000, type = "NOTIFICATION_USER_ACTIVATED"),
        Notification(902, 1, "New comment", "A new comment on a post", 1_700_000_200_000, type = "NOTIFICATION_NEW_POST_COMMENT",
            sender = mentor, post = posts[0], comment = DiscussionCommentInfo(904, mentor, "A good start")),
        Notification(903, 1, "A gift card", "A gift card for you", 1_700_000_300_000, type = "NOTIFICATION_NEW_GIFT_CARD",
            giftCard = GiftCard(UUID.nameUUIDFromBytes("gift".toByteArray()).toString()))
    )
    init {
        thread("POST", posts[0].id, posts[0].key).comments += Comment(904, 1_700_000_200_000, "A good start", mentor)
    }
    /** Status and points are worked out per account when they are asked for. */
    val achievements = listOf(
        Achievement(951, "first-login", "First step", "Sign up", totalPoints = 1),
        Achievement(952, "first-task", "First task", "Solve a task", totalPoints = 1)
    )
    val subscription = Subscription(1, "premium", "", "Premium", "All tasks and validation", 990, 7900, status = "AVAILABLE")

    fun task(key: String) = tasks.firstOrNull { it.task.key == key } ?: throw notFound("TASK_NOT_FOUND")
    fun quest(key: String) = quests.firstOrNull { it.key == key } ?: throw notFound("QUEST_NOT_FOUND")
    fun lecture(key: String) = lectures.firstOrNull { it.key == key || it.id.toString() == key } ?: throw notFound("LECTURE_NOT_FOUND")
    fun quiz(key: String) = quizzes.firstOrNull { it.quiz.key == key || it.quiz.id.toString() == key } ?: throw notFound("QUIZ_NOT_FOUND")
    fun group(key: String) = groups.firstOrNull { it.key == key || it.id.toString() == key } ?: throw notFound("GROUP_NOT_FOUND")

    /** The discussion of an entity, made on first use. */
    fun thread(type: String, entityId: Int, entityKey: String = entityId.toString()): DiscussionThread =
        threads.firstOrNull { it.entityType == type && it.entityId == entityId }
            ?: DiscussionThread(Discussion(newId(), type = type), type, entityId, entityKey).also { threads += it }

    fun thread(discussionId: Int) = threads.firstOrNull { it.discussion.id == discussionId } ?: throw notFound("DISCUSSION_NOT_FOUND")

    fun user(id: Int): User? = if (id == mentor.id) mentor else accounts.firstOrNull { it.id == id }?.user

    fun newAccount(anonymous: Boolean): Account {
        val id = newId()
        val profile = Profile(id, UUID.randomUUID().toString(), displayName = if (anonymous) "Guest $id" else "", level = 1,
            statusCode = "unknown", premiumStatus = "FREE", roleStatus = if (anonymous) "ANONYMOUS" else "USER")
        return Account(profile).also { it.commentBookmarks += answer.id; accounts += it }
    }

    fun signIn(account: Account): String = UUID.randomUUID().toString().also { sessions[it] = account }
}

internal fun notFound(code: String) = ApiError(404, code)
