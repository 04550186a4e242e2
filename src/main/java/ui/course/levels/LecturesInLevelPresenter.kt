/*
 * Presenter that turns repository and preference lookups into calls on a LecturesView, running
 * each public action through launchDataLoad from the base class. The view sits in a nullable field
 * set by setView, and every callback uses a safe call, so results arriving after the view is
 * cleared are dropped. Lecture lists pass through the private getLectures overload, which hands
 * each list to a callback specific to initial load, paging or refresh. Opening a lecture is gated
 * first on price for "UNKNOWN" lectures, then on the previous lecture's status.
 */
package ui.course.levels

import managers.PreferenceStore
import app.data.Repository
import kotlinx.coroutines.CoroutineScope
import ru.lanrafen.android.domain.entity.lectures.Lecture

class LecturesInLevelPresenter(
    private val repository: Repository,
    scope: CoroutineScope,
    private val preferencesManager: PreferenceStore,
) : BaseLecturePresenter(scope) {

    private var attachedView: LecturesView? = null

    override fun attachedView(): LecturesView? = attachedView

    fun setView(view: LecturesView?) {
        attachedView = view
    }

    fun checkIsUserNew() {
        launchDataLoad(true, false) {
            if (preferencesManager.isUserNew()) {
                attachedView?.showStartButton()
            } else {
                attachedView?.showResumeButton()
            }
        }
    }

    /**
     * With userStatus "UNKNOWN", price 50 and blackMatter 40, showNotEnoughDarkMatter runs and the
     * previous lecture is never fetched; with blackMatter 50 the inclusive comparison lets it
     * through.
     */
    fun checkPossibilityOpenLecture(lecture: Lecture) {
        launchDataLoad(true, false) {
            if (lecture.userStatus != "UNKNOWN") {
                checkPreviousLecture(lecture)
            } else {
                // A lecture with unknown status can only be opened if the user has enough black matter
                val profile = repository.getProfile()
                if (profile.blackMatter >= lecture.price) checkPreviousLecture(lecture)
                else attachedView?.showNotEnoughDarkMatter()
            }
        }
    }

    /**
     * The lecture opens unless the previous lecture for its key has status "UNKNOWN", in which
     * case showPreviousLectureLocked is shown instead.
     */
    private suspend fun checkPreviousLecture(lecture: Lecture) {
        val previousLecture = repository.getPreviousLecture(lecture.key)
        if (previousLecture.userStatus == "UNKNOWN") {
            attachedView?.showPreviousLectureLocked()
        } else {
            attachedView?.openLecture(lecture)
        }
    }

    private suspend fun getLectures(
        type: String,
        quest: String,
        level: String,
        page: Int,
        limit: Int,
        onComplete: (List<Lecture>) -> Unit,
    ) {
        // apply invokes onComplete with the fetched list as its argument.
        repository.getLectures(type, quest, level, page, limit).apply(onComplete)
    }

    fun getLectures(quest: String, level: String, page: Int, limit: Int) {
        launchDataLoad(true, false) {
            getLectures("", quest, level, page, limit) { attachedView?.addLecturesWithHeader(it) }
        }
    }

    fun getQuestLevel(key: String, levelKey: Int) {
        launchDataLoad {
            // A null level skips showQuestLevel; this is the only action using launchDataLoad's
            // default arguments.
            repository.getQuestLevel(key, levelKey)?.apply { attachedView?.showQuestLevel(this) }
        }
    }

    fun getRecommendLecture() {
        launchDataLoad(true, false) {
            // An empty recommendation list makes this index throw, so the steps below do not run.
            val lecture = repository.getRecommendedLectures()[0]
            // Marking the user not new here makes later checkIsUserNew calls show the resume
            // button.
            preferencesManager.setUserIsNotNew()
            attachedView?.showResumeButton()
            attachedView?.openRecommendedLecture(lecture)
        }
    }

    fun pagingLectures(
        quest: String,
        level: String,
        page: Int,
        limit: Int,
    ) {
        launchDataLoad(false, false) {
            getLectures("", quest, level, page, limit) { list ->
                attachedView?.apply {
                    // An empty page calls showEndOfList instead of appending.
                    if (list.isEmpty()) showEndOfList()
                    else appendLectures(list)
                }
            }
        }
    }

    fun refreshLectures(
        quest: String,
        level: String,
        page: Int,
        limit: Int,
    ) {
        // Refresh replaces the shown list via showLectures, whereas the initial load adds with a
        // header.
        launchDataLoad(false, true) {
            getLectures("", quest, level, page, limit) { list ->
                attachedView?.showLectures(list)
            }
        }
    }
}
