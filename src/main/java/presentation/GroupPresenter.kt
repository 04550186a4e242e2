/*
 * Each call runs in launchDataLoad. Joining shows the member record that addMemberToGroup returns.
 * Leaving shows the non-member state only after removeGroupMember returns without throwing.
 * detachView clears the view and calls cancel, so a late result reaches no view.
 */
package presentation

import app.data.Repository
import app.ui.base.BasePresenterImpl
import kotlinx.coroutines.CoroutineScope

/**
 * Joins and leaves a group for the signed-in user; results reach the view attached last.
 */
class GroupPresenter(private val repository: Repository, scope: CoroutineScope) : BasePresenterImpl<GroupView>(scope) {

    private var view: GroupView? = null

    override fun attachedView(): GroupView? = view

    fun attachView(view: GroupView) {
        this.view = view
    }

    fun detachView() {
        view = null
        cancel()
    }

    fun joinGroup(groupKey: String) {
        launchDataLoad(true, false) {
            view?.showMemberState(repository.addMemberToGroup(groupKey))
        }
    }

    fun leaveGroup(groupKey: String, memberId: Int) {
        launchDataLoad(true, false) {
            repository.removeGroupMember(groupKey, memberId)
            view?.showNotMemberState()
        }
    }
}
