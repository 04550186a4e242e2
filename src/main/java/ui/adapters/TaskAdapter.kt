/*
 * Feeds a RecyclerView with rows of Task, all drawn from one list that the adapter owns and that
 * every holder reads. Callers page data in with addLoadingItem and then addTasks, which first
 * drops the placeholder, or swap everything with replaceTasks; clearTasks empties the list. Each
 * change to the list is followed by the matching notify call so the view stays in step.
 * getItemViewType picks the row kind from teacherMode and the placeholder flag, onCreateViewHolder
 * builds the matching holder, and onBindViewHolder hands it the Task at that position. The two
 * task holders map a task's complexity, status and type strings to drawables and labels, load the
 * teacher avatar with Glide, and pass clicks to the callback set by setListener.
 */
package ui.adapters

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import app.android.ext.roundToHalf
import app.android.ext.invisible
import app.android.ext.show
import app.android.ext.tintRatingBar
import app.binding.ItemProgressBinding
import app.binding.ItemTaskLectureBinding
import app.binding.TaskItemBinding
import app.errors2.getTeacherAvatar
import app.avatar.AvatarOptions

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import com.hitechrush.codegym.R

import ru.lanrafen.android.domain.entity.tasks.Task

import java.util.Locale

/**
 * teacherMode is fixed for the adapter's life and decides the layout of every row: true gives
 * lecture rows at all positions, and false gives quest rows plus an optional loading row at the
 * end.
 */
class TaskAdapter(private val teacherMode: Boolean) : RecyclerView.Adapter<ViewHolder>() {

    /**
     * True while the last element of tasks is the placeholder added by addLoadingItem;
     * removeLoadingItem and getItemViewType both rely on that. It is publicly writable, so setting
     * it by hand changes which row is treated as the placeholder without touching the list.
     */
    var loadingAdded = false
    /**
     * Backing list for every position, created in init and only mutated afterwards, never
     * reassigned; addLoadingItem puts at most one placeholder Task at its end.
     */
    private var tasks: MutableList<Task>
    /**
     * Click callback shared by both task holders. Because it is lateinit, it must be set through
     * setListener before the first row click, or reading it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var listener: (Task) -> Unit
    /**
     * Built once in init from AvatarOptions.defaultDiskCache() and applied to every avatar load,
     * so all rows share the same request options.
     */
    private var avatarOptions: RequestOptions

    companion object {
        /**
         * View type codes returned by getItemViewType and switched on in onCreateViewHolder; any
         * code other than LOADING_ITEM or LECTURE_ITEM yields a quest row.
         */
        const val TASK_ITEM = 0
        const val LOADING_ITEM = 1
        const val LECTURE_ITEM = 2
    }

    init {
        avatarOptions = AvatarOptions.defaultDiskCache()
        tasks = ArrayList()
    }

    fun addTasks(tasks: List<Task>) {
        removeLoadingItem()
        // The size is read after the placeholder is gone, so the inserted range starts where the
        // placeholder used to be. Example: 10 tasks plus the placeholder make 11; after removal
        // the size is 10, and adding 5 notifies positions 10 to 14.
        val currentPosition = this.tasks.size
        this.tasks.addAll(tasks)
        // Here tasks is the parameter, not the field, so the count is the number of new items.
        notifyItemRangeInserted(currentPosition, tasks.size)
    }

    /**
     * Drops every element, the placeholder included, and redraws the whole list because no range
     * is reported.
     */
    fun clearTasks() {
        tasks.clear()
        notifyDataSetChanged()
    }

    /**
     * Assumes the placeholder is still the last element: whatever sits at the end is removed
     * whenever the flag is set.
     */
    fun removeLoadingItem() {
        if (loadingAdded) {
            loadingAdded = false
            val position = tasks.size - 1
            // Guards an already empty list, such as after clearTasks; the flag is still cleared in
            // that case.
            if (position >= 0) {
                tasks.removeAt(position)
                notifyItemRemoved(position)
            }
        }
    }

