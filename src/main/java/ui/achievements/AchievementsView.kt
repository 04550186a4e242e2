/*
 * Callbacks the achievements presenter uses to render the list with a profile and toggle the
 * empty-state message.
 */
package ui.achievements

import ru.lanrafen.android.domain.entity.achievements.Achievement
import ru.lanrafen.android.domain.entity.profile.Profile

interface AchievementsView {
    fun showAchievements(achievements: List<Achievement?>?, profile: Profile?)
    fun showEmptyMessage()
    fun hideEmptyMessage()
}
