/*
 * Reads the stored font size from the preference store and passes it to the view last given to
 * setView; with no view set, applyFontSize delivers nothing.
 */
package app.pager

import app.fontsize.FontSizeView
import app.ui.base.BasePresenterImpl
import managers.PreferenceStore
import kotlinx.coroutines.CoroutineScope

class FontSizePresenter(
    private val preferencesManager: PreferenceStore,
    scope: CoroutineScope
) : BasePresenterImpl<FontSizeView>(scope) {

    private var view: FontSizeView? = null

    override fun attachedView() = view

    fun applyFontSize() {
        val fontSize = preferencesManager.getFontSize()
        view?.updateFontSize(fontSize)
    }

    fun setView(view: FontSizeView?) {
        this.view = view
    }
}
