package app.achievements.ui

import base.NightModeSetter

class ThemeController(private val preferencesManager: PreferencesManager) {
    /**
     * Picks the night-mode value from the stored preference on every call.
     */
    fun applyNightMode() {
        if (preferencesManager.isDarkTheme()) {
            NightModeSetter.setNightMode(2)
        } else {
            NightModeSetter.setNightMode(1)
        }
    }

}
