/*
 * Lists chat groups in an expandable list split into titled sections, getting data from an
 * injected presenter and receiving results through the ChatGroupsView callbacks. onResume
 * registers this view and, while initialized is set, clears it and asks for groups once;
 * onGroupsLoaded then builds the sections and a new adapter. Later updates, either expanded groups
 * or a single refreshed group, replace entries in groups and rebuild the sections into the
 * existing adapter. Tapping a group opens ChatActivity and asks the presenter to update that group
 * four seconds later; swipe refresh asks for fresh groups and suppresses one expand callback.
 */
package ru.lanrafen.android.ui.chat.groups

import ui.adapters.ChatExpandableAdapter
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.ui.base.BaseActivity
import chatgroups.ChatGroupsPresenter
import chatgroups.ChatGroupsView
import com.hitechrush.codegym.R
import app.binding.ChatGroupsBinding
import app.android.ext.setupActionBar
import org.koin.android.ext.android.inject
import ru.lanrafen.android.domain.entity.groups.Group
import ru.lanrafen.android.ui.chat.ChatActivity
import app.widget.ext.setupRefreshLayout

class ChatGroupsActivity : BaseActivity(), ChatGroupsView {

    private val presenter: ChatGroupsPresenter by inject()

    private lateinit var binding: ChatGroupsBinding

    private val groups = mutableListOf<Group>()
    /**
     * Maps each section title to its groups; mutableMapOf gives a LinkedHashMap, so titles keeps
     * insertion order.
     */
    private val groupsByTitle: MutableMap<String, MutableList<Group>> = mutableMapOf()
    private lateinit var titles: List<String>

    private lateinit var chatAdapter: ChatExpandableAdapter
    /**
     * Set by swipe refresh so that the next expand event does not request expanded groups.
     */
    private var ignoreNextExpand: Boolean = false

    private fun setupExpandableList() {
        buildGroupSections()

        chatAdapter = ChatExpandableAdapter(titles, groupsByTitle).apply {
            setGroupMemberClickListener {
                presenter.changeGroupMemberStatus(it)
            }
            setGroupClickListener {
                startActivity(Intent(this@ChatGroupsActivity, ChatActivity::class.java).apply { putExtra("extra.GROUP", it) })
                openGroupDelayed(it)
            }
        }

        binding.expandableList.apply {
            setAdapter(chatAdapter)
            // This runs before this call's expand listener is attached. On a later setup, the
            // listener from the previous call is still on the list and handles the event, which
            // consumes a pending ignoreNextExpand.
            expandGroup(0)

            setOnGroupExpandListener { groupIndex ->
                if (ignoreNextExpand) {
                    ignoreNextExpand = false
                } else if (groupIndex == 0) {
                    presenter.getExpandGroups()
                }
            }
        }
    }

    private fun buildGroupSections() {
        groupsByTitle.clear()
        // Member groups go here whatever their type. Each later section takes only non-member
        // groups of one type, and groups of any other type appear in no section. Empty sections
        // are left out; for example, with no memberships, index 0 is the special section if it has
        // groups.
        val myChats = groups.filter { it.isGroupMember() }.toMutableList()
        if (myChats.isNotEmpty()) {
            groupsByTitle[getString(R.string.chat_title_my_chats)] = myChats
        }
        val specialChats = groups.filter { it.type == "SPECIAL" && !it.isGroupMember() }.toMutableList()
        if (specialChats.isNotEmpty()) {
            groupsByTitle[getString(R.string.chat_title_special)] = specialChats
        }
        val techChats = groups.filter { it.type == "TECH" && !it.isGroupMember() }.toMutableList()
        if (techChats.isNotEmpty()) {
            groupsByTitle[getString(R.string.chat_title_tech)] = techChats
        }
        val cityChats = groups.filter { it.type == "CITY" && !it.isGroupMember() }.toMutableList()
        if (cityChats.isNotEmpty()) {
            groupsByTitle[getString(R.string.chat_title_city)] = cityChats
        }
        val companyChats = groups.filter { it.type == "COMPANY" && !it.isGroupMember() }.toMutableList()
        if (companyChats.isNotEmpty()) {
            groupsByTitle[getString(R.string.chat_title_company)] = companyChats
        }
        titles = groupsByTitle.keys.toList()
    }

    private fun setupSwipeRefresh() {
        binding.refreshLayout.apply {
            setupRefreshLayout()
            setOnRefreshListener {
                ignoreNextExpand = true
                presenter.refreshGroups()
            }
        }
    }

    private fun openGroupDelayed(group: Group) {
        // Runs on the list's handler after 4000 ms; the presenter's answer arrives through
        // onGroupUpdated.
        binding.expandableList.postDelayed({
            presenter.updateGroup(group)
        }, 4000L)
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onGroupUpdated(group: Group) {
        // Every entry with a matching id is replaced; with no match the list stays unchanged but
        // the sections are rebuilt anyway. This needs chatAdapter, so it must come after
        // setupExpandableList.
        for (i in groups.indices) {
            if (group.id == groups[i].id) {
                groups[i] = group
            }
        }
        buildGroupSections()
        chatAdapter.setData(titles, groupsByTitle)
    }

    override fun getSnackbarAnchor(): View = binding.coordinator

    /**
     * Replaces groups wholesale but reuses the adapter, unlike onGroupsLoaded, which builds a new
     * one.
     */
    override fun onExpandedGroupsLoaded(groups: List<Group>) {
        this.groups.clear()
        this.groups.addAll(groups)
        buildGroupSections()
        chatAdapter.setData(titles, groupsByTitle)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ChatGroupsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupActionBar(binding.toolbar)
        setupSwipeRefresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.cancel()
    }

    override fun onResume() {
        super.onResume()
        presenter.setView(this)
        if (initialized) {
            initialized = false
            presenter.getGroups()
        }
    }

    override fun onGroupsLoaded(groups: List<Group>) {
        this.groups.clear()
        this.groups.addAll(groups)
        setupExpandableList()
    }

    companion object

}
