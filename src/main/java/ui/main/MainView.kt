/*
 * Defines the rendering callbacks the main presenter invokes after its loads finish, covering
 * profile data, start or resume buttons, content items, achievements, level-ups and the login
 * redirect.
 */
package ui.main

import ru.lanrafen.android.domain.entity.achievements.Achievement
import ru.lanrafen.android.domain.entity.groups.Post
import ru.lanrafen.android.domain.entity.lectures.Lecture
import ru.lanrafen.android.domain.entity.profile.Profile
import ru.lanrafen.android.domain.entity.questions.Question
import ru.lanrafen.android.domain.entity.tasks.Task

interface MainView {
    fun showProfile(profile: Profile)
    fun showResumeButton()
    fun showRecommendedLecture(lecture: Lecture)
    fun showUnreadCount(unreadCount: Int)
    fun showStartButton()
    fun showTask(task: Task)
    /**
     * The profileId comes from the repository and is sent with the unreported achievements.
     */
    fun showAchievements(achievements: List<Achievement>, profileId: Int)
    fun showQuestion(question: Question)
    fun showProfileIncomplete(profile: Profile)
    fun showLecture(lecture: Lecture)
    fun showPost(post: Post)
    /**
     * The presenter calls this only when the fetched level is above the cached one.
     */
    fun showLevelUp(level: Int, profileId: Int)
    fun showLoginScreen()
}
