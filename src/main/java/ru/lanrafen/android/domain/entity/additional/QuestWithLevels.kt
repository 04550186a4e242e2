package ru.lanrafen.android.domain.entity.additional

import ru.lanrafen.android.domain.entity.quests.Quest
import ru.lanrafen.android.domain.entity.quests.QuestLevel

/**
 * Квест вместе с его уровнями.
 */
data class QuestWithLevels(
    val quest: Quest,
    val levels: List<QuestLevel>
)
