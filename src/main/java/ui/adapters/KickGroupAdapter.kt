/*
 * Shows kick groups in a RecyclerView between a fixed header row and a time zone footer row.
 * setKickGroups copies the input and pads it with an empty KickGroup at each end, so the first and
 * last positions map to the header and footer types and an adapter position indexes kickGroups
 * directly. The switch enablement and the footer title are kept in the adapter, and changing
 * either redraws every row. The three click listeners are lateinit and must be set before the user
 * can tap the views that call them.
 */
package ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hitechrush.codegym.R
import app.binding.ItemKickHeaderBinding
import app.binding.KickFooterBinding
import app.binding.KickItemBinding
import ru.lanrafen.android.domain.entity.additional.KickGroup
import ru.lanrafen.android.domain.entity.schedule.Schedule

class KickGroupAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Empty until setKickGroups runs; after that it holds the caller's groups plus the two padding
     * entries.
     */
    private var kickGroups: MutableList<KickGroup> = ArrayList()

    private lateinit var clickListener: (KickGroup, Boolean) -> Unit

    private lateinit var suspendChangeListener: (KickGroup, Boolean) -> Unit

    private lateinit var timeZoneClickListener: () -> Unit

    private var suspendSwitchEnabled: Boolean = true

    private var timeZoneTitle: String = ""

    /**
     * Counts the schedules of every entry in the list, padding entries included; for example,
     * groups with 7 and 2 schedules give 9 plus whatever the two padding entries hold.
     */
    val scheduleCount: Int
        get() {
            var count = 0
            for (kick in kickGroups) {
                count += kick.schedules.size
            }
            return count
        }

    fun setKickGroups(kickGroups: List<KickGroup>) {
        this.kickGroups.clear()
        this.kickGroups.addAll(kickGroups)
        // Empty entries stand in for the header and the time zone footer
        this.kickGroups.add(0, KickGroup())
        this.kickGroups.add(KickGroup())
        notifyDataSetChanged()
    }

    /**
     * Each row applies this flag to its suspend switch when it is bound again.
     */
    fun setSuspendSwitchEnabled(enabled: Boolean) {
        suspendSwitchEnabled = enabled
        notifyDataSetChanged()
    }

    fun setClickListener(l: (KickGroup, Boolean) -> Unit) {
        clickListener = l
    }

    fun setSuspendChangeListener(l: (KickGroup, Boolean) -> Unit) {
        suspendChangeListener = l
    }

    fun setTimeZoneClickListener(l: () -> Unit) {
        timeZoneClickListener = l
    }

    fun setTimeZoneTitle(timeZoneTitle: String) {
        this.timeZoneTitle = timeZoneTitle
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = kickGroups.size

    /**
     * With 3 real groups the list has 5 entries: position 0 is the header, 4 is the footer and 1
     * to 3 are kick groups. An empty input still gives 2 rows: the header and the footer.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            return ITEM_TYPE_PLACEHOLDER
        } else if (position == kickGroups.size - 1) {
            return ITEM_TYPE_TIME_ZONE
        }
        return ITEM_TYPE_KICK_GROUP
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The header holder has nothing to bind.
        if (holder is KickGroupViewHolder) {
            holder.bind(kickGroups[position])
        } else if (holder is TimeZoneViewHolder) {
            holder.bindTimeZone()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        if (viewType == ITEM_TYPE_PLACEHOLDER) {
            return PlaceholderViewHolder(ItemKickHeaderBinding.inflate(inflater, parent, false))
        } else if (viewType == ITEM_TYPE_TIME_ZONE) {
            return TimeZoneViewHolder(KickFooterBinding.inflate(inflater, parent, false))
        }
        return KickGroupViewHolder(KickItemBinding.inflate(inflater, parent, false))
    }

    inner class PlaceholderViewHolder(private val binding: ItemKickHeaderBinding) :
        RecyclerView.ViewHolder(binding.getRoot())

    inner class TimeZoneViewHolder(private val binding: KickFooterBinding) :
        RecyclerView.ViewHolder(binding.getRoot()) {
        fun bindTimeZone() {
            binding.timeZoneTitle.setText(timeZoneTitle)
            binding.timeZoneContainer.setOnClickListener(View.OnClickListener { this.onTimeZoneClick(it) })
        }

        private fun onTimeZoneClick(view: View) {
            timeZoneClickListener.invoke()
        }
    }

    inner class KickGroupViewHolder(private val binding: KickItemBinding) :
        RecyclerView.ViewHolder(binding.getRoot()) {
        private val context: Context

        init {
            this.context = binding.getRoot().context
        }

        fun bind(kickGroup: KickGroup) {
            val schedules = kickGroup.schedules
            // The time comes from the first schedule only, so every real group needs at least one
            // schedule.
            val sch: Schedule = schedules.get(0)
            // Minutes are padded to two digits: 9 hours and 5 minutes show as "9:05".
            binding.kickGroup.setTime(String.format("%d:%02d", sch.hours, sch.minutes))
            binding.kickGroup.suspendKickGroupSwitch.setEnabled(suspendSwitchEnabled)
            // A checked switch means the group is active, so it shows the inverse of isSuspend.
            binding.kickGroup.suspendKickGroupSwitch.setChecked(!kickGroup.isSuspend)

            val builder = StringBuilder()
            // Seven schedules are shown as "every day". Otherwise each schedule adds its day label
            // in list order, so MONDAY then FRIDAY gives the Monday label followed by the Friday
            // label, and unknown values add nothing.
            if (schedules.size == 7) {
                builder.append(context.getString(R.string.item_kick_everyday))
                if (kickGroup.isSuspend) {
                    builder.append(" | ").append(context.getString(R.string.item_kick_disabled)
                    )
                }
            } else {
                for (day in schedules) {
                    when (day.dayOfWeek) {
                        "MONDAY" -> builder.append(context.getString(R.string.item_kick_monday))
                        "TUESDAY" -> builder.append(context.getString(R.string.item_kick_tuesday))
                        "WEDNESDAY" -> builder.append(context.getString(R.string.item_kick_wednesday))
                        "THURSDAY" -> builder.append(context.getString(R.string.item_kick_thursday))
                        "FRIDAY" -> builder.append(context.getString(R.string.item_kick_friday))
                        "SATURDAY" -> builder.append(context.getString(R.string.item_kick_saturday))
                        "SUNDAY" -> builder.append(context.getString(R.string.item_kick_sunday))
                        else -> {}
                    }
                }
                if (kickGroup.isSuspend) {
                    builder.append("| ").append(context.getString(R.string.item_kick_disabled)
                    )
                }
            }

            binding.kickGroup.setDays(builder.toString())
            binding.kickGroup.suspendKickGroupSwitch.setOnClickListener(View.OnClickListener { this.onSuspendSwitchClick(it) })

            // Reads the group from the adapter position when the tap happens instead of capturing
            // it at bind time. Taps are ignored while the row has no position.
            binding.kickGroup.setOnClickListener { checked: Boolean ->
                val pos = getAdapterPosition()
                if (pos != RecyclerView.NO_POSITION) {
                    clickListener.invoke(kickGroups[pos], checked)
                }
            }
        }

        private fun onSuspendSwitchClick(view: View) {
            val pos = getAdapterPosition()
            if (pos != RecyclerView.NO_POSITION) {
                // Sends the negation of the switch's checked state, which matches bind, where
                // checked means not suspended.
                suspendChangeListener.invoke(kickGroups[pos], !binding.kickGroup.suspendKickGroupSwitch.isChecked)
            }
        }
    }

    /**
     * The three view types only need distinct values; onCreateViewHolder and getItemViewType must
     * use the same constants.
     */
    companion object {
        private val ITEM_TYPE_KICK_GROUP: Int = 0
        private val ITEM_TYPE_PLACEHOLDER: Int = 2
        private val ITEM_TYPE_TIME_ZONE: Int = 3
    }
}
