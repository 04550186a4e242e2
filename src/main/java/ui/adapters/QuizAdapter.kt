/*
 * Shows quizzes in one of two row layouts, plus an optional loading row at the end. Callers change
 * the list through replaceQuizzes, addQuizzes or clearQuizzes, each of which edits the shared
 * quizzes list and then sends the matching RecyclerView notice. getItemViewType picks the row
 * kind, onCreateViewHolder builds a holder for it, and onBindViewHolder fills it from quizzes. The
 * loading row is itself the last entry in quizzes, flagged by showProgress, and addQuizzes drops
 * it before appending the next page.
 */
package ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.android.ext.hide
import app.android.ext.show
import app.avatar.AvatarOptions
import app.binding.ItemProgressBinding
import app.binding.QuizItemBinding
import app.binding.QuizLectureItemBinding
import app.errors2.getTeacherAvatar
import app.android.ext.roundToHalf
import com.bumptech.glide.Glide
import com.hitechrush.codegym.R
import ru.lanrafen.android.domain.entity.quiz.Quiz
import java.util.Locale

class QuizAdapter(
    private var useLectureLayout: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backs every row, including the loading entry while showProgress is true; all positions refer
     * to this list.
     */
    private val quizzes = mutableListOf<Quiz>()

    /**
     * When true, the last entry of quizzes is the loading row; the adapter only ever clears this
     * flag, in hideProgress.
     */
    var showProgress = false
    private val avatarOptions = AvatarOptions.defaultDiskCache()

    fun replaceQuizzes(quizzes: List<Quiz>) {
        this.quizzes.clear()
        this.quizzes.addAll(quizzes)
        notifyDataSetChanged()
    }

    /**
     * Example: with 10 entries, the last one the loading row, hideProgress drops index 9; adding 5
     * then reports positions 9 through 13 as inserted.
     */
    fun addQuizzes(quizzes: List<Quiz>) {
        hideProgress()

        val oldSize = this.quizzes.size
        this.quizzes.addAll(quizzes)
        notifyItemRangeInserted(oldSize, quizzes.size)
    }

    // The progress row occupies the last slot of the list.
    fun hideProgress() {
        // Does nothing unless showProgress is set, so a repeat call removes no real quiz; the size
        // check covers an empty list, where last would be -1.
        if (showProgress) {
            showProgress = false
            val last = quizzes.size - 1
            if (last >= 0) {
                quizzes.removeAt(last)
                notifyItemRemoved(last)
                notifyItemRangeChanged(last, last)
            }
        }
    }

    fun clearQuizzes() {
        quizzes.clear()
        notifyDataSetChanged()
    }

    val isEmpty get() = quizzes.isEmpty()

    /**
     * Only stores the flag; rows already on screen keep their layout until they are rebound.
     */
    fun setUseLectureLayout(useLectureLayout: Boolean) {
        this.useLectureLayout = useLectureLayout
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_PROGRESS ->
                ProgressHolder(ItemProgressBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            VIEW_TYPE_LECTURE_QUIZ ->
                LectureQuizHolder(QuizLectureItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            else ->
                QuizHolder(QuizItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }
    }

    /**
     * Checked in order, so while the lecture layout is on, the last entry gets a lecture row even
     * if showProgress is true; otherwise with 6 entries and showProgress set, position 5 is the
     * loading row.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            useLectureLayout -> VIEW_TYPE_LECTURE_QUIZ
            position == quizzes.size - 1 && showProgress -> VIEW_TYPE_PROGRESS
            else -> VIEW_TYPE_NORMAL
        }
    }

    /**
     * Must be set through setListener before any row is clicked, or reading it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var listener: (Quiz) -> Unit

    fun setListener(l: (Quiz) -> Unit) {
        listener = l
    }


    inner class QuizHolder(private val binding: QuizItemBinding) : RecyclerView.ViewHolder(binding.root) {
        private val context = binding.root.context

        fun bind(quiz: Quiz) {
            binding.quizTitle.text = quiz.title
            // Level 3 and lesson 7 render as "3 <level text>, 7 <lesson text>".
            binding.questTitleLevel.text = String.format(Locale.getDefault(), "%d %s, %d %s",
                quiz.level,
                context.getString(R.string.level),
                quiz.lesson,
                context.getString(R.string.lesson)
            )
            binding.quizRating.rating = quiz.rating.toFloat()
            binding.quizReward.text = String.format(Locale.getDefault(), " x %d", quiz.reward)

            // UNAVAILABLE and UNKNOWN share one icon; any other status leaves the previous
            // binding's icon in place.
            when (quiz.userQuizInfo.status) {
                "IN_PROGRESS" -> binding.quizStatusIcon.setBackgroundResource(R.drawable.ic_progress)
                "UNAVAILABLE" -> binding.quizStatusIcon.setBackgroundResource(R.drawable.ic_unavailable)
                "UNKNOWN" -> binding.quizStatusIcon.setBackgroundResource(R.drawable.ic_unavailable)
                "AVAILABLE" -> binding.quizStatusIcon.setBackgroundResource(R.drawable.ic_available)
                "CLOSED" -> binding.quizStatusIcon.setBackgroundResource(R.drawable.ic_completed)
            }

            // Shows the score, e.g. "8/10", only for closed quizzes; other statuses hide the
            // container so a recycled row drops an old score.
            if (quiz.userQuizInfo.status == "CLOSED") {
                binding.quizLastResultContainer.show()
                binding.quizResult.text = String.format(Locale.getDefault(), "%s/%s",
                    quiz.userQuizInfo.questionsPassedCount, quiz.userQuizInfo.questionsTotalCount)
            } else {
                binding.quizLastResultContainer.hide()
            }

            // Only QUIZ has its own icon; EXAM, TASK and TEST share the second one.
            when (quiz.type) {
                "EXAM" -> binding.quizTypeIcon.setBackgroundResource(R.drawable.ic_quiz_type_2)
                "QUIZ" -> binding.quizTypeIcon.setBackgroundResource(R.drawable.ic_quiz_type_1)
                "TASK" -> binding.quizTypeIcon.setBackgroundResource(R.drawable.ic_quiz_type_2)
                "TEST" -> binding.quizTypeIcon.setBackgroundResource(R.drawable.ic_quiz_type_2)
            }

            Glide.with(context)
                .load(getTeacherAvatar(quiz.pictureUrl, false))
                .apply(avatarOptions)
                .into(binding.quizTeacherPicture)

            // Position is read at click time, not captured at bind, so it follows shifted rows;
            // clicks while it is NO_POSITION are ignored.
            itemView.setOnClickListener {
                val position = adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    listener(quizzes[position])
                }
            }
        }
    }

    inner class LectureQuizHolder(private val binding: QuizLectureItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        private val context = binding.root.context

        fun bind(quiz: Quiz) {

            binding.quizLectureTitle.text = quiz.title
            binding.questLectureTitleLevel.text = String.format(Locale.getDefault(), "%d %s, %d %s",
                quiz.level,
                context.getString(R.string.level),
                quiz.lesson,
                context.getString(R.string.lesson)
            )
            // Unlike QuizHolder, which passes the raw rating, this row runs it through
            // roundToHalf.
            binding.quizLectureRating.rating = roundToHalf(quiz.rating)
            binding.quizLectureReward.text = String.format(Locale.getDefault(), " x %d", quiz.reward)

            when (quiz.userQuizInfo.status) {
                "IN_PROGRESS" -> binding.quizLectureStatusIcon.setBackgroundResource(R.drawable.ic_progress)
                "UNAVAILABLE" -> binding.quizLectureStatusIcon.setBackgroundResource(R.drawable.ic_unavailable)
                "UNKNOWN" -> binding.quizLectureStatusIcon.setBackgroundResource(R.drawable.ic_unavailable)
                "AVAILABLE" -> binding.quizLectureStatusIcon.setBackgroundResource(R.drawable.ic_available)
                "CLOSED" -> binding.quizLectureStatusIcon.setBackgroundResource(R.drawable.ic_completed)
            }

            if (quiz.userQuizInfo.status == "CLOSED") {
                binding.quizLectureLastResultContainer.show()
                binding.quizLectureResult.text = String.format(Locale.getDefault(), "%s/%s",
                    quiz.userQuizInfo.questionsPassedCount, quiz.userQuizInfo.questionsTotalCount)
            } else {
                binding.quizLectureLastResultContainer.hide()
            }

            when (quiz.type) {
                "EXAM" -> {
                    binding.quizLectureType.text = context.getString(R.string.quiz_type_exam)
                    binding.quizLectureTypeIcon.setBackgroundResource(R.drawable.ic_quiz_type_2)
                }
                "QUIZ" -> {
                    binding.quizLectureType.text = context.getString(R.string.quiz_type_quiz)
                    binding.quizLectureTypeIcon.setBackgroundResource(R.drawable.ic_quiz_type_1)
                }
                "TASK" -> {
                    binding.quizLectureType.text = context.getString(R.string.quiz_type_task)
                    binding.quizLectureTypeIcon.setBackgroundResource(R.drawable.ic_quiz_type_2)
                }
                "TEST" -> {
                    binding.quizLectureType.text = context.getString(R.string.quiz_type_test)
                    binding.quizLectureTypeIcon.setBackgroundResource(R.drawable.ic_quiz_type_2)
                }
            }

            Glide.with(context)
                .load(getTeacherAvatar(quiz.pictureUrl, false))
                .apply(avatarOptions)
                .into(binding.quizLectureTeacherPicture)

            itemView.setOnClickListener {
                val position = adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    listener(quizzes[position])
                }
            }
        }
    }

    inner class ProgressHolder(private val binding: ItemProgressBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bindProgress() {
            // The loading row binds no data; it only spins an indeterminate bar.
            binding.progressBar.isIndeterminate = true
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Dispatches on holder class; a loading row never reads its placeholder entry.
        when (holder) {
            is QuizHolder -> holder.bind(quizzes[position])
            is LectureQuizHolder -> holder.bind(quizzes[position])
            is ProgressHolder -> holder.bindProgress()
        }
    }

    override fun getItemCount() = quizzes.size
    override fun getItemId(position: Int) = quizzes[position].id.toLong()

    /**
     * Any view type other than PROGRESS and LECTURE_QUIZ builds a normal quiz row.
     */
    companion object {
        private const val VIEW_TYPE_NORMAL = 0
        private const val VIEW_TYPE_PROGRESS = 1
        private const val VIEW_TYPE_LECTURE_QUIZ = 2
    }
}
