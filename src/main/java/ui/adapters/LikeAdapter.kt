/*
 * Shows a list of LikeItem rows, whose titles are string resource ids and icons are drawable
 * resource ids, and passes a tapped item to a listener. addItems appends and redraws everything.
 * Each holder binds its item and sets or clears its click handler depending on whether the item's
 * status is empty.
 */
package ui.adapters

import android.view.LayoutInflater
import android.view.View
import app.android.ext.invisible
import app.android.ext.show
import app.binding.ItemLikeBinding

class LikeAdapter :
    androidx.recyclerview.widget.RecyclerView.Adapter<LikeAdapter.LikeViewHolder>() {
    private val items: MutableList<ru.lanrafen.android.domain.entity.additional.LikeItem> = mutableListOf()
    /**
     * Must be set with setListener before a visible row is tapped, or reading this lateinit
     * property throws.
     */
    private lateinit var listener: (ru.lanrafen.android.domain.entity.additional.LikeItem) -> Unit

    /**
     * Appends without clearing, so calling it twice with the same items shows them twice.
     */
    fun addItems(likeItems: List<ru.lanrafen.android.domain.entity.additional.LikeItem>) {
        this.items.addAll(likeItems)
        this.notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: LikeViewHolder, position: Int) {
        holder.bind(this.items[position])
    }

    override fun onCreateViewHolder(parent: android.view.ViewGroup, viewType: Int): LikeViewHolder {
        return LikeViewHolder(
            ItemLikeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    fun setListener(listener: (ru.lanrafen.android.domain.entity.additional.LikeItem) -> Unit) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return this.items.size
    }

    inner class LikeViewHolder(private val binding: ItemLikeBinding) :
        androidx.recyclerview.widget.RecyclerView.ViewHolder(binding.root) {
        private val context = binding.root.context

        /**
         * The position is read at click time, and NO_POSITION is skipped, so a row being removed
         * does not index the list.
         */
        private fun onItemClicked(holder: LikeViewHolder, adapter: LikeAdapter, view: View) {
            val position: Int = holder.adapterPosition
            if (position != androidx.recyclerview.widget.RecyclerView.NO_POSITION) {
                adapter.listener(adapter.items[position])
            }
        }

        fun bind(likeItem: ru.lanrafen.android.domain.entity.additional.LikeItem) {
            // Items with an empty status are hidden and lose their click handler; show() undoes a
            // hide left on a recycled holder.
            if (likeItem.status.isNotEmpty()) {
                this.itemView.show()
                this.binding.likeTitle.text = this.context.getString(likeItem.title)
                this.binding.likeIcon.setBackgroundResource(likeItem.icon)
                this.itemView.setOnClickListener { itemView -> onItemClicked(this, this@LikeAdapter, itemView) }
            } else {
                this.itemView.invisible()
                this.itemView.setOnClickListener(null)
            }
        }
    }
}
