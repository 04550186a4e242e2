package app.group

import ru.lanrafen.android.domain.entity.additional.KickGroup

/**
 * View contract for the group screen, covering progress, errors, empty state, refresh and the
 * group list.
 */
interface GroupView {
    fun showProgress()
    fun hideProgress()
    fun showError(message: String)
    fun showEmptyState()
    fun showGroups(groups: List<KickGroup>)
    fun setRefreshing(refreshing: Boolean)
}
