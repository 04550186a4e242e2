package lectures.ui

import app.data.Repository
import kotlinx.coroutines.CoroutineScope
import ru.lanrafen.android.domain.entity.lectures.Lecture

class LecturesPresenter(private val repository: Repository, scope: CoroutineScope) :
    LectureListPresenter(scope) {

    // Currently attached View
    private var view: LectureListView? = null

    /**
     * Every UI call goes through this getter with ?., so results arriving after setView(null) are
     * dropped instead of reaching a detached View.
     */
    override fun attachedView() = view

    /**
     * Public method for searching lectures
     * @param query request for search
     * @param quest quest filter
     * @param level level filter
     * @param offset of returned data
     * @param limit of returned data
     */
    fun searchLectures(query: String, quest: String, level: String, offset: Int, limit: Int) {
        launchDataLoad(true, false) {
            // true is passed on to showEmptyState, so an empty result here is reported as a
            // search/filter miss.
            fetchLectures(true, query, quest, level, offset, limit) { lectures ->
                attachedView()?.showLectures(lectures)
            }
        }
    }

    /**
     * Public method for showing filtered lectures list
     * @param query request for search
     * @param quest quest filter
     * @param level level filter
     * @param offset of returned data
     * @param limit of returned data
     */
    fun filterLectures(query: String, quest: String, level: String, offset: Int, limit: Int) {
        launchDataLoad(true, false) {
            // Same arguments and callback as searchLectures, so the two methods behave
            // identically.
            fetchLectures(true, query, quest, level, offset, limit) { lectures ->
                attachedView()?.showLectures(lectures)
            }
        }
    }

    /**
     * Public method for loading lectures and appending them to the list
     * @param query request for search
     * @param quest quest filter
     * @param level level filter
     * @param offset of returned data
     * @param limit of returned data
     */
    fun getLectures(query: String, quest: String, level: String, offset: Int, limit: Int) {
        launchDataLoad(true, false) {
            fetchLectures(false, query, quest, level, offset, limit) { lectures ->
                attachedView()?.appendLectures(lectures)
            }
        }
    }

    /**
     * Public method for refresh lectures list
     * @param query request for search
     * @param quest quest filter
     * @param level level filter
     * @param offset of returned data
     * @param limit of returned data
     */
    fun refreshLectures(query: String, quest: String, level: String, offset: Int, limit: Int) {
        // Differs from getLectures only in the launchDataLoad flags, and it replaces the list
        // instead of appending to it.
        launchDataLoad(false, true) {
            fetchLectures(false, query, quest, level, offset, limit) { lectures ->
                attachedView()?.showLectures(lectures)
            }
        }
    }

    /**
     * Public method for loading the next page of lectures
     * @param query request for search
     * @param quest quest filter
     * @param level level filter
     * @param offset of returned data
     * @param limit of returned data
     */
    fun pagingLectures(query: String, quest: String, level: String, offset: Int, limit: Int) {
        launchDataLoad(false, false) {
            fetchLectures(false, query, quest, level, offset, limit) { lectures ->
                if (lectures.isEmpty()) {
                    // An empty page ends paging. fetchLectures still calls showEmptyState(false)
                    // afterwards.
                    attachedView()?.showEndOfList()
                } else {
                    attachedView()?.appendLectures(lectures)
                }
            }
        }
    }

    /**
     * Public method for setting the View attached to this presenter
     * @param view attached View, or null to detach it
     */
    fun setView(view: LectureListView?) {
        this.view = view
    }

    /**
     * Public method checking whether the lecture can be opened
     * @param lecture lecture to open
     */
    fun checkPossibilityOpenLecture(lecture: Lecture) {
        launchDataLoad(true, false) {
            // Any status other than "UNKNOWN" skips the price check.
            if (lecture.userStatus != "UNKNOWN") {
                checkPreviousLecture(lecture) //lecture is already available
            } else {
                val profile = repository.getProfile()
                // The comparison is inclusive: blackMatter 10 with price 10 still opens the
                // lecture.
                if (profile.blackMatter >= lecture.price) {
                    checkPreviousLecture(lecture) //enough black matter to open the lecture
                } else {
                    attachedView()?.openNewTasksDialog() //lecture is not available
                }
            }
        }
    }

    /**
     * Private method called from checkPossibilityOpenLecture(); opens the lecture
     * unless the previous lecture has an unknown status
     * @see LectureListPresenter.launchDataLoad()
     * @param lecture lecture to open
     */
    private suspend fun checkPreviousLecture(lecture: Lecture) {
        val previousLecture = repository.getPreviousLecture(lecture.key)
        // The lecture is not opened while the previous one still has status "UNKNOWN", even if
        // this lecture itself passed the checks.
        if (previousLecture.userStatus == "UNKNOWN") {
            attachedView()?.showLoadError()
        } else {
            attachedView()?.startLectureActivity(lecture)
        }
    }

    /**
     * Private method called from all public loading methods inside launchDataLoad()
     * @see LectureListPresenter.launchDataLoad()
     * @param isSearchOrFilter is true if user use search or filter of lectures
     * @param query request for search
     * @param quests quest filter
     * @param levels level filter
     * @param offset of returned data
     * @param limit of returned data
     * @param flushView callback invoked with the loaded lectures
     */
    private suspend fun fetchLectures(
        isSearchOrFilter: Boolean,
        query: String,
        quests: String,
        levels: String,
        offset: Int,
        limit: Int,
        flushView: (List<Lecture>) -> Unit
    ) {
        val lectures = repository.getLectures(query, quests, levels, offset, limit)
        // The callback runs before the empty-state update, so it always receives the list,
        // including an empty one.
        flushView(lectures)
        // This runs for every loader, paging included, so the empty state is set or hidden after
        // each page.
        if (lectures.isEmpty()) {
            attachedView()?.showEmptyState(isSearchOrFilter)
        } else {
            attachedView()?.hideEmptyState()
        }
    }
}
