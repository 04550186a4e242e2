/*
 * Shows one group's screen: a header with title, member count, description, a join/member button,
 * picture and avatar, above a three-tab pager of post lists for popular, new and old posts. The
 * group, selected tab, member status and member id live in fields that restoreViewState fills from
 * the launching intent or from saved state, and saveViewState writes back; the group must be set
 * before onCreate binds the views. The presenter is attached in onResume and detached in
 * onDestroy. It reports membership through showMemberState and showNotMemberState and asks for a
 * posts reload through onReady. Each membership change rebuilds the options menu and sends a local
 * broadcast.
 */
package ru.lanrafen.android.ui.community.groups.group

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.AnimationUtils
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.ui.base.BaseActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.hitechrush.codegym.R
import app.binding.ActivityGroupBinding
import app.android.ext.getParcelableOrThrow
import app.android.ext.getStringOrEmpty
import app.android.ext.invisible
import app.android.ext.setupActionBar
import app.android.ext.show
import app.avatar.AvatarOptions
import java.util.Locale
import kotlin.LazyThreadSafetyMode
import popup.ContextMenuPopup
import app.community.posts.PostsFragment as GroupPostsFragment
import presentation.GroupPresenter
import presentation.GroupView
import ru.lanrafen.android.domain.entity.groups.Group
import ru.lanrafen.android.domain.entity.groups.GroupMember
import app.widget.ext.FragmentAdapter
import app.widget.ext.fragmentAdapter
import app.widget.ext.setOnPageSelected
import app.widget.ext.setupRefreshLayout
import org.koin.android.ext.android.get

class GroupActivity : BaseActivity(), GroupView {

    /**
     * Koin creates the instance on first access, without synchronization, so it must only be read
     * from the main thread.
     */
    private val presenterLazy: GroupPresenter by
    lazy(LazyThreadSafetyMode.NONE) {
        get<GroupPresenter>()
    }

    private val presenter: GroupPresenter get() = presenterLazy

    private lateinit var binding: ActivityGroupBinding

    private var currentItem = 0
    /**
     * "UNKNOWN" marks a non-member. "MEMBER" and "EDITOR" enable leaving and the more menu, and
     * bindGroupData gives any other value the member look.
     */
    private var memberStatus = "UNKNOWN"
    /**
     * Id passed to presenter.leaveGroup. showMemberState takes it from GroupMember.id, while the
     * intent path takes it from meGroupInfo.userGroupId.
     */
    private var memberId = 0
    /**
     * Almost every method reads this, so any read before restoreViewState assigns it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var group: Group

    private fun closeScreen() = finish()

    /**
     * Resumes the enter transition postponed in onCreate and slides the header and list up. It is
     * called once the picture has loaded or failed, or right away when the group has no picture,
     * so the transition does not start before the header image is settled.
     */
    private fun animateContentUp() {
        ActivityCompat.startPostponedEnterTransition(this)
        binding.headingStub.startAnimation(
            AnimationUtils.loadAnimation(this, R.anim.translate_up_content)
        )
        binding.swipeRefreshLayout.startAnimation(
            AnimationUtils.loadAnimation(this, R.anim.translate_up_content)
        )
    }

    //region Join group

    private fun joinGroup() {
        // Only a non-member can join, so taps on the button in the member state do nothing.
        if (memberStatus == "UNKNOWN")
            presenter.joinGroup(group.key)
    }

    override fun showNotMemberState() {
        with(binding.groupMemberStatus) {
            text = getString(R.string.join)
            setBackgroundResource(R.drawable.bg_group_add)
            setTextColor(ContextCompat.getColor(this@GroupActivity, R.color.white))
        }
        // Resetting to "UNKNOWN" hides the more item on the next menu prepare and lets joinGroup
        // act again.
        memberStatus = "UNKNOWN"
        invalidateOptionsMenu()
        sendMemberStatusBroadcast()
    }

    override fun showMemberState(groupMember: GroupMember) {
        with(binding.groupMemberStatus) {
            text = getString(R.string.member)
            setBackgroundResource(R.drawable.bg_group_member)
            setTextColor(
                ContextCompat.getColor(
                    this@GroupActivity, R.color.group_member_text
                )
            )
        }
        // The invalidateOptionsMenu call below makes onPrepareOptionsMenu re-evaluate the more
        // item with this status.
        memberStatus = groupMember.status
        memberId = groupMember.id
        invalidateOptionsMenu()
        sendMemberStatusBroadcast()
    }

