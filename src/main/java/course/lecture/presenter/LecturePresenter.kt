/*
 * Drives a lecture screen by loading a lecture and its related data from the repository and
 * pushing each piece to an optional LectureView. loadLecture is the main path: it fetches the
 * lecture, its discussion, likes, comment count, neighbouring lectures, filtered tasks and quizzes
 * in order, then shows each piece as it arrives. openLecture decides between loading directly and
 * first opening the lecture through the repository, which may raise a level and report the points
 * spent. Three fields carry state between calls: the view, the last loaded previous lecture and a
 * flag that tells loadLecture to report the lecture as changed.
 */
package course.lecture.presenter

import managers.PreferenceStore
import app.data.Repository
import app.errors2.extractErrorCode
import app.ui.base.BaseView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import retrofit2.HttpException
import ru.lanrafen.android.domain.entity.lectures.Lecture
import ru.lanrafen.android.domain.entity.quests.QuestShort

class LecturePresenter(
    private val repository: Repository,
    private val scope: CoroutineScope,
    private val preferencesManager: PreferenceStore
) : BaseLecturePresenter(scope) {

    companion object {
        private const val ENOUGH_DARK_MATTER_NOT_ENOUGH = "NOT_ENOUGH_DARK_MATTER"
        private const val ASSIGNED = "ASSIGNED"
        /**
         * Only tasks whose type is in this set reach the view; fetchTasks drops the rest.
         */
        private val QUEST_TASK_TYPES = setOf(
            "PRACTIC",
            "PROJECT",
            "VIDEO",
            "WEBINAR",
            "TYPING",
            "HOMEWORK",
            "BONUS",
            "BIG_PROJECT",
            "TUTORIAL"
        )
    }

    /**
     * Every view call goes through a safe call, so updates made while no view is set are silently
     * skipped.
     */
    private var view: LectureView? = null
    /**
     * Holds the previous lecture from the latest loadLecture run, not the lecture on screen;
     * updateLevel reads it.
     */
    private var lecture: Lecture? = null
    /**
     * Set only by openLecture, to true just before the repository opens an unpaid lecture, so the
     * next load calls notifyLectureChanged.
     */
    private var isLastLecture: Boolean = false

    fun setView(view: LectureView?) {
        this.view = view
    }

    private fun loadLecture(key: String, showProgress: Boolean, force: Boolean) {
        launchDataLoad(showProgress, force) {
            val lecture = repository.getLecture(key)
            // The lecture is reported as changed before the discussion is fetched, so it is sent
            // even if a later step fails.
            if (isLastLecture) {
                view?.notifyLectureChanged(lecture)
            }

            val discussion = repository.getDiscussionByLectureId(lecture.id)
            view?.showDiscussion(discussion)

            val likes = discussion.likes
            view?.showLikes(likes.count)
            // An empty status string means the user has set no like, so the neutral state is shown
            // instead.
            if (likes.status.isEmpty()) {
                view?.showNoLikeStatus()
            } else {
                view?.showLikeStatus(likes.status)
            }

            val commentsCount = repository.getCommentsCount(discussion.id, false)
            view?.showCommentsCount(commentsCount)
            view?.showLecture(lecture)

            val previousLecture = repository.getPreviousLecture(lecture.key)
            this.lecture = previousLecture

            val nextLecture = repository.getNextLecture(lecture.key)
            // A neighbour with an empty key has no lecture to move to, but it is still passed to
            // the view in the showNo variants.
            if (previousLecture.hasKey) {
                view?.showPreviousLecture(previousLecture)
            } else {
                view?.showNoPreviousLecture(previousLecture)
            }

            if (nextLecture.hasKey) {
                view?.showNextLecture(nextLecture)
            } else {
                view?.showNoNextLecture(nextLecture)
            }

            val quest = lecture.quest
            fetchTasks(quest)

            val quizzes = repository.getLectureQuizzes(quest.id, quest.level, quest.lesson)
            if (quizzes.isNotEmpty()) {
                view?.showQuizzes(quizzes)
            } else {
                view?.clearQuizzes()
            }
        }
    }

    /**
     * Tasks are fetched by quest key, level and lesson, then filtered by type; for example, if
     * only a task of a type not in QUEST_TASK_TYPES comes back, the list is empty and clearTasks
     * runs.
     */
    private suspend fun fetchTasks(quest: QuestShort) {
        val tasks = repository.getLectureTasks(quest.key, quest.level, quest.lesson)
            .filter { it.type in QUEST_TASK_TYPES }

        if (tasks.isNotEmpty()) {
            view?.showTasks(tasks)
        } else {
            view?.clearTasks()
        }
    }

    private val Lecture.hasKey: Boolean
        get() = key.length > 0

    private val Lecture.isPaid: Boolean
        get() = userStatus == ASSIGNED

    /**
     * True for lesson 0 on any level but 0: lesson 0 with level 3 qualifies, lesson 0 with level 0
     * does not.
     */
    private val QuestShort.isReferenceLesson: Boolean
        get() = lesson == 0 && level != 0

    private fun loadLectureByKey(key: String) {
        loadLecture(key, true, false)
    }

    /**
     * A lecture with no key opens the answers instead; an assigned lecture loads at once; any
     * other lecture is first opened through the repository inside a coroutine.
     */
    fun openLecture(lecture: Lecture) {
        if (!lecture.hasKey) {
            view?.showAnswers()
            return
        }

        if (lecture.isPaid) {
            isLastLecture = false
            loadLectureByKey(lecture.key)
        } else {
            scope.launch {
                // The view must be set and be a BaseView here; this cast sits outside the try, so
                // a failed cast skips the overlay and the error handling below.
                val baseView = view as BaseView
                try {
                    baseView.showLoadingOverlay()
                    isLastLecture = true
                    // The repository opens the lecture before it is loaded, so the load sees the
                    // state that the open produced.
                    repository.openLecture(
                        lecture.quest.key,
                        lecture.quest.level,
                        lecture.quest.lesson
                    )
                    loadLectureByKey(lecture.key)

                    // Only reference lessons step the level; the profile is fetched again to read
                    // the new level, and level 2 also hides the progress display.
                    if (lecture.quest.isReferenceLesson) {
                        updateLevel(lecture)
                        val profile = repository.getProfile()
                        val level = profile.level
                        if (level == 2) {
                            view?.hideProgress()
                        }
                        view?.showLevelUp(level)
                    }

                    view?.showPoints(lecture.price)
                    view?.showMessage(lecture.key)
                    view?.showPriceSpent(lecture.price)
                    view?.notifyTaskChanged()
                } catch (e: Exception) {
                    e.printStackTrace()
                    // HTTP errors are only handled when they are 400 with the
                    // not-enough-dark-matter code; other HTTP errors are just printed, while
                    // errors of other kinds go to handleError.
                    if (e is HttpException) {
                        val exception = e.response()
                        // A 400 response carries an error code in its body
                        if (exception != null && exception.code() == 400 &&
                            extractErrorCode(
                                exception.errorBody()?.string().orEmpty()
                            ) == ENOUGH_DARK_MATTER_NOT_ENOUGH
                        ) {
                            view?.showNotEnoughDarkMatter()
                        }
                    } else {
                        handleError(baseView, e)
                    }
                } finally {
                    // Runs on success and on every caught error, so the overlay shown above is
                    // always taken down.
                    baseView.hideLoadingOverlay()
                }
            }
        }
    }

    private fun updateLevel(lecture: Lecture) {
        // The step comes from the stored previous lecture and is shown only if its key is not
        // empty; the timer uses the lecture being opened.
        this.lecture?.let { curr ->
            if (curr.key.isNotEmpty())
                curr.level?.let { view?.showStep(it.id) }
        }
        lecture.level?.let { view?.showTimer(it.id) }
    }

    fun getLectureTasks(lecture: Lecture) {
        launchDataLoad(true, false) {
            fetchTasks(lecture.quest)
        }
    }

    fun refreshLecture(key: String) {
        loadLecture(key, false, true)
    }

    fun getCurrentUserId(): Int {
        return repository.getProfileId()
    }

    override fun attachedView(): LectureView? {
        return this.view
    }

    /**
     * After the add call, the repository is asked again and the view shows whatever bookmark state
     * it now reports, not what was requested.
     */
    fun updateBookmarkStatus(key: String, lectureId: Int) {
        launchDataLoad(true, false) {
            repository.addToBookmark(lectureId)
            if (!repository.isBookmarkAdded(key)) {
                view?.showBookmarkRemoved()
                view?.showNotBookmarked()
            } else {
                view?.showBookmarkAdded()
                view?.showBookmarked()
            }
        }
    }

    fun addDiscussionLikes(discussionId: Int, status: String) {
        launchDataLoad(true, false) {
            val likes = repository.getLikeInfo(discussionId, status)
            view?.showLikes(likes.count)
            // The count comes from the repository, but the status shown is the argument passed in,
            // not the status it returns.
            if (status.isEmpty()) {
                view?.showNoLikeStatus()
            } else {
                view?.showLikeStatus(status)
            }
        }
    }

    fun removeDiscussionLikes(discussionId: Int) {
        launchDataLoad(true, false) {
            val likes = repository.removeDiscussionLikes(discussionId)
            view?.showLikes(likes.count)
            // Unlike addDiscussionLikes, the status shown here is the one the repository returns.
            if (likes.status.isEmpty()) {
                view?.showNoLikeStatus()
            } else {
                view?.showLikeStatus(likes.status)
            }
        }
    }

    fun loadFontSize() {
        // Read from preferences and shown at once, without launchDataLoad.
        val savedFontSize = preferencesManager.getFontSize()
        view?.showFontSize(savedFontSize)
    }

    fun getBookmarkStatus(key: String) {
        launchDataLoad(true, false) {
            if (!repository.isBookmarkAdded(key)) {
                view?.showNotBookmarked()
            } else {
                view?.showBookmarked()
            }
        }
    }

    fun getCommentsCount(discussionId: Int) {
        launchDataLoad(false, false) {
            val commentsCount = repository.getCommentsCount(discussionId, false)
            view?.showCommentsCount(commentsCount)
        }
    }

    fun getAchievements() {
        launchDataLoad(false, false) {
            // No achievements are loaded until a profile is cached and isEnabled is true.
            if (repository.getCachedProfile() == null) return@launchDataLoad
            if (!isEnabled) return@launchDataLoad
            val achievements = repository.getAchievements()
            // Only achievements not yet reported are shown, together with the current profile id;
            // setAchievementReported marks them on the repository side.
            val notReportedAchievements = achievements.filter { !it.isReported }
            if (notReportedAchievements.isNotEmpty()) {
                val profileId = repository.getProfileId()
                view?.showAchievements(notReportedAchievements, profileId)
            }
        }
    }

    fun setAchievementReported(achievementId: Int) {
        launchDataLoad(false, false) {
            repository.setAchievementReported(achievementId)
        }
    }
}
