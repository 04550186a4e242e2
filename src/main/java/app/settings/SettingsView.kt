/*
 * SettingsView holds the calls a settings presenter makes to put stored values and locale changes
 * on screen.
 */
package app.settings

import app.ui.base.BaseView
import java.util.Locale

interface SettingsView : BaseView {
    fun setDarkThemeChecked(checked: Boolean)
    fun setNotificationsChecked(checked: Boolean)
    fun setFontSizeValue(fontSize: Int)
    fun setCodeFontSizeValue(fontSize: Int)
    fun setLanguageName(language: String)
    fun setLocale(locale: Locale)
    fun showDefaultLanguage()
}
