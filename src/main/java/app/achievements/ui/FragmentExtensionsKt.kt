package app.achievements.ui

import app.dialog.AchievementDialog
import base.HostActivity

/**
 * Uses the same class-name tag as AchievementsPanel. Nothing happens when no such fragment is
 * found.
 */
fun HostActivity.removeAchievementsFragment() {
    val manager = supportFragmentManager
    val fragment = manager.findFragmentByTag(AchievementDialog::class.java.name)
    if (fragment != null) {
        val transaction = manager.beginTransaction()
        transaction.o(fragment)
        transaction.h()
    }
}
