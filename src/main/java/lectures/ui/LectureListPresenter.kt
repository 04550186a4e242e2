/*
 * Base type for the lecture list presenter, bound to LectureListView and a coroutine scope.
 */
package lectures.ui

import app.ui.base.BasePresenterImpl
import kotlinx.coroutines.CoroutineScope

abstract class LectureListPresenter(scope: CoroutineScope) : BasePresenterImpl<LectureListView>(scope)
