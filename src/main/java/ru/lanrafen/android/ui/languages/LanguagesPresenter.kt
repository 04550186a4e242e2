/*
 * Holds the screen only between attachView and detachView and, when a language is picked, runs the
 * server call, the local preference write and navigation in that order inside the base presenter's
 * launchDataLoad.
 */
package ru.lanrafen.android.ui.languages

import app.data.Repository
import app.ui.base.BasePresenterImpl
import kotlinx.coroutines.CoroutineScope
import managers.PreferenceStore
import ru.lanrafen.android.domain.entity.settings.LanguageItem

/**
 * Saves the chosen language as the content language on the server and as the app language, as the
 * start quiz does, then sends the screen on to the main screen.
 */
class LanguagesPresenter(
    private val repository: Repository,
    private val preferencesManager: PreferenceStore,
    scope: CoroutineScope
) : BasePresenterImpl<LanguagesView>(scope) {

    private var view: LanguagesView? = null

    override fun attachedView(): LanguagesView? = view

    fun attachView(view: LanguagesView) {
        this.view = view
    }

    fun detachView() {
        view = null
    }

    fun selectLanguage(language: LanguageItem) {
        launchDataLoad {
            repository.setContentLanguage(language.key)
            preferencesManager.setAppLanguage(language.key)
            // The view is read only after both saves, so a screen detached in the meantime is not
            // navigated, and a save that throws skips navigation.
            view?.navigateToMain()
        }
    }
}
