/*
 * Loads the stored settings in a launchDataLoad block and pushes each value into the attached
 * view. It also writes the user's changes back to the same store. An empty stored language is
 * shown as the default language; any other key is shown by name. Theme and notification changes
 * are written directly on the caller, while a language change is stored in launchDataLoad and then
 * handed to the view as a Locale.
 */
package app.settings

import managers.PreferenceStore
import app.achievements.ui.ThemeController
import kotlinx.coroutines.CoroutineScope
import ru.lanrafen.android.domain.entity.settings.LanguageItem

/**
 * Reads and writes settings through PreferenceStore. attachView only replaces the view
 * reference and never clears it.
 */
class AppSettingsPresenter(
    private val preferencesManager: PreferenceStore,
    private val themeManager: ThemeController,
    scope: CoroutineScope
) : BasePresenter(scope) {

    /**
     * Holds the last view passed to attachView and is what attachedView returns.
     */
    private var view: SettingsView? = null

    override fun attachedView(): SettingsView? = view

    fun loadAppSettings() {
        launchDataLoad {
            attachedView()?.setDarkThemeChecked(checked = preferencesManager.isDarkTheme())
            attachedView()?.setNotificationsChecked(checked = preferencesManager.isNotificationsEnabled())
            attachedView()?.setFontSizeValue(fontSize = preferencesManager.getFontSize())
            attachedView()?.setCodeFontSizeValue(fontSize = preferencesManager.getCodeFontSize())
            val appLanguage = preferencesManager.getAppLanguage()
            when {
                // For example, an empty key leads to showDefaultLanguage, while a non-empty key
                // such as "en" goes to setLanguageName.
                appLanguage.length > 0 -> attachedView()?.setLanguageName(language = appLanguage)
                else -> attachedView()?.showDefaultLanguage()
            }
        }
    }

    fun setAppLanguage(languageItem: LanguageItem) {
        launchDataLoad {
            // The key is stored before setLocale, so the view switches locale only after the new
            // choice is saved.
            preferencesManager.setAppLanguage(language = languageItem.key)
            attachedView()?.setLocale(locale = languageItem.locale)
        }
    }

    /**
     * Runs outside launchDataLoad. The new value is stored before applyNightMode is called.
     */
    fun setDarkThemeEnabled(isEnabled: Boolean) {
        preferencesManager.setDarkTheme(isEnable = isEnabled)
        themeManager.applyNightMode()
    }

    fun setNotificationsEnabled(isEnabled: Boolean) {
        preferencesManager.setNotificationsEnabled(isEnable = isEnabled)
    }

    fun attachView(view: SettingsView) {
        this.view = view
    }

}
