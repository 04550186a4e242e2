/*
 * Loads pages of groups from the repository and pushes them to whichever GroupsView is currently
 * attached, which setView can swap or clear at any time. Each public method wraps its work in
 * launchDataLoad from the base class, passing two flags whose handling lives there. List requests
 * go through loadGroups, which fetches one page, hands it to a caller-supplied render lambda, then
 * toggles the empty state. Every view call is null-safe, so results that arrive after the view is
 * cleared are dropped.
 */
package app.groups.ui

import app.data.Repository
import kotlinx.coroutines.CoroutineScope
import ru.lanrafen.android.domain.entity.groups.Group

class GroupsPresenter(
    private val repository: Repository,
    scope: CoroutineScope
) : BaseGroupPresenter(scope) {

    override fun attachedView(): GroupsView? = view
    private var view: GroupsView? = null

    fun setView(view: GroupsView?) {
        this.view = view
    }

    private suspend fun loadGroups(
        isError: Boolean,
        query: String,
        groupType: String,
        order: String,
        page: Int,
        perPage: Int,
        render: (List<Group>) -> Unit
    ) {
        // Pages are zero-based and turned into an item offset: page 2 with perPage 20 asks for
        // items starting at 40.
        val items = repository.getGroups(query, groupType, order, page * perPage, perPage)
        // Render runs before the empty-state check and receives the list even when it is empty.
        render(items)

            // isError only changes how the empty state is shown; filter and search pass true, the
            // other list methods pass false.
            if (items.isEmpty()) {
                attachedView()?.showEmptyState(isError)
            } else {
                attachedView()?.hideEmptyState()
            }
        }


    fun getGroups(query: String, groupType: String, order: String, page: Int, perPage: Int) {
        launchDataLoad (true, false) {
            loadGroups(
                false,
                query,
                groupType,
                order,
                page,
                perPage
            ) {
                // Appends to the rows already shown instead of replacing them.
                attachedView()?.appendGroups(it)
            }
        }
    }

    fun filterGroups(
        query: String,
        groupType: String,
        order: String,
        page: Int,
        perPage: Int
    ) {
        launchDataLoad (true, false) {
            loadGroups(
                true,
                query,
                groupType,
                order,
                page,
                perPage
            ) {
                attachedView()?.showGroups(it)
            }
        }
    }

    fun searchGroups(
        query: String,
        groupType: String,
        order: String,
        page: Int,
        perPage: Int
    ) {
        launchDataLoad (true, false) {
            loadGroups(
                true,
                query,
                groupType,
                order,
                page,
                perPage
            ) {
                attachedView()?.showGroups(it)
            }
        }
    }

    fun refreshGroups(
        query: String,
        groupType: String,
        order: String,
        page: Int,
        perPage: Int
    ) {
        // Refresh is the only list load that passes false then true to launchDataLoad.
        launchDataLoad (false, true) {
            loadGroups(
                false,
                query,
                groupType,
                order,
                page,
                perPage
            ) {
                attachedView()?.showGroups(it)
            }
        }
    }

    fun pagingGroups(
        query: String,
        groupType: String,
        order: String,
        page: Int,
        perPage: Int
    ) {
        launchDataLoad (false, false) {
            loadGroups(
                false,
                query,
                groupType,
                order,
                page,
                perPage
            ) { items ->
                if (items.isEmpty()) {
                    // An empty page is treated as the end of the data, so the view stops asking
                    // for more pages.
                    attachedView()?.setEndReached()
                } else {
                    attachedView()?.appendGroups(items)
                }
            }
        }
    }
    fun addMemberToGroup(kid: String) {
        launchDataLoad(true, false) {
            val memberGroup = repository.addMemberToGroup(kid)
            // The group returned by the repository after adding the member is what the view shows.
            attachedView()?.showMyGroup(memberGroup)
        }
    }

    fun updateGroup(kid: String) {
        launchDataLoad(true, false) {
            val group = repository.getGroup(kid)
            attachedView()?.updateGroup(group)
        }
    }
}
