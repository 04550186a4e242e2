/*
 * Displays quest levels in a RecyclerView, one row per level, showing its title, lesson progress,
 * level number, status icon and optional picture. setQuestLevels replaces the backing list, and
 * getItemCount caps the visible rows at six until toggleShowAll expands them. Binding records the
 * first row view it ever binds and exposes it through firstView. A click resolves the row's
 * current adapter position and hands that level to the listener, so setListener must run before
 * any row is tapped.
 */
package ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.android.ext.invisible
import app.android.ext.show
import app.binding.ItemLevelBinding
import app.errors2.ViewStateHelper
import com.bumptech.glide.Glide
import com.hitechrush.codegym.R
import java.util.Locale
import ru.lanrafen.android.domain.entity.quests.QuestLevel

class QuestLevelAdapter : RecyclerView.Adapter<QuestLevelAdapter.ViewHolder>() {

    /**
     * Being lateinit, a click before setListener throws UninitializedPropertyAccessException.
     */
    private lateinit var listener: (QuestLevel) -> Unit

    private val items: MutableList<QuestLevel> = mutableListOf()
    /**
     * Replaces all levels and refreshes every row, since no diffing is done.
     */
    fun setQuestLevels(questLevels: List<QuestLevel>) {
        items.clear()
        items.addAll(questLevels)
        notifyDataSetChanged()
    }

    fun setListener(l: (QuestLevel) -> Unit) {
        listener = l
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ItemLevelBinding.inflate(inflater, parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Set only once and never cleared, so the recycled view may later show a different
        // position.
        if (firstView == null) {
            firstView = holder.itemView
        }
        holder.bind(items[position])
    }

    private var showAll = false

    var firstView: View? = null
        private set

    // Collapsed list shows at most six levels
    override fun getItemCount(): Int {
        // With 10 levels, collapsed returns 6 and expanded returns 10; with 4 levels, it returns 4
        // either way.
        return if (showAll || items.size < 6) items.size else 6
    }

    inner class ViewHolder(private val binding: ItemLevelBinding) : RecyclerView.ViewHolder(binding.root) {

        private val context: Context = binding.root.context

        fun bind(questLevel: QuestLevel) {
            binding.levelTitle.text = questLevel.title
            binding.levelProgressState.text = String.format(
                Locale.getDefault(), "%d/%d ",
                questLevel.userLesson, questLevel.lessonsCount)

            binding.levelCount.text = String.format(
                Locale.getDefault(), "%s %d ",
                context.getString(R.string.level_capital), questLevel.level)

            // 5/5 picks the complete drawable and 3/5 picks the progress one; 0/0 also counts as
            // complete.
            if (questLevel.userLesson == questLevel.lessonsCount){
                binding.levelProgress.progressDrawable = ContextCompat.getDrawable(context, R.drawable.pb_state_complete)
            }
            else{
                binding.levelProgress.progressDrawable = ContextCompat.getDrawable(context, R.drawable.pb_state_progress)
            }

            // Max is set before progress so the new progress is not clamped to a smaller max left
            // from a recycled row.
            binding.levelProgress.max = questLevel.lessonsCount
            binding.levelProgress.progress = questLevel.userLesson

            // Re-shown on every bind because a recycled row may have been hidden by the else
            // branch below.
            binding.levelStatusIcon.show()
            // Only "UNAVAILABLE" disables these four views; the title and progress bar stay
            // unaffected.
            ViewStateHelper.setDisabled(binding.levelPicture, questLevel.userStatus == "UNAVAILABLE")
            ViewStateHelper.setDisabled(binding.levelCount, questLevel.userStatus == "UNAVAILABLE")
            ViewStateHelper.setDisabled(binding.levelProgressState, questLevel.userStatus == "UNAVAILABLE")
            ViewStateHelper.setDisabled(binding.levelStatusIcon, questLevel.userStatus == "UNAVAILABLE")

            when(questLevel.userStatus){
                "UNAVAILABLE" -> binding.levelStatusIcon.setBackgroundResource(R.drawable.ic_unavailable)
                "COMPLETED" -> binding.levelStatusIcon.setBackgroundResource(R.drawable.ic_completed)
                "IN_PROGRESS" -> binding.levelStatusIcon.setBackgroundResource(R.drawable.ic_progress)
                "AVAILABLE" -> binding.levelStatusIcon.setBackgroundResource(R.drawable.ic_available)
                else -> binding.levelStatusIcon.invisible()
            }

            // An empty URL hides the picture while keeping its space, so rows stay aligned.
            if (questLevel.pictureUrl.isNotEmpty()) {
                binding.levelPicture.show()
                Glide.with(context)
                    .load(questLevel.pictureUrl)
                    .into(binding.levelPicture)
            } else {
               binding.levelPicture.invisible()
            }

            itemView.setOnClickListener(this::onItemClicked)
        }

        private fun onItemClicked(view: View) {
            // NO_POSITION is returned while the row is being removed or a data change awaits
            // layout, so such clicks are ignored.
            val position = adapterPosition
            if (position != RecyclerView.NO_POSITION) {
                listener(items[position])
            }
        }
    }

    override fun getItemId(position: Int): Long {
        // Converts the level's id to the Long that RecyclerView expects.
        return items[position].id.toLong()
    }

    /**
     * The full refresh lets the row count switch between six and the complete list.
     */
    fun toggleShowAll() {
        showAll = !showAll
        notifyDataSetChanged()
    }

}
