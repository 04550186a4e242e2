/*
 * Shows notifications in a RecyclerView with an optional loading row at the end for paged loading,
 * and passes tapped notifications to a callback. The loading row is a placeholder Notification
 * appended to the same list, and loadingShown marks that the last entry is that placeholder.
 * showLoading adds the placeholder, appendNotifications removes it before adding the next page,
 * and setNotifications replaces everything and clears the flag. updateNotification changes single
 * items in place, matched by id.
 */
package ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.android.ext.formatDateTime
import app.android.ext.hide
import app.android.ext.show
import app.binding.ItemProgressBinding
import app.binding.NotificationItemBinding
import ru.lanrafen.android.domain.entity.notification.Notification

class NotificationAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    
    private lateinit var notificationClickListener: (Notification) -> Unit
    private var notifications = mutableListOf<Notification>()

    /**
     * This is true only while the last list entry is the placeholder added by showLoading.
     */
    private var loadingShown = false

    fun setNotificationClickListener(l: (Notification) -> Unit) {
            notificationClickListener = l
    }

    fun appendNotifications(notifications: List<Notification>) {
        // The placeholder is removed first so the new page follows the real items. For example, 10
        // items plus the placeholder become 10, and then 10 new items are reported as 10 inserted
        // at position 10.
        hideLoading()
        val currentItemCount = this.notifications.size
        this.notifications.addAll(notifications)
        notifyItemRangeInserted(currentItemCount, notifications.size)
    }

    fun hideLoading() {
        if (loadingShown) {
            loadingShown = false
            // showLoading appends the placeholder at the end, so the last entry is the one
            // removed.
            val index = notifications.size - 1
            if (index >= 0) {
                notifications.removeAt(index)
                notifyItemRemoved(index)
                notifyItemRangeChanged(index, index)
            }
        }
    }

    fun setNotifications(notifications: List<Notification>) {
        this.notifications.clear()
        // Clearing the list also drops any placeholder, so the flag is reset to match.
        loadingShown = false
        this.notifications.addAll(notifications)
        notifyDataSetChanged()
    }

    fun showLoading() {
        if (!loadingShown) {

            loadingShown = true
            // Placeholder item shown as the loading row
            notifications.add(
                Notification()
            )
            notifyItemInserted(notifications.size - 1)
        }
    }

    fun updateNotification(notification: Notification) {
        val index = indexOfId(notification)
        // Notifications whose id is not in the list are ignored.
        if (index != -1) {
            notifications[index] = notification
            notifyItemChanged(index)
        }
    }

    /**
     * Scans the list in order and returns the index of the first entry with the same id, or -1 if
     * there is none.
     */
    private fun indexOfId(notification: Notification): Int {
        notifications.forEachIndexed { index, item ->
            if (notification.id == item.id) {
                return index
            }
        }
        return -1
    }

    override fun getItemId(position: Int) = notifications[position].id.toLong()

    override fun getItemCount(): Int = notifications.size

    override fun getItemViewType(position: Int): Int {
        // Only the last position gets type 1 (the progress row), and only while loading is shown;
        // every other position gets type 0.
        return if (position != notifications.size - 1 || !loadingShown) {
            0
        } else {
            1
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Unknown view types fall back to the notification layout.
        return when (viewType) {
            0 -> {
                val binding = NotificationItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                NotificationHolder(binding)
            }
            1 -> {
                val binding = ItemProgressBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                NotificationProgressHolder(binding)
            }
            else -> {
                val binding = NotificationItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                NotificationHolder(binding)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is NotificationHolder -> holder.bind(notifications[position])
            is NotificationProgressHolder -> holder.bindLoading()
        }
    }

    inner class NotificationHolder(private val binding: NotificationItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(notification: Notification) {
            // Mark isRead notification
            if (notifications[bindingAdapterPosition].isRead == true) {
                binding.readMarkImageView.hide()
            } else {
                binding.readMarkImageView.show()
            }

            binding.titleNotification.text = notification.title
            binding.notificationDate.text = formatDateTime(notification.time)

            itemView.setOnClickListener { v ->
                val position = bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    notificationClickListener.invoke(notifications[position])
                }
            }
        }
    }

    inner class NotificationProgressHolder(
        private val binding: ItemProgressBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bindLoading() {
            binding.progressBar.isIndeterminate = true
        }
    }
}
