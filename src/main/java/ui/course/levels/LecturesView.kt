package ui.course.levels

import ru.lanrafen.android.domain.entity.lectures.Lecture
import ru.lanrafen.android.domain.entity.quests.QuestLevel

interface LecturesView {
    /**
     * Lists here are non-null, so callers pass an empty list rather than null.
     */
    fun showLectures(lectures: List<Lecture>)
    fun showEmptyState()
    fun openLecture(lecture: Lecture)
    fun showLecturePreview(lecture: Lecture)
    fun showArchivedLectures(lectures: List<Lecture>)
    fun showQuestLevel(level: QuestLevel)
    fun showLoading()
    fun hideLoading()
    fun showError()
    fun showSearchResults(lectures: List<Lecture>)
    fun clearLectures()
}
