/*
 * Callbacks a presenter uses to drive the bookmarks list: replacing and appending lectures,
 * switching the empty state and opening a lecture.
 */
package app.bookmarks

import ru.lanrafen.android.domain.entity.lectures.Lecture

interface BookmarksView {

  fun resetList()

  fun showEmptyState(visible: Boolean)

  fun appendLectures(lectures: List<Lecture>)

  fun showBookmarks()

  fun showLectures(lectures: List<Lecture>)

  fun openLecture(lecture: Lecture)

}