    /**
     * The placeholder counts as an element, so a list holding only the loading row is not empty.
     */
    val isEmpty: Boolean
        get() = tasks.isEmpty()

    /**
     * Clearing the list also discards any placeholder, which is why the flag is reset here without
     * calling removeLoadingItem; the new content is shown with a full refresh.
     */
    fun replaceTasks(tasks: List<Task>) {
        loadingAdded = false
        this.tasks.clear()
        this.tasks.addAll(tasks)
        notifyDataSetChanged()
    }

    /**
     * Holders read the field at click time, so a later call replaces the callback for rows that
     * already exist.
     */
    fun setListener(l: (Task) -> Unit) {
        this.listener = l
    }

    fun addLoadingItem() {
        // The flag makes repeated calls harmless: while the placeholder is present, a second call
        // adds nothing.
        if (!loadingAdded) {
            loadingAdded = true
            // an empty task stands in for the loading row at the end of the list
            tasks.add(Task())
            // The placeholder's index is size - 1 only after the add, so the notify has to follow
            // it.
            notifyItemInserted(tasks.size - 1)
        }
    }

    override fun getItemCount(): Int {
        return tasks.size
    }

    /**
     * Uses the task's id as the RecyclerView item id; the placeholder is a default Task, so its id
     * is whatever Task() sets.
     */
    override fun getItemId(position: Int): Long {
        return tasks[position].id.toLong()
    }

    /**
     * Example with teacherMode false, 3 tasks and the placeholder: the size is 4, so position 3 is
     * LOADING_ITEM and positions 0 to 2 are TASK_ITEM. In teacher mode every position, the
     * placeholder's included, is LECTURE_ITEM.
     */
    override fun getItemViewType(position: Int): Int {
        return if (teacherMode) {
            LECTURE_ITEM
        } else {
            if (position == tasks.size - 1 && loadingAdded) LOADING_ITEM else TASK_ITEM
        }
    }

