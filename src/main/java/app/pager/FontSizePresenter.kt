package app.pager

import app.ui.base.BasePresenterImpl
import managers.PreferenceStore
import kotlinx.coroutines.CoroutineScope

class FontSizePresenter(
    private val preferencesManager: PreferenceStore,
    scope: CoroutineScope
) : BasePresenterImpl<PageListener>(scope) {

    private var view: PageListener? = null

    override fun attachedView() = view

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
