/*
 * Declares the callbacks a lecture screen exposes to its presenter. They cover the current,
 * previous or next lecture or its absence, bookmark and like state, tasks and quizzes and their
 * clearing, and points, level, timer, step and spent price. They also cover progress, comment
 * count and message feedback. Only the contract is declared here; how each call is rendered is
 * left to the implementing screen.
 */
package course.lecture.presenter

import ru.lanrafen.android.domain.entity.achievements.Achievement
import ru.lanrafen.android.domain.entity.discussions.Discussion
import ru.lanrafen.android.domain.entity.lectures.Lecture
import ru.lanrafen.android.domain.entity.quiz.Quiz
import ru.lanrafen.android.domain.entity.tasks.Task

interface LectureView {
    fun showPreviousLecture(lecture: Lecture)
    fun showDiscussion(discussion: Discussion)
    fun showBookmarked()
    fun showLikes(likes: Int)
    fun showNoNextLecture(lecture: Lecture)
    fun notifyTaskChanged()
    fun notifyLectureChanged(lecture: Lecture)
    fun showLecture(lecture: Lecture)
    fun showFontSize(fontSize: Int)
    fun showPoints(points: Int)
    fun showTasks(tasks: List<Task>)
    fun showQuizzes(quizzes: List<Quiz>)
    fun clearTasks()
    fun showBookmarkRemoved()
    fun showNoPreviousLecture(lecture: Lecture)
    fun showNextLecture(lecture: Lecture)
    fun showAnswers()
    fun clearQuizzes()
    fun showNoLikeStatus()
    fun showNotEnoughDarkMatter()
    fun hideProgress()
    fun showCommentsCount(count: Int)
    /**
     * Achievements arrive together with the profile id they belong to.
     */
    fun showAchievements(achievements: List<Achievement>, profileId: Int)
    fun showNotBookmarked()
    fun showBookmarkAdded()
    fun showLevelUp(level: Int)
    fun showLikeStatus(status: String)
    fun showTimer(timer: Int)
    fun showMessage(msg: String)
    fun showStep(step: Int)
    fun showPriceSpent(price: Int)
}