    //endregion

    //region Leave group

    private fun leaveGroup() {
        // Only members and editors send a leave request; for any other status the popup click is
        // ignored.
        if (memberStatus == "MEMBER" ||
            memberStatus == "EDITOR"
        ) {
            presenter.leaveGroup(group.key, memberId)
        }
    }

    //endregion

    private fun sendMemberStatusBroadcast() {
        // Local broadcast carrying the group key, so receivers registered with
        // LocalBroadcastManager in this process learn that this group's membership changed.
        val intent = Intent()
        intent.action = "action.GROUP_MEMBER_STATUS_CHANGED"
        intent.putExtra("extra.GROUP_KID", group.key)
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    override fun getSnackbarAnchor(): View = binding.coordinatorLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding field is assigned before setContentView, so every later binding access sees
        // the inflated views.
        setContentView((run { binding = ActivityGroupBinding.inflate(layoutInflater); binding }).root)

        // Holds the enter transition until animateContentUp resumes it after the picture settles.
        ActivityCompat.postponeEnterTransition(this)

        setupActionBar(binding.toolbar)

        // Needs group and memberStatus to be restored already, and setupViewPager below also reads
        // group.key for the tab fragments.
        bindGroupData()

        setupViewPager()
        setupSwipeRefresh()

        // Logs the screen as selected content of type "group" with the group id.
        analyticsTracker.logSelectContent("group", group.id)
    }

    override fun onResume() {
        super.onResume()
        // The presenter is attached on every resume and detached only when the activity is
        // destroyed, so it stays attached while the activity is paused or stopped.
        presenter.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    /**
     * Called by the presenter once it is ready, and reloads the posts in every tab.
     */
    override fun onReady() {
        refreshPosts()
    }

    private fun getTabTitles(): Array<String> {
        return arrayOf(
                getString(R.string.tab_group_popular),
                getString(R.string.tab_group_new),
                getString(R.string.tab_group_old)
        )
    }

    private fun createTabFragments(): Array<Fragment> {
        return arrayOf(
                GroupPostsFragment.newInstance(group.key, "POPULAR"),
                GroupPostsFragment.newInstance(group.key, "NEW"),
                GroupPostsFragment.newInstance(group.key, "OLD")
        )
    }

    private fun setupViewPager() {
        val viewPager = binding.viewPager
        val adapter = FragmentAdapter(supportFragmentManager).apply {
            val tabFragments = createTabFragments()
            val tabTitles = getTabTitles()
            for (i in tabFragments.indices) {
                addTab(Pair(tabFragments[i], tabTitles[i]))
            }
        }
        // With three tabs, a limit of 3 keeps every tab fragment alive while another tab is shown.
        viewPager.offscreenPageLimit = TYPES_COUNT
        // Tracks the visible tab so saveViewState can store it.
        viewPager.setOnPageSelected { position -> currentItem = position }
        viewPager.adapter = adapter
        // Reopens the tab restored from extras or saved state; for example, currentItem 2 opens
        // the OLD tab.
        viewPager.setCurrentItem(currentItem)

        binding.tabLayout.setupWithViewPager(binding.viewPager)
    }

    private fun setupSwipeRefresh() {
        binding.swipeRefreshLayout.run {
            setupRefreshLayout()
            setOnRefreshListener { refreshPosts() }
        }
    }

    private fun refreshPosts() {
        with(binding.viewPager) {
            // Every adapter fragment is cast to the posts fragment. The adapter holds only the
            // three fragments from createTabFragments, so each tab reloads.
            for (fragment in fragmentAdapter.getFragments()) {
                (fragment as GroupPostsFragment).refresh()
            }
        }
    }

    private fun bindGroupData() {
        binding.toolbarTitle.text = group.title
        binding.groupTitle.text = group.title
        // For 12 users this gives "12 " followed by the group_users string, with the digits
        // formatted for the default locale.
        binding.groupUsersCount.text = String.format(
            Locale.getDefault(), "%d %s",
            group.usersCount,
            getString(
                R.string.group_users
            )
        )
        binding.groupDesc.text = group.description

        // Any status other than "UNKNOWN" gets the member look, matching showMemberState;
        // otherwise the button gets the join look, matching showNotMemberState.
        if (memberStatus != "UNKNOWN") {
            binding.groupMemberStatus.apply {
                text = getString(R.string.member)
                setBackgroundResource(R.drawable.bg_group_member)
                setTextColor(
                    ContextCompat.getColor(
                        this@GroupActivity, R.color.group_member_text
                    )
                )
            }
        } else {
            binding.groupMemberStatus.apply {
                text = getString(R.string.join)
                setBackgroundResource(R.drawable.bg_group_add)
                setTextColor(ContextCompat.getColor(this@GroupActivity, R.color.white))
            }
        }
        // The listener always calls joinGroup, which ignores the tap unless the status is
        // "UNKNOWN".
        binding.groupMemberStatus.setOnClickListener { joinGroup() }

        binding.titleContainer.transitionName = group.key

        // Group picture
        if (group.pictureUrl.isNotEmpty()) {
            binding.groupPicture.show()
            Glide.with(this)
                .load(group.pictureUrl)
                .listener(object : RequestListener<Drawable> {
                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        animateContentUp()
                        // Returning false lets Glide still put the image into the view; the
                        // callback only adds the animation.
                        return false
                    }

                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        animateContentUp()
                        // Returning false leaves failure handling of the target to Glide, and the
                        // content still animates up.
                        return false
                    }
                })
                .into(binding.groupPicture)
        } else {
            binding.groupPicture.invisible()
            animateContentUp()
        }

