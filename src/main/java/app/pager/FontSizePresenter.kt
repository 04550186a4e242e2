package app.pager

import app.achievements.ui.PreferencesManager
import kotlinx.coroutines.CoroutineScope

class FontSizePresenter(
    private val preferencesManager: PreferencesManager,
    scope: CoroutineScope
) : PagerListenerBase(scope) {

    private var view: PageListener? = null

    override fun showBookmarkAdded() = view

    /**
     * Does nothing when no view is attached.
     */
    fun applyFontSize() {
        val fontSize = preferencesManager.fontSize
        view?.updateFontSize(fontSize)
    }

    /**
     * Null detaches the view.
     */
    fun setView(view: PageListener?) {
        this.view = view
    }
}
