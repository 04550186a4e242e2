/*
 * Callbacks the presenter uses to push quests and banner visibility.
 */
package quests

import ru.lanrafen.android.domain.entity.additional.QuestWithLevels

interface QuestsView {
    fun showQuests(questWithLevels: List<QuestWithLevels>)
    fun showBanner()
    fun hideBanner()
}
