package app.group

import ru.lanrafen.android.domain.entity.additional.KickGroup

/**
 * View contract for the reminder schedule screen: its empty state, the exact-alarm prompt, the time
 * zone title, the suspend switch and the schedule list.
 */
interface GroupView {
    fun showEmptyState()
    fun hideEmptyState()
    fun showTimeZoneTitle(title: String)
    fun showExactAlarmSettingPrompt()
    fun showGroups(groups: List<KickGroup>)
    fun setSuspendSwitchEnabled(enabled: Boolean)
}
