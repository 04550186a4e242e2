/*
 * Declares the one call the presenter makes once the language has been saved.
 */
package ru.lanrafen.android.ui.languages

import app.ui.base.BaseView

/**
 * The language screen: once a language is chosen it leaves for the main screen.
 */
interface LanguagesView : BaseView {
    fun navigateToMain()
}
