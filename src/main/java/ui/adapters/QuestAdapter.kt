/*
 * Shows each quest as a card with its title, an optional picture, a completed/total counter with a
 * progress bar, a status icon and a nested list of its levels. setQuests copies the given entries
 * into the adapter's own list and redraws every row. Each bind builds a fresh QuestLevelAdapter
 * for that row. A tap on a level goes back through the row's current position to the listener
 * given to setListener, paired with that row's quest. The toggle button rotates first, and only
 * when the rotation ends does it call toggleShowAll on that row's level adapter.
 */
package ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.android.ext.invisible
import app.android.ext.show
import app.binding.QuestItemBinding
import app.widget.ext.addDividerAlt
import com.bumptech.glide.Glide
import com.hitechrush.codegym.R
import java.util.Locale
import ru.lanrafen.android.domain.entity.additional.QuestWithLevels
import ru.lanrafen.android.domain.entity.quests.Quest
import ru.lanrafen.android.domain.entity.quests.QuestLevel
import ru.lanrafen.android.widgets.recycler.DynamicLinearLayoutManager

class QuestAdapter : RecyclerView.Adapter<QuestAdapter.QuestViewHolder>() {


    /**
     * Must be set through setListener before any level is tapped; reading this lateinit property
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var listener: ((Quest, QuestLevel) -> Unit)
    /**
     * Null until a row is bound at position 0 while expanded is true; each such rebind replaces
     * it, and getExpandedView reads it.
     */
    private var expandedAdapter: QuestLevelAdapter? = null
    private var expanded = false
    private var quests: MutableList<QuestWithLevels> = mutableListOf()

    override fun onBindViewHolder(holder: QuestViewHolder, position: Int) {
        holder.bind(quests[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuestViewHolder {
        val binding =
            QuestItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return QuestViewHolder(binding)
    }

    /**
     * The passed entries are copied into the adapter's own list, so later changes to the caller's
     * list are not seen until the next call.
     */
    fun setQuests(questWithLevels: MutableList<QuestWithLevels>) {
        quests.clear()
        quests.addAll(questWithLevels)
        notifyDataSetChanged()
    }

    /**
     * While set, the level list bound at position 0 is kept for getExpandedView.
     */
    fun setExpanded(expanded: Boolean) {
        this.expanded = expanded
    }

    fun setListener(l: (Quest, QuestLevel) -> Unit) {
        listener = l
    }

    override fun getItemCount(): Int = quests.size

    override fun getItemId(position: Int): Long = quests[position].quest.id.toLong()

    inner class QuestViewHolder(private val binding: QuestItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        private val context = binding.root.context

        fun bind(questWithLevels: QuestWithLevels) {
            val quest = questWithLevels.quest
            binding.questTitle.text = quest.title
            // The picture is shown again on each bind that has a URL, because a recycled row may
            // have hidden it.
            if (quest.pictureUrl.isNotEmpty()) {
                binding.questPicture.show()
                Glide.with(context).load(quest.pictureUrl).into(binding.questPicture)
            } else binding.questPicture.invisible()

            // Example: 3 of 5 levels gives the text "3/5 " with its trailing space.
            binding.questProgressState.text =
                String.format(
                    Locale.getDefault(),
                    "%d/%d ",
                    quest.levelsCompleted,
                    quest.levelsCount
                )
            // Equal counts pick the complete drawable, and this includes a quest with 0 of 0
            // levels; 3 of 5 keeps the in-progress drawable.
            if (quest.levelsCompleted == quest.levelsCount) {
                binding.questProgress.progressDrawable = ContextCompat.getDrawable (
                    context,
                    R.drawable.pb_state_complete
                )
            } else {
                binding.questProgress.progressDrawable = ContextCompat.getDrawable(
                    context,
                    R.drawable.pb_state_progress
                )
            }
            // max is set before progress so the new value is not clamped to a smaller max left
            // over from a recycled row.
            binding.questProgress.max = quest.levelsCount
            binding.questProgress.progress = quest.levelsCompleted
            // Shown first because an unknown status on an earlier bind of this recycled view may
            // have hidden it; only the four listed statuses keep it visible.
            binding.questStatusIcon.show()
            when (quest.userStatus) {
                "IN_PROGRESS" -> binding.questStatusIcon.setBackgroundResource(R.drawable.ic_progress)
                "COMPLETED" -> binding.questStatusIcon.setBackgroundResource(R.drawable.ic_completed)
                "UNAVAILABLE" -> binding.questStatusIcon.setBackgroundResource(R.drawable.ic_unavailable)
                "AVAILABLE" -> binding.questStatusIcon.setBackgroundResource(R.drawable.ic_available)
                else -> {
                    binding.questStatusIcon.invisible()
                }
            }

            // A new level adapter is built on every bind, so the nested list and its tap handler
            // always belong to this row's quest.
            val levelsAdapter = QuestLevelAdapter().apply {
                setHasStableIds(true)
            }
            with(binding.levelsList) {
                layoutManager = DynamicLinearLayoutManager(this@QuestViewHolder.context)
                adapter = levelsAdapter
                // Rows are recycled, so the divider is added only once per list.
                if (itemDecorationCount == 0) addDividerAlt()
                levelsAdapter.setListener {
                    // The position is read when the level is tapped, not when the row is bound, so
                    // the quest matches the row's current place; NO_POSITION means the row has no
                    // item now.
                    val pos = adapterPosition
                    if (pos != RecyclerView.NO_POSITION) {
                        val questItem = quests[pos].quest
                        listener(questItem, it)
                    }
                }
                levelsAdapter.setQuestLevels(questWithLevels.levels)
                // Only a bind at position 0 while expanded is set replaces expandedAdapter; binds
                // at other positions leave it as it is.
                if (expanded && adapterPosition == 0) expandedAdapter = levelsAdapter
            }

            binding.toggleLevels.setOnClickListener {
                // Pivot type 1 with 0.5 on both axes turns the button about its own centre, from 0
                // to 180 degrees in 200 ms. fillAfter keeps the final angle, and each click starts
                // again from 0.
                val anim: Animation =
                    RotateAnimation(0F, 180F, 1, 0.5F, 1, 0.5F)
                anim.duration = 200
                anim.fillAfter = true
                anim.interpolator = LinearInterpolator()
                anim.setAnimationListener(QuestAnimationListener(levelsAdapter))
                binding.toggleLevels.startAnimation(anim)
            }

        }

        // Holds back the level-list toggle until the rotation finishes; the other two callbacks do
        // nothing.
        inner class QuestAnimationListener(
            private val levelAdapter: QuestLevelAdapter
        ) : Animation.AnimationListener {

            override fun onAnimationEnd(p0: Animation) {
                levelAdapter.toggleShowAll()
            }

            override fun onAnimationRepeat(p0: Animation) {}

            override fun onAnimationStart(p0: Animation) {}

        }

    }

    /**
     * Returns null until a row has been bound at position 0 while expanded is set; after that it
     * returns the firstView of that row's level adapter.
     */
    fun getExpandedView(): View? = expandedAdapter?.firstView

}
