/*
 * Shows a pageable list of questions, with an optional loading row kept at the end of the same
 * list. showLoadingItem appends a placeholder Question with id -101 and sets progressVisible.
 * While that flag is set, getItemViewType reports type 1 for the last position, so a
 * ProgressViewHolder is created for it, and removeLoadingItem drops that last entry again.
 * appendQuestions removes the loading row before it adds a page, while replaceQuestions and clear
 * reset the whole list. updateQuestion and indexOfQuestion find rows by id, and question rows
 * report taps to the listener given to setQuestionClickListener.
 */
package ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.android.ext.fromHtmlText
import app.android.ext.hide
import app.android.ext.invisible
import app.android.ext.show
import app.avatar.AvatarOptions
import app.binding.ItemProgressBinding
import app.binding.QuestionItemBinding
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.Glide
import com.hitechrush.codegym.R
import ru.lanrafen.android.domain.entity.questions.Question
import java.util.Locale

class QuestionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the real questions and, while progressVisible is true, the placeholder as its last
     * element; item positions are indexes into this list.
     */
    private var questions = mutableListOf<Question>()
    /**
     * Created once and applied to every avatar load in bind.
     */
    private var requestOptions: RequestOptions = AvatarOptions.avatarPlaceholderAndError()
    /**
     * Must be set before any row is tapped; a tap before setQuestionClickListener throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var questionClickListener: ((Question) -> Unit)

    /**
     * Set by showLoadingItem and cleared by removeLoadingItem and replaceQuestions; while it is
     * true, the last list element is treated as the loading row.
     */
    private var progressVisible: Boolean = false


    inner class QuestionViewHolder(private val binding: QuestionItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        private val context = binding.root.context

        fun bind(question: Question) {
            binding.userName.text = question.userInfo.displayName
            // Example: level 5 gives "5 " followed by the R.string.level text.
            binding.userLevel.text =
                String.format(
                    Locale.getDefault(), "%d %s", question.userInfo.level,
                    context.getString(R.string.level)
                )
            binding.userCity.text = question.userInfo.city
            binding.questionTitle.text = question.title
            binding.questionDesc.text =
                binding.questionDesc.fromHtmlText(question.description).toString()
            binding.questionCommentsCount.text = question.commentsCount.toString()
            binding.questionLikesCount.text = question.likesInfo.count.toString()

            // The run block ends in an if with no else, so it yields Unit rather than null; the
            // elvis branch therefore hides the container only when taskInfo is null.
            question.taskInfo?.run {
                binding.taskInfoContainer.show()
                binding.questionTaskTitle.text = title
                // The type icon and label are set only for TASK_QUESTION; other types leave
                // whatever these views already show.
                if (question.type == "TASK_QUESTION") {
                    binding.questionTypeIcon.setBackgroundResource(R.drawable.ic_task_practice)
                    binding.questionType.text = context.getString(R.string.question_practice)
                }
            } ?: binding.taskInfoContainer.hide()

            // Only the exact status "LIKE" gets the coloured icon; an empty or any other value
            // falls to grey.
            with(question.likesInfo.status) {
                if (isNotEmpty() && this == "LIKE") {
                    binding.questionLikeIcon.setBackgroundResource(R.drawable.ic_like_color)
                }else {
                    binding.questionLikeIcon.setBackgroundResource(R.drawable.ic_like_grey)
                }
            }

            // Made visible first because an unknown status on an earlier bind of this recycled
            // view may have hidden it.
            binding.questionStatus.show()
            when (question.status) {
                "SOLVED" -> {
                    binding.questionStatus.text = context.getString(R.string.question_status_solved)
                    binding.questionStatus.setBackgroundResource(R.drawable.bg_question_status_solved)
                    binding.questionStatus.setTextColor(ContextCompat.getColor(context, R.color.white))
                }
                "ARCHIVE" -> {
                    binding.questionStatus.text =
                        context.getString(R.string.question_status_archive)
                    binding.questionStatus.setBackgroundResource(R.drawable.bg_question_status_archive)
                    binding.questionStatus.setTextColor(ContextCompat.getColor(context, R.color.greyDark))
                }
                "NEW" -> {
                    binding.questionStatus.text = context.getString(R.string.question_status_new)
                    binding.questionStatus.setBackgroundResource(R.drawable.bg_question_status_new)
                    binding.questionStatus.setTextColor(ContextCompat.getColor(context, R.color.white))
                }
                "DUBLICATE" -> {
                    binding.questionStatus.text =
                        context.getString(R.string.question_status_dublicate)
                    binding.questionStatus.setBackgroundResource(R.drawable.bg_question_status_dublicate)
                    binding.questionStatus.setTextColor(ContextCompat.getColor(context, R.color.blueDark))
                }
                "ACTIVE" -> {
                    binding.questionStatus.text = context.getString(R.string.question_status_active)
                    binding.questionStatus.setBackgroundResource(R.drawable.bg_question_status_active)
                    binding.questionStatus.setTextColor(ContextCompat.getColor(context, R.color.white))
                }
                else -> {
                    binding.questionStatus.invisible()
                }
            }

            // An empty URL hides the avatar; otherwise the avatar is shown again and loaded with
            // the shared requestOptions.
            if (question.userInfo.pictureUrl.isNotEmpty()) {
                binding.userPicture.show()
                Glide.with(context).load(question.userInfo.pictureUrl)
                    .apply(requestOptions)
                    .into(binding.userPicture)
            } else binding.userPicture.invisible()
            // The position is read at tap time so the question passed on matches the current list;
            // NO_POSITION skips taps on rows that no longer have an item.
            itemView.setOnClickListener {
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    questionClickListener(questions[adapterPosition])
                }
            }
        }
    }

    /**
     * Used only for the trailing loading row; its bar is set to indeterminate on every bind.
     */
    inner class ProgressViewHolder(private val binding: ItemProgressBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bindLoading() {
            binding.progressBar.isIndeterminate = true
        }
    }

    /**
     * Uses Question equality, not ids, and stops at the first match; an empty batch returns false.
     */
    private fun containsAny(questions: MutableList<Question>): Boolean {
        for (question in questions) {
            if (this.questions.contains(question)) {
                return true
            }
        }
        return false
    }

    /**
     * Matches by id only, so an updated copy with changed fields still finds its row; returns -1
     * when no id matches.
     */
    fun indexOfQuestion(question: Question): Int {
        for ((index, item) in questions.withIndex()) {
            if (question.id == item.id) {
                return index
            }
        }
        return -1
    }

    /**
     * The whole batch is rejected with false and no change if any of its questions equals one
     * already in the list. This check runs before the loading row is removed, so a rejected append
     * keeps that row. Example: with 20 questions plus the loader, a page of 10 removes the loader,
     * leaving 20, and the new rows are notified as inserted at positions 20 to 29.
     */
    fun appendQuestions(questions: MutableList<Question>): Boolean {
        if (containsAny(questions)) return false
        removeLoadingItem()
        val prevSize = this.questions.size
        this.questions.addAll(questions)
        notifyItemRangeInserted(prevSize, questions.size)
        return true
    }

    /**
     * Always inserts at index 0 and returns 0; a visible loading row stays last.
     */
    fun prependQuestion(question: Question): Int {
        val pos = 0
        questions.add(pos, question)
        notifyItemInserted(pos)
        return pos
    }

    fun clear() {
        questions.clear()
        notifyDataSetChanged()
    }

    /**
     * Treats the last element as the placeholder; does nothing if progressVisible is false or the
     * list is empty.
     */
    fun removeLoadingItem() {
        if (progressVisible) {
            progressVisible = false
            val pos = questions.size - 1
            if (pos >= 0) {
                questions.removeAt(pos)
                notifyItemRemoved(pos)
            }
        }
    }

    fun isEmpty(): Boolean = questions.isEmpty()

    override fun getItemCount(): Int = questions.size

    override fun getItemId(position: Int): Long = questions[position].id.toLong()

    /**
     * Example: 10 questions plus the placeholder make 11 items; position 10 is type 1 while
     * progressVisible is true, and every other position is type 0.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == questions.size - 1 && progressVisible) 1 else 0
    }

    /**
     * Any view type other than 0 and 1 falls back to a question row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val binding = QuestionItemBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false)
                QuestionViewHolder(binding)
            }
            1 -> {
                val binding = ItemProgressBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                return ProgressViewHolder(binding)
            }
            else -> {
                val binding =
                    QuestionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return QuestionViewHolder(binding)
            }
        }
    }


    /**
     * Chooses the binding by holder class rather than by position, so each holder only gets the
     * binding it can handle.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is QuestionViewHolder) {
            holder.bind(questions[position])
        } else if (holder is ProgressViewHolder) {
            holder.bindLoading()
        }
    }

    /**
     * Also drops any loading row, since progressVisible is reset along with the contents.
     */
    fun replaceQuestions(questions: MutableList<Question>) {
        this.questions.clear()
        progressVisible = false
        this.questions.addAll(questions)
        notifyDataSetChanged()
    }

    fun setQuestionClickListener(l: (Question) -> Unit) {
        this.questionClickListener = l
    }

    /**
     * Repeated calls add at most one placeholder while progressVisible stays true.
     */
    fun showLoadingItem() {
        if (!progressVisible) {
            progressVisible = true
            // Placeholder entry that is rendered as the loading row
            questions.add(Question().apply { id = -101 })
            notifyItemInserted(questions.size - 1)
        }
    }

    /**
     * Finds the row by id; a visibilityStatus of DELETED removes it, and any other value replaces
     * it in place. Returns the row's former position, or -1 with no change when the id is absent.
     */
    fun updateQuestion(question: Question): Int {
        val pos = indexOfQuestion(question)
        if (pos != -1) {
            if (question.visibilityStatus == "DELETED") {
                questions.removeAt(pos)
                notifyItemRemoved(pos)
            } else {
                questions[pos] = question
                notifyItemChanged(pos)
            }
        }
        return pos
    }


}
