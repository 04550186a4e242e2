/*
 * Feeds an ExpandableListView with section titles as groups and the chats filed under each title
 * as children. A child is found by using the title at a group position as the key into the chat
 * map, so titles and map keys must match, and a title with no entry shows zero children. setData
 * swaps both collections and redraws the whole list. Rows are recycled through convertView, so
 * each child bind resets its click handlers, background, star and chip.
 */
package ui.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.avatar.AvatarOptions
import com.bumptech.glide.Glide
import com.hitechrush.codegym.R
import app.android.ext.hide
import app.android.ext.inflate
import app.android.ext.show
import ru.lanrafen.android.domain.entity.groups.Group

class ChatExpandableAdapter(
    private var titles: List<String>,
    private var chats: Map<String, List<Group>>
) : BaseExpandableListAdapter() {

    /**
     * Built once and applied to every avatar load, so all rows share the same Glide options.
     */
    private val placeholderOptions = AvatarOptions.defaultDiskCache()
    /**
     * Both listeners are lateinit, so a tap before the matching setter was called throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var groupClickListener: (Group) -> Unit
    private lateinit var groupMemberClickListener: (Group) -> Unit
    /**
     * -1 means no chat is highlighted; otherwise getChildView compares it with each chat's id.
     */
    private var selectedGroupId = -1

    fun setGroupClickListener(l: (Group) -> Unit) {
        groupClickListener = l
    }

    fun setGroupMemberClickListener(l: (Group) -> Unit) {
        groupMemberClickListener = l
    }

    fun setData(titles: List<String>, chats: Map<String, List<Group>>) {
        this.titles = titles
        this.chats = chats
        notifyDataSetChanged()
    }

    private fun onChatClick(group: Group, view: View?) {
        groupClickListener.invoke(group)
    }

    private fun onChatStarClick(group: Group, view: View?) {
        groupMemberClickListener.invoke(group)
    }

    /**
     * Returns null when the title has no list in the map, and throws for positions outside titles
     * or the list.
     */
    override fun getChild(groupPosition: Int, childPosition: Int): Any? {
        return chats[titles[groupPosition]]?.get(childPosition)
    }

    /**
     * Ids are plain positions, which agrees with hasStableIds returning false.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        // The cast needs a non-null chat, so getChildrenCount must report counts that match the
        // map.
        val group = getChild(groupPosition, childPosition) as Group
        // Reuses the recycled row when one is given; otherwise it inflates a new one and needs a
        // non-null parent.
        val view = convertView ?: parent!!.inflate(R.layout.item_chat_name)

        val chatTitle = view.findViewById<TextView>(R.id.chatName)
        chatTitle.text = group.title

        val chatImage = view.findViewById<ImageView>(R.id.chatImage)
        Glide.with(view).load(group.avatarUrl).apply(placeholderOptions).into(chatImage)

        val chatBackground = view.findViewById<View>(R.id.chatBackground)
        // Set on every bind so a recycled row reports the chat it shows now, not the one it showed
        // before.
        chatBackground.setOnClickListener { v -> onChatClick(group, v) }

        // Both branches set a color because a recycled row would otherwise keep the previous
        // chat's highlight.
        if (selectedGroupId != -1 && selectedGroupId == group.id) {
            chatBackground.setBackgroundColor(ContextCompat.getColor(view.context, R.color.item_chat_selected_background))
        } else {
            chatBackground.setBackgroundColor(ContextCompat.getColor(view.context, R.color.chatItemNameBackground))
        }

        val chatStar = view.findViewById<ImageView>(R.id.chatStar)
        chatStar.setOnClickListener { v -> onChatStarClick(group, v) }

        val newCommentsChip = view.findViewById<TextView>(R.id.newCommentsChip)
        // Members with unread comments get a count chip in place of the star, other members a
        // filled star and non-members an outlined one. For example, 3 new comments hides the star
        // and shows the chip with "3". Each branch sets the visibility of both views, so no
        // recycled state carries over.
        if (group.isGroupMember()) {
            if (group.hasNewComments()) {
                // Falls back to 0 when the discussion info is missing.
                val count = group.userDiscussionInfo?.newCommentsCount ?: 0
                chatStar.hide()
                newCommentsChip.show()
                newCommentsChip.text = count.toString()
            } else {
                chatStar.show()
                newCommentsChip.hide()
                chatStar.setBackgroundResource(R.drawable.ic_star_fill_chat)
            }
        } else {
            chatStar.show()
            newCommentsChip.hide()
            chatStar.setBackgroundResource(R.drawable.ic_star_border_chat)
        }

        return view
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        // A title with no map entry gives an empty section rather than an error.
        return chats[titles[groupPosition]]?.size ?: 0
    }

    override fun getGroup(groupPosition: Int): Any? {
        return titles[groupPosition]
    }

    override fun getGroupCount(): Int {
        return titles.size
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getGroupView(
        groupPosition: Int,
        isExpanded: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        val title = getGroup(groupPosition) as String
        // Same recycling rule as child rows: reuse convertView or inflate the title layout.
        val view = convertView ?: parent!!.inflate(R.layout.item_chat_title)
        val chatTitle = view.findViewById<TextView>(R.id.chatTitle)
        chatTitle.text = title

        val expandableIndicator = view.findViewById<ImageView>(R.id.expandableIndicator)
        // The arrow points up while the section is open and down while it is closed.
        if (isExpanded) {
            expandableIndicator.setImageResource(R.drawable.ic_chat_arrow_up)
        } else {
            expandableIndicator.setImageResource(R.drawable.ic_chat_arrow_down)
        }

        return view
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }
}
