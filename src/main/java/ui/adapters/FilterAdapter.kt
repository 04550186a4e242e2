/*
 * Shows a list of filter entries with a check mark and treats them as a single choice. The adapter
 * changes isChecked on the FilterItem objects it was given, so the caller's items hold the same
 * state. Tapping a row clears every check, checks the tapped item, reports the adapter position to
 * the listener and redraws the whole list. select and clearSelection let callers change the checks
 * from outside.
 */
package ui.adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.android.ext.invisible
import app.android.ext.show
import app.binding.FilterItemBinding
import ru.lanrafen.android.domain.entity.additional.FilterItem

/**
 * Adapter for filter items
 */
class FilterAdapter : RecyclerView.Adapter<FilterAdapter.FilterViewHolder>() {
    private val items = mutableListOf<FilterItem>()



    /**
     * Must be set through setListener before the first tap; otherwise the click throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var listener: (Int) -> Unit

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(filterItems: List<FilterItem>) {
        items.clear()
        items.addAll(filterItems)
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun select(position: Int) {
        // -1 means nothing to select. select adds a check without clearing the others, so
        // clearSelection has to run first if only one check should remain.
        if (position != -1) {
            items[position].isChecked = true
            notifyDataSetChanged()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun clearSelection() {
        for (item in items) {
            if (item.isChecked) {
                item.isChecked = false
            }
        }
        notifyDataSetChanged()
    }

    fun setListener(l: (Int) -> Unit) {
        listener = l
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterViewHolder {
        val binding = FilterItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return FilterViewHolder(binding)
    }

    override fun onBindViewHolder(holder: FilterViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
    }

    inner class FilterViewHolder(private val binding: FilterItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(filterItem: FilterItem) {
            binding.filterTitle.text = filterItem.title

            if (filterItem.isChecked) binding.filterChecked.show()
            else binding.filterChecked.invisible()

            // The click listener is replaced on each bind so that its closure captures the item
            // this holder currently shows.
            itemView.setOnClickListener { view: View ->
                handleClick(this@FilterAdapter, filterItem, this@FilterViewHolder, view)
            }
        }

        private fun handleClick(
            adapter: FilterAdapter,
            filterItem: FilterItem,
            holder: FilterViewHolder,
            view: View
        ) {
            for (item in adapter.items) {
                if (item.isChecked) {
                    item.isChecked = false
                }
            }
            // The loop above has just unchecked this item, so the toggle always leaves it checked.
            filterItem.isChecked = !filterItem.isChecked

            // The position is read at click time; NO_POSITION skips the callback, but the list is
            // still redrawn.
            val position = holder.adapterPosition
            if (position != RecyclerView.NO_POSITION) {
                adapter.listener(position)
            }

            adapter.notifyDataSetChanged()
        }
    }
}
