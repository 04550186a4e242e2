/*
 * Fixes the shared presenter base's view type to a nullable LecturesView.
 */
package ui.course.levels

import app.ui.base.BasePresenterImpl
import kotlinx.coroutines.CoroutineScope

abstract class BaseLecturePresenter(scope: CoroutineScope) :
    BasePresenterImpl<LecturesView?>(scope)
