/*
 * The callbacks a groups presenter uses to drive its screen: replacing or appending a page of
 * groups, updating a single group, showing membership, signalling the last page and toggling the
 * empty state.
 */
package app.groups.ui

import app.ui.base.BaseView
import ru.lanrafen.android.domain.entity.groups.Group
import ru.lanrafen.android.domain.entity.groups.GroupMember

interface GroupsView : BaseView {

    fun showGroups(groups: List<Group>)

    fun appendGroups(groups: List<Group>)

    fun showMyGroup(groupMember: GroupMember)

    fun setEndReached()

    fun showEmptyState(isSearching: Boolean)

    fun hideEmptyState()

    fun updateGroup(group: Group)
}
