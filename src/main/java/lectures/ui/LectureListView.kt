/*
 * Callbacks the lecture list presenter uses to drive the screen: full or appended lists, empty and
 * end states, errors and navigation.
 */
package lectures.ui

import ru.lanrafen.android.domain.entity.lectures.Lecture

interface LectureListView {

    fun showLectures(lectures: List<Lecture>)

    fun startLectureActivity(lecture: Lecture)

    fun appendLectures(lectures: List<Lecture>)

    fun showLoadError()

    fun hideEmptyState()

    fun showEmptyState(isSearchVisible: Boolean)

    fun showEndOfList()

    fun openNewTasksDialog()
}
