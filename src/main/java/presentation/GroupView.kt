/*
 * GroupPresenter calls showMemberState with the member returned after joining, and
 * showNotMemberState after leaving.
 */
package presentation

import app.ui.base.BaseView
import ru.lanrafen.android.domain.entity.groups.GroupMember

/**
 * The group screen's membership: the join button and menu follow the state shown last.
 */
interface GroupView : BaseView {

    fun showMemberState(groupMember: GroupMember)

    fun showNotMemberState()
}
