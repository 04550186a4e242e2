/*
 * Callbacks a lecture presenter drives to render and extend a lecture list, open lectures, reveal
 * start or resume buttons, show the quest level, and report locked, exhausted or
 * not-enough-dark-matter states.
 */
package ui.course.levels

import ru.lanrafen.android.domain.entity.lectures.Lecture
import ru.lanrafen.android.domain.entity.quests.QuestLevel

interface LecturesView {
    fun showLectures(lectures: List<Lecture>)
    fun showResumeButton()
    fun openLecture(lecture: Lecture)
    fun openRecommendedLecture(lecture: Lecture)
    fun appendLectures(lectures: List<Lecture>)
    fun showQuestLevel(level: QuestLevel)
    fun showPreviousLectureLocked()
    fun showStartButton()
    fun showEndOfList()
    fun addLecturesWithHeader(lectures: List<Lecture>)
    fun showNotEnoughDarkMatter()
}
