/*
 * Loads chat groups from the repository inside launchDataLoad blocks and hands the results to
 * whichever view is set when each block finishes. Results reach a view only after setView has been
 * called; with a null view the loads still run but their results are dropped. Updates and
 * membership changes re-read the group by key rather than editing the Group object passed in.
 */
package chatgroups

import app.data.Repository

import ru.lanrafen.android.domain.entity.groups.Group

import kotlinx.coroutines.CoroutineScope

class ChatGroupsPresenter (private val repository: Repository, scope: CoroutineScope) : BasePresenter(scope){

    /**
     * Returned by attachedView, so results go to the view from the latest setView call.
     */
    private var view: ChatGroupsView? = null

    override fun attachedView(): ChatGroupsView? = view

    fun setView(view: ChatGroupsView?) {
        this.view = view
    }

    fun getGroups() {
        launchDataLoad(true, false) {
            val groups = repository.getAllGroups()
            attachedView()?.onGroupsLoaded(groups)
        }
    }

    /**
     * Same fetch and callback as getGroups; only the launchDataLoad flags differ.
     */
    fun refreshGroups() {
        launchDataLoad(false, true) {
            val groups = repository.getAllGroups()
            attachedView()?.onGroupsLoaded(groups)
        }
    }

    fun updateGroup(group: Group) {
        launchDataLoad(false, false) {
            val key = group.key
            val groupUpdated = repository.getGroup(key)
            attachedView()?.onGroupUpdated(groupUpdated)
        }
    }

    fun getExpandGroups() {
        launchDataLoad(true, false) {
            val groups = repository.getAllGroups()
            attachedView()?.onExpandedGroupsLoaded(groups)
        }
    }

    fun changeGroupMemberStatus(group: Group) {
        launchDataLoad(true, false) {
            val key = group.key
            // For a member whose meGroupInfo is null, nothing is removed, but the group is still
            // re-read and reported.
            if (group.isGroupMember()) {
                run {
                    val meGroupInfo = group.meGroupInfo
                    if (meGroupInfo != null) {
                        val userGroupId = meGroupInfo.userGroupId
                        repository.removeGroupMember(key, userGroupId)
                    }
                }
            } else {
                repository.addMemberToGroup(key)
            }
            // Re-reading after the change lets the view show the repository's state instead of a
            // local guess.
            val updatedGroup = repository.getGroup(key)
            attachedView()?.onGroupUpdated(updatedGroup)
        }
    }
}
