/*
 * Callbacks through which ChatGroupsPresenter delivers loaded group lists and single refreshed
 * groups.
 */
package chatgroups

import ru.lanrafen.android.domain.entity.groups.Group

interface ChatGroupsView {
    fun onExpandedGroupsLoaded(groups: List<Group>)
    fun onGroupsLoaded(groups: List<Group>)
    fun onGroupUpdated(updatedGroup: Group)
}
