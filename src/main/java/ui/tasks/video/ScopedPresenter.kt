package ui.tasks.video

import app.ui.base.BasePresenterImpl
import kotlinx.coroutines.CoroutineScope

/**
 * Base presenter bound to [TaskVideoView].
 */
abstract class ScopedPresenter(scope: CoroutineScope) : BasePresenterImpl<TaskVideoView>(scope)
