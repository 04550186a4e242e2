/*
 * Reads the stored code font size and hands it as the level to the LevelView, which must first be
 * set through setView.
 */
package app.ide.editor

import managers.PreferenceStore
import kotlinx.coroutines.CoroutineScope

class LevelPresenter(
	private val preferencesManager: PreferenceStore,
	scope: CoroutineScope
) : ScopedPresenter(scope) {

	private var view: LevelView? = null

	fun loadLevel() {
		val level = preferencesManager.getCodeFontSize()
		view?.showLevel(level)
	}

	override fun attachedView(): LevelView? {
		return view
	}

	fun setView(view: LevelView) {
		this.view = view
	}
}
