/*
 * Feeds a RecyclerView with three kinds of row held in one list of Lecture entries: a quest-level
 * header at position 0 when a quest level is set, lecture rows, and a trailing loading spinner
 * while a placeholder is shown. getItemViewType picks the kind from questLevel and
 * showingPlaceholder. onCreateViewHolder inflates the matching binding, and onBindViewHolder hands
 * the entry or the quest level to that holder. Blank Lecture() entries fill the header and spinner
 * slots, so list indices equal adapter positions. The list is changed through the replace, append,
 * update and placeholder methods, which tell RecyclerView what changed.
 */
package ui.adapters

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import androidx.core.content.ContextCompat
import app.android.ext.roundToHalf
import app.android.ext.fromHtmlText
import app.android.ext.invisible
import app.android.ext.loadIntoView
import app.android.ext.show
import app.android.ext.tintRatingBar
import app.avatar.AvatarOptions
import app.binding.ItemLectureBinding
import app.binding.ItemProgressBinding
import app.binding.LevelItemBinding
import app.errors2.getTeacherAvatar
import com.bumptech.glide.Glide
import com.hitechrush.codegym.R
import com.bumptech.glide.request.RequestOptions
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import java.util.Locale

class LectureAdapter :
    androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {
    private val requestOptions: RequestOptions = run {
        AvatarOptions.defaultDiskCache()
    }
    /**
     * Backing list for all rows. It may hold a blank Lecture() at index 0 as the header slot and
     * another at the end as the spinner slot.
     */
    private val lectures: MutableList<ru.lanrafen.android.domain.entity.lectures.Lecture> = mutableListOf()
    /**
     * Read by both holders' bind methods; when false, rows appear without the slide-in animation.
     */
    private var animateItems: Boolean = true
    /**
     * When non-null, position 0 is drawn as the level header instead of a lecture row.
     */
    private var questLevel: ru.lanrafen.android.domain.entity.quests.QuestLevel? = null
    /**
     * Must be set through setClickListener before any lecture row is tapped, or reading this
     * lateinit property throws.
     */
    private lateinit var clickListener: (ru.lanrafen.android.domain.entity.lectures.Lecture) -> Unit
    /**
     * Handed to loadIntoView as the header cover's click callback; null means cover taps do
     * nothing.
     */
    var coverClickListener: (() -> Unit)? = null
    /**
     * True while the last list entry is the blank spinner entry added by addPlaceholder. It blocks
     * a second spinner entry and tells removePlaceholder that the last entry may be dropped.
     */
    private var showingPlaceholder: Boolean = false

    override fun getItemCount(): Int {
        return this.lectures.size
    }
    override fun getItemId(pos: Int): Long {
        return this.lectures[pos].id.toLong()
    }

    /**
     * Unlike setQuestLevel, this redraws every row, so the header picks up the new level at once.
     */
    fun updateQuestLevel(questLevel: ru.lanrafen.android.domain.entity.quests.QuestLevel) {
        this.questLevel = questLevel
        this.notifyDataSetChanged()
    }

    /**
     * Clearing the list also drops any spinner entry, so the flag is reset before the new entries
     * go in.
     */
    fun replaceLectures(lectures: List<ru.lanrafen.android.domain.entity.lectures.Lecture>) {
        this.lectures.clear()
        this.showingPlaceholder = false
        this.lectures.addAll(lectures)
        this.notifyDataSetChanged()
    }

    /**
     * Prepends a blank Lecture as the header slot. It is drawn as the level header only while
     * questLevel is non-null, otherwise as an ordinary lecture row.
     */
    fun replaceLecturesWithHeader(lectures: List<ru.lanrafen.android.domain.entity.lectures.Lecture>) {
        val list = lectures.toMutableList()
        list.add(0, ru.lanrafen.android.domain.entity.lectures.Lecture())
        this.replaceLectures(list)
    }

    /**
     * The blank entry goes at the front of the appended batch, so it lands at position 0 only if
     * the adapter was empty; with 6 entries already shown it becomes position 6.
     */
    fun addLecturesWithHeader(lectures: List<ru.lanrafen.android.domain.entity.lectures.Lecture>) {
        val list = lectures.toMutableList()
        list.add(0, ru.lanrafen.android.domain.entity.lectures.Lecture())
        this.appendLectures(list)
    }

    fun setClickListener(listener: (ru.lanrafen.android.domain.entity.lectures.Lecture) -> Unit) {
        this.clickListener = listener
    }

    /**
     * Appends a blank entry for the spinner row; a second call while one is shown does nothing.
     */
    fun addPlaceholder() {
        if (!this.showingPlaceholder) {
            this.showingPlaceholder = true
            this.lectures.add(ru.lanrafen.android.domain.entity.lectures.Lecture())
            this.notifyItemInserted(this.lectures.size - 1)
        }
    }

    /**
     * Linear search by key, so an updated copy of a lecture matches its old entry; returns the
     * first match or -1.
     */
    private fun indexOfLecture(lecture: ru.lanrafen.android.domain.entity.lectures.Lecture): Int {
        for ((i, l) in this.lectures.withIndex()) {
            if (lecture.key == l.key) {
                return i
            }
        }
        return -1
    }

    /**
     * Entries with no matching key are ignored, so a lecture that is not already listed cannot be
     * added this way.
     */
    fun updateLecture(lecture: ru.lanrafen.android.domain.entity.lectures.Lecture) {
        val index: Int = this.indexOfLecture(lecture)
        if (index != -1) {
            this.lectures[index] = lecture
            this.notifyItemChanged(index)
        }
    }

    /**
     * Drops the spinner entry first so new lectures go after the real data. With 9 lectures plus a
     * spinner, the spinner is removed, start becomes 9, and 5 new lectures are announced as
     * positions 9 to 13.
     */
    fun appendLectures(lectures: List<ru.lanrafen.android.domain.entity.lectures.Lecture>) {
        removePlaceholder()
        val start: Int = this.lectures.size
        this.lectures.addAll(lectures)
        this.notifyItemRangeInserted(start, lectures.size)
    }

    /**
     * Removes the last entry, taking it to be the spinner entry added by addPlaceholder; nothing
     * happens when no placeholder is shown.
     */
    fun removePlaceholder() {
        if (this.showingPlaceholder) {
            this.showingPlaceholder = false
            val i: Int = this.lectures.size - 1
            if (i >= 0) {
                this.lectures.removeAt(i)
                this.notifyItemRemoved(i)
                this.notifyItemRangeChanged(i, i)
            }
        }
    }

    fun disableAnimation() {
        this.animateItems = false
    }

    fun enableAnimation() {
        this.animateItems = true
    }

    /**
     * Sets the level without notifying, so the header shows it only after the next bind or data
     * change.
     */
    fun setQuestLevel(level: ru.lanrafen.android.domain.entity.quests.QuestLevel) {
        this.questLevel = level
    }

    fun isEmpty(): Boolean {
        return this.lectures.isEmpty()
    }

    /**
     * The header check comes first, so with a quest level set, position 0 is always the header.
     * With 4 entries, a level set and a placeholder shown, the types are 2, 0, 0, 1.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            this.questLevel != null && position == 0 -> 2
            position == this.lectures.size - 1 && this.showingPlaceholder -> 1
            else -> 0
        }
    }

    /**
     * Spinner rows need no data; lecture rows get their entry by position, and the header gets the
     * current quest level.
     */
    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is LectureViewHolder -> holder.bind(this.lectures[position])
            is LevelViewHolder -> holder.bind(this.questLevel)
            is ProgressViewHolder -> holder.startLoading()
        }
    }

    /**
     * View types 0, 1 and 2 match getItemViewType; any other value falls back to a lecture row.
     */
    override fun onCreateViewHolder(parent: android.view.ViewGroup, viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> LectureViewHolder(
                ItemLectureBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
            1 -> ProgressViewHolder(
                ItemProgressBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
            2 -> LevelViewHolder(
                LevelItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
            else -> LectureViewHolder(
                ItemLectureBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
        }
    }

    inner class LevelViewHolder(private val binding: LevelItemBinding) : androidx.recyclerview.widget.RecyclerView.ViewHolder(binding.root) {
        private val context: android.content.Context = binding.root.context

        fun bind(level: ru.lanrafen.android.domain.entity.quests.QuestLevel?) {
            // A null level leaves the row as it was inflated or last bound.
            if (level != null) {
                if (animateItems) {
                    val animation = loadSlideAnimation(this.context)
                    this.binding.rootLayout.startAnimation(animation)
                }
                this.binding.levelTitle.text = level.title
                // With 3 of 5 lessons done, this shows "3/5 " and picks the in-progress drawable;
                // 5 of 5 picks the complete drawable.
                this.binding.levelProgressState.text = String.format(Locale.getDefault(), "%d/%d ", level.userLesson, level.lessonsCount)
                if (level.userLesson == level.lessonsCount) {
                    this.binding.levelProgress.progressDrawable = ContextCompat.getDrawable(
                        this.context,
                        R.drawable.pb_state_complete
                    )
                } else {
                    this.binding.levelProgress.progressDrawable = ContextCompat.getDrawable(
                        this.context,
                        R.drawable.pb_state_progress
                    )
                }
                this.binding.levelProgress.max = level.lessonsCount
                this.binding.levelProgress.progress = level.userLesson
                // Shown first because a recycled row may have been hidden by the else branch below
                // for a status it did not recognise.
                this.binding.levelStatusIcon.show()
                when (level.userStatus) {
                    "IN_PROGRESS" -> this.binding.levelStatusIcon.setBackgroundResource(R.drawable.ic_progress)
                    "COMPLETED" -> this.binding.levelStatusIcon.setBackgroundResource(R.drawable.ic_completed)
                    "UNAVAILABLE" -> this.binding.levelStatusIcon.setBackgroundResource(R.drawable.ic_unavailable)
                    "AVAILABLE" -> this.binding.levelStatusIcon.setBackgroundResource(R.drawable.ic_available)
                    else -> this.binding.levelStatusIcon.invisible()
                }
                this.binding.levelPicture.loadIntoView(level.coverUrl) { coverClickListener?.invoke() }
            }
        }
    }

    inner class ProgressViewHolder(private val binding: ItemProgressBinding) :
        androidx.recyclerview.widget.RecyclerView.ViewHolder(binding.root) {

        fun startLoading() {
            this.binding.progressBar.isIndeterminate = true
        }
    }

    inner class LectureViewHolder(private val binding: ItemLectureBinding) : androidx.recyclerview.widget.RecyclerView.ViewHolder(binding.root) {
        private val context: android.content.Context = binding.root.context

        /**
         * The position is read at click time rather than bind time, so the listener gets the entry
         * now at that row after inserts or removals. NO_POSITION, seen while the row is being
         * removed or before layout, is ignored.
         */
        private fun onItemClicked(holder: LectureViewHolder, adapter: LectureAdapter, view: View) {
            val position: Int = holder.adapterPosition
            if (position != androidx.recyclerview.widget.RecyclerView.NO_POSITION) {
                adapter.clickListener(adapter.lectures[position])
            }
        }

        fun bind(lecture: ru.lanrafen.android.domain.entity.lectures.Lecture) {
            if (animateItems) {
                // Each row gets a fresh Animation, so the extra duration added next affects only
                // this row; a row at position 3 gains 240 ms.
                val animation = loadSlideAnimation(this.context)
                // Each following item slides in a little later
                animation.duration += 80L * this.adapterPosition
                this.binding.container.startAnimation(animation)
            }
            this.binding.lectureTitle.text = this.binding.lectureTitle.fromHtmlText(lecture.title)
            this.binding.lectureRating.rating = roundToHalf(lecture.rating)
            this.binding.questTitle.text = lecture.quest.title
            this.binding.questLevelLecture.text = String.format(
                Locale.getDefault(),
                "%d %s, %d %s",
                lecture.quest.level,
                context.getString(R.string.level),
                lecture.quest.lesson, context.getString(R.string.lesson)
            )
            this.binding.lectureStatusIcon.show()
            // An "UNKNOWN" status shows the unavailable icon and the background rating tint, and
            // also selects the avatar variant passed to getTeacherAvatar. Any other status hides
            // the icon and uses the progress tint.
            if (lecture.userStatus == "UNKNOWN") {
                this.binding.lectureStatusIcon.setBackgroundResource(R.drawable.ic_unavailable)
                this.binding.lectureRating.tintRatingBar(
                    ColorStateList.valueOf(
                        ContextCompat.getColor(this.context, R.color.rating_bar_background)
                    )
                )
            } else {
                this.binding.lectureStatusIcon.invisible()
                this.binding.lectureRating.tintRatingBar(
                    ColorStateList.valueOf(
                        ContextCompat.getColor(this.context, R.color.rating_bar_progress)
                    )
                )
            }
            Glide.with(this.context)
                .load(getTeacherAvatar(lecture.teacher, lecture.userStatus == "UNKNOWN"))
                .apply(requestOptions)
                .into(this.binding.teacherPicture)
            // Reattached on every bind because holders are recycled across positions.
            this.itemView.setOnClickListener { itemView -> onItemClicked(this, this@LectureAdapter, itemView) }
        }
    }

    /**
     * Each call loads a new Animation with a decelerating interpolator; both header and lecture
     * rows use it.
     */
    private fun loadSlideAnimation(context: android.content.Context): android.view.animation.Animation {
        return AnimationUtils.loadAnimation(context, R.anim.translate_slide).apply {
            this.interpolator = LinearOutSlowInInterpolator()
        }
    }

}
