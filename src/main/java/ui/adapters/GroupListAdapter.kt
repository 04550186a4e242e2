/*
 * Shows a paged list of groups, each with a title, member count, description, picture, avatar and
 * a join or member badge, plus an optional loading row at the end. The groups list holds the real
 * groups and, while isLoading is true, one empty Group as the last entry, which getItemViewType
 * turns into a progress row. Joining takes two steps. A click on the join badge records
 * selectedGroup and calls the join listener, and the caller later passes the result to
 * updateMeGroup, which finds that group by key and redraws its row. Both click listeners are
 * lateinit and must be set before any row is clicked.
 */
package ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.android.ext.invisible
import app.android.ext.show
import app.avatar.AvatarOptions
import app.binding.GroupItemBinding
import app.binding.ItemProgressBinding
import com.bumptech.glide.Glide
import com.hitechrush.codegym.R
import ru.lanrafen.android.domain.entity.groups.Group
import ru.lanrafen.android.domain.entity.groups.MeGroup
import java.util.Locale

class GroupListAdapter :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Every row, including the trailing placeholder while loading. getItemCount and getItemId read
     * from it.
     */
    private var groups: MutableList<Group> = ArrayList()
    private var isLoading = false
    /**
     * Group whose join button was last clicked. updateMeGroup writes to the row holding its key.
     */
    private var selectedGroup: Group? = null

    /**
     * Options for the large group picture, built by newDiskCache. The avatar uses its own
     * placeholder and error options.
     */
    private val pictureOptions = AvatarOptions.newDiskCache()
    private val avatarOptions = AvatarOptions.avatarPlaceholderAndError()

    private lateinit var addGroupMemberClickListener: (Group) -> Unit
    /**
     * Also receives the title container, whose transitionName is set to the group key in bind.
     */
    private lateinit var groupClickListener: (Group, LinearLayout) -> Unit

    inner class GroupViewHolder(private val binding: GroupItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        private val context: Context = binding.root.context

        fun bind(group: Group) {
            binding.groupTitle.text = group.title
            val text = String.format(Locale.getDefault(), "%d %s", group.usersCount, context.getString(R.string.group_users))
            binding.groupUsersCount.text = text
            binding.groupDesc.text = group.description

            // Members get a static badge with its click listener cleared, because a recycled
            // holder may still carry the join listener from a non-member group it showed before.
            if (group.isGroupMember()) {
                binding.groupMemberStatus.text = context.getString(R.string.member)
                binding.groupMemberStatus.setBackgroundResource(R.drawable.bg_group_member)
                binding.groupMemberStatus.setTextColor(ContextCompat.getColor(context, R.color.group_member_text))
                binding.groupMemberStatus.setOnClickListener(null)
            } else {
                binding.groupMemberStatus.text = context.getString(R.string.join)
                binding.groupMemberStatus.setBackgroundResource(R.drawable.bg_group_add)
                binding.groupMemberStatus.setTextColor(ContextCompat.getColor(context, R.color.white))
                binding.groupMemberStatus.setOnClickListener {
                    val position = adapterPosition
                    if (position != RecyclerView.NO_POSITION) {
                        // Stored so updateMeGroup can patch this group's row once joined.
                        selectedGroup = groups[position]
                        addGroupMemberClickListener.invoke(groups[position])
                    }
                }
            }

            // An empty URL hides the view through invisible instead of loading anything.
            if (group.pictureUrl.isNotEmpty()) {
                binding.groupPicture.show()
                Glide.with(context)
                    .load(group.pictureUrl)
                    .apply(pictureOptions)
                    .into(binding.groupPicture)
            } else {
                binding.groupPicture.invisible()
            }

            if (group.avatarUrl.isNotEmpty()) {
                binding.groupAvatar.show()
                Glide.with(context)
                    .load(group.avatarUrl)
                    .apply(avatarOptions)
                    .into(binding.groupAvatar)
            } else {
                binding.groupAvatar.invisible()
            }

            // The transition name ties the title container to the group key, so rows with
            // different keys have distinct shared-element names.
            binding.titleContainer.transitionName = group.key
            itemView.setOnClickListener {
                val position = adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    val clickedGroup = groups[position]
                    groupClickListener.invoke(clickedGroup, binding.titleContainer)
                }
            }
        }
    }

    inner class ProgressViewHolder(private val binding: ItemProgressBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun showProgress() {
            binding.progressBar.isIndeterminate = true
        }
    }

    /**
     * Replaces all real groups, keeping the placeholder at the end while isLoading is true.
     */
    fun setGroups(groups: List<Group>) {
        this.groups.clear()
        this.groups.addAll(groups)
        // Re-adding an empty Group keeps the rule that the last entry is the placeholder while
        // isLoading is true.
        if (isLoading) {
            this.groups.add(Group())
        }
        notifyDataSetChanged()
    }

    fun appendGroups(groups: List<Group>) {
        // Dropping the placeholder before appending keeps new groups after the real ones. For
        // example, 20 groups plus the loader become 20, and 10 new groups are then notified from
        // position 20 with count 10.
        removeLoader()
        val prevCount = this.groups.size
        this.groups.addAll(groups)
        notifyItemRangeInserted(prevCount, groups.size)
    }

    fun removeLoader() {
        if (isLoading) {
            isLoading = false
            // The placeholder is always the last entry. The size check skips removal on an empty
            // list.
            val position = groups.size - 1
            if (position >= 0) {
                groups.removeAt(position)
                notifyItemRemoved(position)
            }
        }
    }

    fun showLoader() {
        if (!isLoading) {
            isLoading = true
            // An empty group at the end stands for the loading indicator
            groups.add(Group())
            notifyItemInserted(groups.size - 1)
        }
    }

    /**
     * A linear search that matches by key rather than by object identity. It returns the first
     * match, or -1 when none is found.
     */
    private fun indexOfGroup(group: Group): Int {
        for ((index, item) in groups.withIndex()) {
            if (group.key == item.key) {
                return index
            }
        }
        return -1
    }

    fun updateGroup(group: Group) {
        // Replaces the stored group that has the same key and redraws only that row. A group whose
        // key is not in the list is ignored.
        val index = indexOfGroup(group)
        if (index != -1) {
            groups[index] = group
            notifyItemChanged(index)
        }
    }

    /**
     * Expects a prior join click to have set selectedGroup. Does nothing if that group is not in the list.
     */
    fun updateMeGroup(meGroup: MeGroup) {
        // A null selectedGroup also yields -1 through the elvis operator, so nothing changes.
        val index = selectedGroup?.let { indexOfGroup(it) } ?: -1
        if (index == -1) return
        val group = groups[index]
        // The stored group is changed in place, so the next bind of that row sees the new
        // meGroupInfo.
        group.meGroupInfo = meGroup
        groups[index] = group
        notifyItemChanged(index)
    }

    override fun getItemCount(): Int = groups.size

    override fun getItemId(position: Int): Long = groups[position].id.toLong()

    // View type 1 is the loading footer, 0 a regular group
    override fun getItemViewType(position: Int): Int {
        // For example, 21 entries with isLoading true make position 20 the progress row.
        return if ((position == groups.size - 1) && isLoading) 1 else 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val binding = GroupItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                GroupViewHolder(binding)
            }
            1 -> {
                val binding = ItemProgressBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                ProgressViewHolder(binding)
            }
            else -> {
                val binding = GroupItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                GroupViewHolder(binding)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is GroupViewHolder) {
            holder.bind(groups[position])
        } else if (holder is ProgressViewHolder) {
            holder.showProgress()
        }
    }

    fun setAddGroupMemberClickListener(l: (Group) -> Unit) {
        this.addGroupMemberClickListener = l
    }

    fun setGroupClickListener(l: (Group, LinearLayout) -> Unit) {
        this.groupClickListener = l
    }
}
