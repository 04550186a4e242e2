/*
 * Lists time zone strings from a fixed array and reports each tap with the tapped position and its
 * string. The listener is lateinit, so setClickListener must run before any row is clicked.
 */
package ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemTimeZoneBinding

class TimeZoneAdapter(
    private val timeZones: Array<String>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private lateinit var clickListener: (Int, String) -> Unit

    inner class TimeZoneViewHolder(private val binding: ItemTimeZoneBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bindTimeZone(timeZone: String) {
            binding.timeZone.text = timeZone
            itemView.setOnClickListener {
                // The position is read at click time and the string is looked up in timeZones. The
                // click is skipped when the holder has no position.
                val position = adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    clickListener.invoke(position, timeZones[position])
                }
            }
        }
    }

    fun setClickListener(l: (Int, String) -> Unit) {
        this.clickListener = l
    }

    override fun getItemCount(): Int = timeZones.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimeZoneViewHolder {
        val binding = ItemTimeZoneBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TimeZoneViewHolder(binding)
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates TimeZoneViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as TimeZoneViewHolder).bindTimeZone(timeZones[position])
    }
}
