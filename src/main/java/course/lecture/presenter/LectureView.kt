package course.lecture.presenter

import ru.lanrafen.android.domain.entity.achievements.Achievement
import ru.lanrafen.android.domain.entity.discussions.Discussion
import ru.lanrafen.android.domain.entity.lectures.Lecture
import ru.lanrafen.android.domain.entity.quiz.Quiz
import ru.lanrafen.android.domain.entity.tasks.Task

/**
 * Screen operations a lecture presenter can call. BaseLecturePresenter binds BasePresenterImpl to
 * this type, so presenters for the lecture screen drive it only through these methods.
 */
interface LectureView {
    fun showLectureHeader(lecture: Lecture)
    fun showDiscussion(discussion: Discussion)
    fun showNoInternet()
    fun showLikes(likes: Int)
    fun showLectureBookmark(lecture: Lecture)
    fun showLectureCompleted()
    fun showLectureSummary(lecture: Lecture)
    fun showLectureNavigation(lecture: Lecture)
    fun showScore(score: Int)
    fun showPoints(points: Int)
    fun showTasks(tasks: List<Task>)
    fun showQuizzes(quizzes: List<Quiz>)
    fun showCongratulations()
    fun showRetry()
    fun showLectureRating(lecture: Lecture)
    fun showLectureShare(lecture: Lecture)
    fun showAnswers()
    fun hideQuizzes()
    fun hideRetry()
    fun hideAnswers()
    fun hideProgress()
    fun showProgress(progress: Int)
    fun showAchievements(achievements: List<Achievement>, points: Int)
    fun showEmptyState()
    fun hideEmptyState()
    fun showAchievementBadge(achievementsCount: Int)
    fun showTitle(title: String)
    fun showTimer(timer: Int)
    fun showMessage(msg: String)
    fun showStep(step: Int)
    fun showCounter(counter: Int)
}
