/*
 * Removes the AchievementDialog registered under its class-name tag from the activity's fragment
 * manager; does nothing when no such fragment is present.
 */
package app.achievements.ui

import app.dialog.AchievementDialog
import androidx.appcompat.app.AppCompatActivity

fun AppCompatActivity.removeAchievementsFragment() {
    val manager = supportFragmentManager
    val fragment = manager.findFragmentByTag(AchievementDialog::class.java.name)
    if (fragment != null) {
        val transaction = manager.beginTransaction()
        transaction.remove(fragment)
        transaction.commit()
    }
}
