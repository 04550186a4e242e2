/*
 * Displays a paged list of forum questions with an optional loading footer at the end. The footer
 * is a placeholder ForumQuestion appended to the same list, and the loadingShown flag tells
 * getItemViewType to treat the last position as LOADING rather than QUESTION. Paging callers pair
 * showLoadingFooter with appendQuestions, which drops the footer before adding real items;
 * replaceQuestions resets both the list and the flag. Row taps are forwarded to the lambda from
 * setClickListener, which must be set before any row is tapped because the field is lateinit.
 */
package ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.avatar.AvatarOptions
import com.bumptech.glide.Glide
import com.hitechrush.codegym.R
import app.binding.ForumQuestionItemBinding
import app.binding.ItemProgressBinding
import app.android.ext.fromHtmlText
import app.android.ext.invisible
import app.android.ext.show
import ru.lanrafen.android.domain.entity.forum.ForumQuestion
import java.util.Locale

class ForumQuestionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Unset until setClickListener runs; a tap before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var clickListener: ((ForumQuestion) -> Unit)
    /**
     * True exactly while the placeholder footer sits at the end of questions; changing it directly
     * bypasses the list update done by showLoadingFooter and removeLoadingFooter.
     */
    var loadingShown = false
    private val imageOptions = AvatarOptions.avatarPlaceholderAndError()

    private val questions: MutableList<ForumQuestion> = mutableListOf()

    override fun getItemCount(): Int {
        return questions.size
    }

    fun isEmpty() : Boolean{
        return questions.isEmpty()
    }

    override fun getItemId(position: Int): Long {
        return questions[position].id.toLong()
    }

    override fun getItemViewType(position: Int): Int {

        // With 10 questions plus the footer, size is 11 and only position 10 gets LOADING.
        return if (position == questions.size - 1 && loadingShown) {
            LOADING
        } else {
            QUESTION
        }
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder) {
            is QuestionViewHolder -> holder.bind(questions[position])
            is LoadingViewHolder -> holder.showIndeterminateProgress()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder : RecyclerView.ViewHolder
        when (viewType) {
            LOADING -> {
                val binding = ItemProgressBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                holder = LoadingViewHolder(binding)
            }
            QUESTION -> {
                val binding = ForumQuestionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                holder = QuestionViewHolder(binding)
            }
            else -> {
                val binding = ForumQuestionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                holder = QuestionViewHolder(binding)
            }
        }
        return holder
    }

    fun appendQuestions(forumQuestions: List<ForumQuestion>) {
        // The footer is dropped first so startIdx points just after the last real question: 20
        // questions plus footer gives startIdx 20, not 21.
        removeLoadingFooter()
        val startIdx = questions.size
        questions.addAll(forumQuestions)
        notifyItemRangeInserted(startIdx, forumQuestions.size)
    }

    /**
     * Always returns 0, the insertion index; an existing footer stays last because the item goes
     * in at the front.
     */
    fun prependQuestion(forumQuestion: ForumQuestion) : Int {
        questions.add(0, forumQuestion)
        notifyItemInserted(0)
        return 0
    }

    fun removeLoadingFooter() {
        if (loadingShown) {
            loadingShown = false
            // The footer is the last element here because showLoadingFooter appends it at the end.
            val idx = questions.size - 1
            if (idx >= 0) {
                questions.removeAt(idx)
                notifyItemRemoved(idx)
                notifyItemRangeChanged(idx, idx)
            }
        }
    }

    inner class LoadingViewHolder(private val binding: ItemProgressBinding): RecyclerView.ViewHolder(binding.root) {
        fun showIndeterminateProgress() {binding.progressBar.isIndeterminate = true}
    }

    inner class QuestionViewHolder(private val binding: ForumQuestionItemBinding): RecyclerView.ViewHolder(binding.root) {
        private val context: Context = binding.root.context

        fun bind(question: ForumQuestion) {
            binding.userName.text = question.userInfo.displayName
            // For level 5 this shows "5" followed by a space and the level string resource.
            binding.userLevel.text = String.format(Locale.getDefault(), "%d %s", question.userInfo.level, context.getString(R.string.level))
            binding.userCity.text = question.userInfo.city
            binding.questionTitle.text = question.title
            binding.questionDesc.text = binding.questionDesc.fromHtmlText(question.description).toString()
            binding.questionCommentsCount.text = question.commentsCount.toString()
            binding.questionLikesCount.text = question.likesInfo.count.toString()
            // Only the exact status "LIKE" gets the coloured icon; any other value, including an
            // empty one, gets the grey one.
            if (question.likesInfo.status.isNotEmpty() && question.likesInfo.status == "LIKE") {
                binding.questionLikeIcon.setBackgroundResource(R.drawable.ic_like_color)
            } else {
                binding.questionLikeIcon.setBackgroundResource(R.drawable.ic_like_grey)
            }

            // An empty URL skips the Glide load and hides the avatar view instead.
            if (question.userInfo.pictureUrl.isNotEmpty()) {
                binding.userPicture.show()
                Glide.with(context)
                        .load(question.userInfo.pictureUrl)
                        .apply(imageOptions)
                        .into(binding.userPicture)
            } else {
                binding.userPicture.invisible()
            }

            itemView.setOnClickListener {
                // The position is read when the tap happens, not at bind time, so inserts or
                // removals since binding still map to the right question; NO_POSITION means the
                // row is being removed and the tap is ignored.
                val pos = bindingAdapterPosition
                if (pos != RecyclerView.NO_POSITION) {
                    clickListener(questions[pos])
                }
            }
        }
    }

    fun replaceQuestions(forumQuestions: List<ForumQuestion>) {
        // Clearing also discards any footer placeholder, so loadingShown is reset to match.
        questions.clear()
        loadingShown = false
        questions.addAll(forumQuestions)
        notifyDataSetChanged()
    }

    fun setClickListener(l: (question: ForumQuestion) -> Unit)         {
        clickListener = l
    }

    fun showLoadingFooter() {
        // The guard keeps a second placeholder from being appended while one is already shown.
        if (!loadingShown) {
            loadingShown = true
            // empty placeholder item shown as the loading footer
            questions.add(ForumQuestion())
            val idx = questions.size - 1
            notifyItemInserted(idx)
        }
    }

    /**
     * Replaces the question with the same id by the new one, or removes it when the new one is deleted.
     *
     * @param forumQuestion the question to replace with
     * @return old question index or -1 if none
     */
    fun updateQuestion(forumQuestion: ForumQuestion) : Int {
        val idx = indexOfQuestion(forumQuestion)
        if (idx != -1) {
            // A "DELETED" status removes the row instead of replacing it; the returned index is
            // still the old position.
            if (forumQuestion.visibilityStatus == "DELETED") {
                questions.removeAt(idx)
                notifyItemRemoved(idx)
            } else {
                questions[idx] = forumQuestion
                notifyItemChanged(idx)
            }
        }
        return idx
    }

    /**
     * Linear scan comparing ids; returns the first match or -1.
     */
    private fun indexOfQuestion(question: ForumQuestion): Int {
        questions.forEachIndexed { index, q ->
            if (question.id == q.id) {
                return index
            }
        }
        return -1
    }

    companion object {
        /**
         * View types returned by getItemViewType and handled by onCreateViewHolder.
         */
        private const val QUESTION = 0
        private const val LOADING = 1
    }
}
