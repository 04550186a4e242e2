/*
 * Fixes the BasePresenterImpl view type to LevelView and passes the coroutine scope through to it.
 */
package app.ide.editor

import app.ui.base.BasePresenterImpl
import kotlinx.coroutines.CoroutineScope

abstract class ScopedPresenter(scope: CoroutineScope) :
	BasePresenterImpl<LevelView>(scope)
