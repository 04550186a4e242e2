/*
 * Base presenter for the lecture screen, bound to LectureView and a coroutine scope.
 */
package course.lecture.presenter

import app.ui.base.BasePresenterImpl
import kotlinx.coroutines.CoroutineScope

abstract class BaseLecturePresenter(
    scope: CoroutineScope
): BasePresenterImpl<LectureView>(scope)
