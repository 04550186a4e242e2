/*
 * Sets the app-wide default night mode from the stored dark-theme preference, forcing night on or
 * off rather than following the system setting.
 */
package app.achievements.ui

import androidx.appcompat.app.AppCompatDelegate
import managers.PreferenceStore

class ThemeController(private val preferencesManager: PreferenceStore) {
    fun applyNightMode() {
        if (preferencesManager.isDarkTheme()) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        }
    }

}