    /**
     * Dispatches on the holder's class rather than on the view type; a loading row ignores its
     * Task and only starts the spinner.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (holder) {
            is QuestTaskHolder -> {
                holder.bind(tasks[position])
            }
            is LessonTaskHolder -> {
                holder.bind(tasks[position])
            }
            is LoadingHolder -> {
                holder.showLoading()
            }
        }
    }

    /**
     * Each branch inflates with attachToRoot false, since RecyclerView attaches the view itself.
     * TASK_ITEM and any unknown type fall through to the else branch and get a quest row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return when (viewType) {
            LOADING_ITEM -> {
                val itemProgressBinding = ItemProgressBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                LoadingHolder(binding = itemProgressBinding)
            }
            LECTURE_ITEM -> {
                val lessonBinding = ItemTaskLectureBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                LessonTaskHolder(binding = lessonBinding)
            }
            else -> {
                val taskItemBinding = TaskItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                QuestTaskHolder(binding = taskItemBinding)
            }
        }
    }

    /**
     * As an inner class it reads the adapter's tasks, listener, teacherMode and avatarOptions
     * directly. It is created only for TASK_ITEM rows, and those exist only when teacherMode is
     * false.
     */
    inner class QuestTaskHolder internal constructor(private val binding: TaskItemBinding) : ViewHolder(binding.root) {
        private val context: Context = binding.root.context

        init {
            // The listener is attached once per holder rather than once per bind, and it looks up
            // the task only when the click happens.
            binding.root.setOnClickListener {
                val position = adapterPosition
                // adapterPosition is NO_POSITION while the row is being removed or the adapter has
                // pending changes, so the click is dropped instead of indexing tasks with -1.
                if (position != RecyclerView.NO_POSITION) {
                    listener.invoke(tasks[position])
                }
            }
        }

        /**
         * Holders are reused for other tasks, so every view that a branch below can change is set
         * again on each call.
         */
        fun bind(task: Task) {
            binding.taskTitle.text = task.title
            // The raw rating goes through roundToHalf before the bar shows it.
            binding.taskRating.rating = roundToHalf(task.rating)
            // Always true here, since this holder is only built when teacherMode is false.
            if (!teacherMode) {
                binding.questTitle.text = task.quest.title
                // Example: level 3 and lesson 7 give 3 followed by the level label, then a comma,
                // 7 and the lesson label. Both labels come from string resources and the digits
                // use the default locale.
                binding.questLevelLecture.text = String.format(Locale.getDefault(), "%d %s, %d %s",
                        task.quest.level, context.getString(R.string.level),
                        task.quest.lesson, context.getString(R.string.lesson))
            }

            // Example: reward 5 gives " x 5", shown next to rewardIcon.
            binding.taskReward.text = String.format(Locale.getDefault(), " x %d", task.reward)

            // Shown first because the else branch below may have hidden this view during an
            // earlier bind of the same holder.
            binding.taskComplexity.show()
            // An UNKNOWN user status picks the grey variant of each complexity icon; a complexity
            // not listed hides the icon.
            when (task.complexity) {
                "EASY" -> {
                    if (task.userStatus == "UNKNOWN")
                        binding.taskComplexity.setBackgroundResource(R.drawable.ic_task_complexity_easy_grey)
                    else
                        binding.taskComplexity.setBackgroundResource(R.drawable.ic_task_complexity_easy)
                }
                "MEDIUM" -> {
                    if (task.userStatus == "UNKNOWN")
                        binding.taskComplexity.setBackgroundResource(R.drawable.ic_task_complexity_medium_grey)
                    else
                        binding.taskComplexity.setBackgroundResource(R.drawable.ic_task_complexity_medium)
                }
                "HARD" -> {
                    if (task.userStatus == "UNKNOWN")
                        binding.taskComplexity.setBackgroundResource(R.drawable.ic_task_complexity_hard_grey)
                    else
                        binding.taskComplexity.setBackgroundResource(R.drawable.ic_task_complexity_hard)
                }
                "FUTURE" -> {
                    if (task.userStatus == "UNKNOWN")
                        binding.taskComplexity.setBackgroundResource(R.drawable.ic_task_complexity_epic_grey)
                    else
                        binding.taskComplexity.setBackgroundResource(R.drawable.ic_task_complexity_epic)
                }
                else -> binding.taskComplexity.invisible()
            }

            // Made visible again for the same reason as the complexity icon.
            binding.taskStatusIcon.show()
            // Each listed status sets the icon, the open or closed label with its background and
            // text color, the reward icon and the rating tint. Only SOLVED_FINAL shows the closed
            // label on grey, and only UNKNOWN greys the reward icon and tints the rating with the
            // background color.
            when (task.userStatus) {
                "IN_PROGRESS" -> {
                    binding.taskStatusIcon.setBackgroundResource(R.drawable.ic_progress)
                    binding.openCloseText.text = context.getString(R.string.open)
                    binding.openCloseText.setBackgroundResource(R.drawable.blue_background)
                    binding.openCloseText.setTextColor(ContextCompat.getColor(context, R.color.white))
                    binding.rewardIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_dark_matter))
                    binding.taskRating.tintRatingBar(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.rating_bar_progress)))
                }
                "ASSIGNED" -> {
                    binding.taskStatusIcon.setBackgroundResource(R.drawable.ic_available)
                    binding.openCloseText.text = context.getString(R.string.open)
                    binding.openCloseText.setBackgroundResource(R.drawable.blue_background)
                    binding.openCloseText.setTextColor(ContextCompat.getColor(context, R.color.white))
                    binding.rewardIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_dark_matter))
                    binding.taskRating.tintRatingBar(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.rating_bar_progress)))
                }
                "PREASSIGNED" -> {
                    binding.taskStatusIcon.setBackgroundResource(R.drawable.ic_unavailable)
                    binding.openCloseText.text = context.getString(R.string.open)
                    binding.openCloseText.setBackgroundResource(R.drawable.blue_background)
                    binding.openCloseText.setTextColor(ContextCompat.getColor(context, R.color.white))
                    binding.rewardIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_dark_matter))
                    binding.taskRating.tintRatingBar(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.rating_bar_progress)))
                }
                "SOLVED" -> {
                    binding.taskStatusIcon.setBackgroundResource(R.drawable.ic_completed)
                    binding.openCloseText.text = context.getString(R.string.open)
                    binding.openCloseText.setBackgroundResource(R.drawable.blue_background)
                    binding.openCloseText.setTextColor(ContextCompat.getColor(context, R.color.white))
                    binding.rewardIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_dark_matter))
                    binding.taskRating.tintRatingBar(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.rating_bar_progress)))
                }
                "SOLVED_FINAL" -> {
                    binding.taskStatusIcon.setBackgroundResource(R.drawable.ic_completed)
                    binding.openCloseText.text = context.getString(R.string.closed)
                    binding.openCloseText.setBackgroundResource(R.drawable.grey_background)
                    binding.openCloseText.setTextColor(ContextCompat.getColor(context, R.color.greyDark))
                    binding.rewardIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_dark_matter))
                    binding.taskRating.tintRatingBar(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.rating_bar_progress)))
                }
                "UNKNOWN" -> {
                    binding.taskStatusIcon.setBackgroundResource(R.drawable.ic_unavailable)
                    binding.openCloseText.text = context.getString(R.string.open)
                    binding.openCloseText.setBackgroundResource(R.color.greyDark)
                    binding.openCloseText.setTextColor(ContextCompat.getColor(context, R.color.white))
                    binding.rewardIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_dark_matter_grey))
                    binding.taskRating.tintRatingBar(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.rating_bar_background)))
                }
                else -> binding.taskStatusIcon.invisible()
            }

            // Several types share an icon: PRACTIC and PROJECT use the practice icon, TUTORIAL
            // reuses the big project icon, and VIDEO and WEBINAR use the video icon; any other
            // type hides it.
            binding.taskTypeIcon.show()
            when (task.type) {
                "HOMEWORK" -> binding.taskTypeIcon.setBackgroundResource(R.drawable.ic_task_homework)
                "BIG_PROJECT" -> binding.taskTypeIcon.setBackgroundResource(R.drawable.ic_task_big_project)
                "BONUS" -> binding.taskTypeIcon.setBackgroundResource(R.drawable.ic_task_bonus)
                "TYPING" -> binding.taskTypeIcon.setBackgroundResource(R.drawable.ic_task_code)
                "PRACTIC" -> binding.taskTypeIcon.setBackgroundResource(R.drawable.ic_task_practice)
                "PROJECT" -> binding.taskTypeIcon.setBackgroundResource(R.drawable.ic_task_practice)
                "TUTORIAL" -> binding.taskTypeIcon.setBackgroundResource(R.drawable.ic_task_big_project)
                "VIDEO" -> binding.taskTypeIcon.setBackgroundResource(R.drawable.ic_task_video)
                "WEBINAR" -> binding.taskTypeIcon.setBackgroundResource(R.drawable.ic_task_video)
                else -> binding.taskTypeIcon.invisible()
            }

            // getTeacherAvatar receives the teacher and whether the status is UNKNOWN, which
            // matches the grey treatment above. Glide replaces any earlier load into
            // teacherPicture when the holder is rebound.
            Glide.with(context).load(getTeacherAvatar(task.teacher, task.userStatus == "UNKNOWN"))
                    .apply(avatarOptions).into(binding.teacherPicture)
        }
    }

    /**
     * Applies the same layout logic as QuestTaskHolder to ItemTaskLectureBinding and is built only
     * for LECTURE_ITEM rows, so only when teacherMode is true. It has no separate quest title;
     * level and lesson go into one view.
     */
    inner class LessonTaskHolder internal constructor(private val binding: ItemTaskLectureBinding) : ViewHolder(binding.root) {
        private val context: Context = binding.root.context

        init {
            // Same click handling as the quest row: the task is looked up when the click happens,
            // and the click is dropped on NO_POSITION.
            binding.root.setOnClickListener {
                val position = adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    listener.invoke(tasks[position])
                }
            }
        }

        fun bind(task: Task) {
            binding.taskTitle.text = task.title
            binding.taskRating.rating = roundToHalf(task.rating)
            // Always true here, since this holder is only created in teacher mode.
            if (teacherMode) {
                binding.questTitleLevelLecture.text = String.format(Locale.getDefault(), "%d %s, %d %s",
                        task.quest.level, context.getString(R.string.level),
                        task.quest.lesson, context.getString(R.string.lesson))
            }

            binding.taskReward.text = String.format(Locale.getDefault(), " x %d", task.reward)

            // As in the quest row, the icon is shown again before the switch, so a view hidden
            // during an earlier bind does not stay hidden.
            binding.taskComplexity.show()
            when (task.complexity) {
                "EASY" -> {
                    if (task.userStatus == "UNKNOWN")
                        binding.taskComplexity.setBackgroundResource(R.drawable.ic_task_complexity_easy_grey)
                    else
                        binding.taskComplexity.setBackgroundResource(R.drawable.ic_task_complexity_easy)
                }
                "MEDIUM" -> {
                    if (task.userStatus == "UNKNOWN")
                        binding.taskComplexity.setBackgroundResource(R.drawable.ic_task_complexity_medium_grey)
                    else
                        binding.taskComplexity.setBackgroundResource(R.drawable.ic_task_complexity_medium)
                }
                "HARD" -> {
                    if (task.userStatus == "UNKNOWN")
                        binding.taskComplexity.setBackgroundResource(R.drawable.ic_task_complexity_hard_grey)
                    else
                        binding.taskComplexity.setBackgroundResource(R.drawable.ic_task_complexity_hard)
                }
                "FUTURE" -> {
                    if (task.userStatus == "UNKNOWN")
                        binding.taskComplexity.setBackgroundResource(R.drawable.ic_task_complexity_epic_grey)
                    else
                        binding.taskComplexity.setBackgroundResource(R.drawable.ic_task_complexity_epic)
                }
                else -> binding.taskComplexity.invisible()
            }

            binding.taskStatusIcon.show()
            // Same status table as the quest row; a change to one holder's table needs the same
            // change in the other to keep both layouts in step.
            when (task.userStatus) {
                "IN_PROGRESS" -> {
                    binding.taskStatusIcon.setBackgroundResource(R.drawable.ic_progress)
                    binding.openCloseText.text = context.getString(R.string.open)
                    binding.openCloseText.setBackgroundResource(R.drawable.blue_background)
                    binding.openCloseText.setTextColor(ContextCompat.getColor(context, R.color.white))
                    binding.rewardIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_dark_matter))
                    binding.taskRating.tintRatingBar(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.rating_bar_progress)))
                }

                "ASSIGNED" -> {
                    binding.taskStatusIcon.setBackgroundResource(R.drawable.ic_available)
                    binding.openCloseText.text = context.getString(R.string.open)
                    binding.openCloseText.setBackgroundResource(R.drawable.blue_background)
                    binding.openCloseText.setTextColor(ContextCompat.getColor(context, R.color.white))
                    binding.rewardIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_dark_matter))
                    binding.taskRating.tintRatingBar(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.rating_bar_progress)))
                }
                "PREASSIGNED" -> {
                    binding.taskStatusIcon.setBackgroundResource(R.drawable.ic_unavailable)
                    binding.openCloseText.text = context.getString(R.string.open)
                    binding.openCloseText.setBackgroundResource(R.drawable.blue_background)
                    binding.openCloseText.setTextColor(ContextCompat.getColor(context, R.color.white))
                    binding.rewardIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_dark_matter))
                    binding.taskRating.tintRatingBar(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.rating_bar_progress)))
                }
                "SOLVED" -> {
                    binding.taskStatusIcon.setBackgroundResource(R.drawable.ic_completed)
                    binding.openCloseText.text = context.getString(R.string.open)
                    binding.openCloseText.setBackgroundResource(R.drawable.blue_background)
                    binding.openCloseText.setTextColor(ContextCompat.getColor(context, R.color.white))
                    binding.rewardIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_dark_matter))
                    binding.taskRating.tintRatingBar(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.rating_bar_progress)))
                }
                "SOLVED_FINAL" -> {
                    binding.taskStatusIcon.setBackgroundResource(R.drawable.ic_completed)
                    binding.openCloseText.text = context.getString(R.string.closed)
                    binding.openCloseText.setBackgroundResource(R.drawable.grey_background)
                    binding.openCloseText.setTextColor(ContextCompat.getColor(context, R.color.greyDark))
                    binding.rewardIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_dark_matter))
                    binding.taskRating.tintRatingBar(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.rating_bar_progress)))
                }
                "UNKNOWN" -> {
                    binding.taskStatusIcon.setBackgroundResource(R.drawable.ic_unavailable)
                    binding.openCloseText.text = context.getString(R.string.open)
                    binding.openCloseText.setBackgroundResource(R.color.greyDark)
                    binding.openCloseText.setTextColor(ContextCompat.getColor(context, R.color.white))
                    binding.rewardIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_dark_matter_grey))
                    binding.taskRating.tintRatingBar(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.rating_bar_background)))
                }
                else -> binding.taskStatusIcon.invisible()
            }

            binding.taskTypeIcon.show()
            when (task.type) {
                "HOMEWORK" -> binding.taskTypeIcon.setBackgroundResource(R.drawable.ic_task_homework)
                "BIG_PROJECT" -> binding.taskTypeIcon.setBackgroundResource(R.drawable.ic_task_big_project)
                "BONUS" -> binding.taskTypeIcon.setBackgroundResource(R.drawable.ic_task_bonus)
                "TYPING" -> binding.taskTypeIcon.setBackgroundResource(R.drawable.ic_task_code)
                "PRACTIC" -> binding.taskTypeIcon.setBackgroundResource(R.drawable.ic_task_practice)
                "PROJECT" -> binding.taskTypeIcon.setBackgroundResource(R.drawable.ic_task_practice)
                "TUTORIAL" -> binding.taskTypeIcon.setBackgroundResource(R.drawable.ic_task_big_project)
                "VIDEO" -> binding.taskTypeIcon.setBackgroundResource(R.drawable.ic_task_video)
                "WEBINAR" -> binding.taskTypeIcon.setBackgroundResource(R.drawable.ic_task_video)
                else -> binding.taskTypeIcon.invisible()
            }

            // Loads the avatar the same way as the quest row, including the grey flag for UNKNOWN.
            Glide.with(context).load(getTeacherAvatar(task.teacher, task.userStatus == "UNKNOWN"))
                    .apply(avatarOptions).into(binding.teacherPicture)
        }
    }

    /**
     * Holds the row shown while the next page loads. It has no click listener, so tapping the
     * placeholder never reaches the listener.
     */
    inner class LoadingHolder internal constructor(private val binding: ItemProgressBinding) : ViewHolder(binding.root) {

        fun showLoading() {
            // Set on each bind, so a recycled progress bar always spins without a fixed progress
            // value.
            binding.progressBar.isIndeterminate = true
        }
    }
}
