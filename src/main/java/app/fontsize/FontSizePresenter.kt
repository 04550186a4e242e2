/*
 * Connects a FontSizeView to PreferenceStore. The refresh methods read the stored body or code
 * size and push it to the attached view, and the save methods write a size back. Refresh does
 * nothing before attachView, and detachView keeps the view reference.
 */
package app.fontsize

import managers.PreferenceStore

class FontSizePresenter(
    private val preferencesManager: PreferenceStore
) : BaseFontSizePresenter() {
    private var view: FontSizeView? = null

    fun refreshCodeFontSize() {
        val size = preferencesManager.getCodeFontSize()
        view?.updateFontSize(size)
    }

    fun refreshFontSize() {
        val size = preferencesManager.getFontSize()
        view?.updateFontSize(size)
    }

    override fun attachedView(): FontSizeView? = view

    fun saveCodeFontSize(fontSize: Int) {
        preferencesManager.setCodeFontSize(fontSize)
    }

    fun saveFontSize(fontSize: Int) {
        preferencesManager.setFontSize(fontSize)
    }

    fun attachView(view: FontSizeView) {
        this.view = view
    }

    fun detachView() {
        // do nothing
    }
}