        // Group logo
        if (group.avatarUrl.isNotEmpty()) {
            binding.groupAvatar.show()
            Glide.with(this)
                .load(group.avatarUrl)
                .apply(AvatarOptions.defaultDiskCache())
                .into(binding.groupAvatar)
        } else {
            binding.groupAvatar.invisible()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_group, menu)

        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        if (menu != null) {
            // The more item holds the leave action, so it is visible only to members and editors.
            menu.findItem(R.id.more).isVisible =
                memberStatus == "MEMBER" ||
                        memberStatus == "EDITOR"
        }

        return true
    }

    /**
     * On a fresh start the values come from the intent extras, and the member status comes from
     * the group's own meGroupInfo. Otherwise they come from the Bundle that saveViewState wrote,
     * under the same keys.
     */
    override fun restoreViewState(savedInstanceState: Bundle?) {
        /* Restore screen from the intent extras. */
        if (savedInstanceState == null) {
            intent.extras?.let {
                group = it.getParcelableOrThrow("extra.GROUP")

                currentItem = it.getInt("extra.CURRENT_ITEM")

                // Without meGroupInfo the status stays "UNKNOWN" and memberId stays 0, so the join
                // look is shown.
                group.meGroupInfo?.let { member ->
                    memberStatus = member.status
                    memberId = member.userGroupId
                }
            }

            return
        }

        /* Restore screen from the saved instance state. */

        with(savedInstanceState) {
            // Restore the group object.
            group = getParcelableOrThrow("extra.GROUP")
            // Restore the current tab item.
            currentItem = getInt("extra.CURRENT_ITEM")

            // Restore member status.
            memberStatus = getStringOrEmpty("extra.GROUP_MEMBER_STATUS")
            memberId = getInt("extra.GROUP_MEMBER_ID")
        }
    }

    /**
     * Writes the same four keys that restoreViewState reads back from saved state.
     */
    override fun saveViewState(): Bundle = Bundle().also {
        it.putParcelable("extra.GROUP", group)
        it.putInt("extra.CURRENT_ITEM", currentItem)
        it.putString("extra.GROUP_MEMBER_STATUS", memberStatus)
        it.putInt("extra.GROUP_MEMBER_ID", memberId)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> closeScreen()
            R.id.more -> showMoreMenu()
        }
        // Returns true for every item, including ones not handled above.
        return true
    }

    private fun showMoreMenu() {
        // The popup is anchored to the view of the more item; if that view cannot be found, no
        // menu is shown.
        val menuRoot = findViewById<View>(R.id.more) ?: return

        val context = binding.root.context
        ContextMenuPopup(context, menuRoot).apply {
            menu.add(
                0,
                TAG_JOIN_MEMBER,
                0,
                context.getString(R.string.group_member_remove)
            )

            show()
            // A click on any popup item calls leaveGroup; the only item added is the remove-member
            // entry.
            setOnItemClickListener { leaveGroup() }
        }
    }

    /**
     * Back finishes the activity directly through closeScreen, the same as the home button.
     */
    override fun onBackPressed() = closeScreen()

    companion object {
        // Equals the number of fragments from createTabFragments and is used as the offscreen page
        // limit.
        private const val TYPES_COUNT = 3

        // Item id of the only entry in the more popup.
        private const val TAG_JOIN_MEMBER = 1
    }
}
