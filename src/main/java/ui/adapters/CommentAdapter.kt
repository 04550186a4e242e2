/*
 * Shows a paged list of bookmark comments in a RecyclerView, with an optional loading row at the
 * end. The comments list holds the real comments and, while isLoading is true, one empty
 * BookmarkComment as its last entry. getItemViewType reads that pair to choose the progress row,
 * and showLoader, removeLoader, addComments and setComments keep the two in step. A page load
 * usually runs showLoader and then addComments, which drops the placeholder before appending so
 * that new comments follow the real ones. setListener must be called before any row is clicked,
 * because the listener is lateinit.
 */
package ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.android.ext.formatDateTime
import app.android.ext.fromHtmlText
import app.avatar.AvatarOptions
import app.binding.BookmarkCommentBinding
import app.binding.ItemProgressBinding
import com.bumptech.glide.Glide
import com.hitechrush.codegym.R
import ru.lanrafen.android.domain.entity.bookmark.BookmarkComment

class CommentAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backing list for every row, including the loading placeholder when present, so its size is
     * what getItemCount returns.
     */
    private var comments: MutableList<BookmarkComment> = ArrayList()
    /**
     * True exactly while the last entry of comments is the placeholder added by showLoader.
     */
    private var isLoading = false
    private val avatarOptions = AvatarOptions.avatarPlaceholderAndError()

    /**
     * Receives the comment of a clicked row. Reading it before setListener has run throws, because
     * it is lateinit.
     */
    private lateinit var listener: (BookmarkComment) -> Unit

    fun addComments(comments: List<BookmarkComment>) {
        // Removing the placeholder first makes prevCount count only real comments. For example, 10
        // comments plus the loader give size 11. After removal prevCount is 10, and adding 5
        // notifies the range starting at 10 with count 5.
        removeLoader()
        val prevCount = this.comments.size
        this.comments.addAll(comments)
        notifyItemRangeInserted(prevCount, comments.size)
    }

    fun removeLoader() {
        if (isLoading) {
            isLoading = false
            // The placeholder is always the last entry, so it is taken from the end. The size
            // check guards against an empty list.
            val position = comments.size - 1
            if (position >= 0) {
                comments.removeAt(position)
                notifyItemRemoved(position)
            }
        }
    }

    /**
     * The placeholder counts too, so this returns false while only the loading row is shown.
     */
    fun isEmpty(): Boolean {
        return comments.isEmpty()
    }

    fun showLoader() {
        // The guard lets repeated calls add only one placeholder.
        if (!isLoading) {
            isLoading = true
            // An empty comment at the end stands for the loading indicator
            comments.add(BookmarkComment())
            notifyItemInserted(comments.size - 1)
        }
    }

    fun setComments(comments: List<BookmarkComment>) {
        this.comments.clear()
        // Clearing the flag matches the cleared list, which no longer holds a placeholder.
        // notifyDataSetChanged then redraws every row.
        isLoading = false
        this.comments.addAll(comments)
        notifyDataSetChanged()
    }

    fun setListener(l: (BookmarkComment) -> Unit) {
        this.listener = l
    }

    override fun getItemCount(): Int = comments.size

    // View type 1 is the loading footer, 0 a regular comment
    override fun getItemViewType(position: Int): Int {
        // For example, with 11 entries and isLoading true, position 10 gets type 1 and positions 0
        // to 9 get type 0.
        return if ((position == comments.size - 1) && isLoading) 1 else 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val binding = BookmarkCommentBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                CommentViewHolder(binding)
            }
            1 -> {
                val binding = ItemProgressBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                LoadingViewHolder(binding)
            }
            else -> {
                val binding = BookmarkCommentBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                CommentViewHolder(binding)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder type decides what to bind. Loading rows take no data from comments.
        if (holder is CommentViewHolder) {
            holder.bind(comments[position])
        } else if (holder is LoadingViewHolder) {
            holder.showProgress()
        }
    }

    inner class CommentViewHolder(private val binding: BookmarkCommentBinding) :
        RecyclerView.ViewHolder(binding.root) {

        private val context: Context = binding.root.context

        fun bind(comment: BookmarkComment) {
            binding.userDisplayName.text = comment.owner.displayName
            binding.commentTime.text = formatDateTime(comment.time)
            binding.webView.loadContent(comment.message)
            binding.likesCount.text = comment.likes.count.toString()
            val level = comment.owner.level.toString()
            val city = comment.owner.city
            // Stays at the to_unknown text when the entity type matches none of the cases below.
            var targetLabel = context.getString(R.string.to_unknown)

            @Suppress("NON_EXHAUSTIVE_WHEN_STATEMENT")
            when (comment.entityInfo.type) {
                "POST" -> {
                    targetLabel = context.getString(R.string.to_post)
                }
                "ARTICLE" -> {
                    targetLabel = context.getString(R.string.to_article)
                }
                "STORY" -> {
                    targetLabel = context.getString(R.string.to_story)
                }
                "USER" -> {
                    targetLabel = context.getString(R.string.to_user)
                }
                "PROJECT" -> {
                    targetLabel = context.getString(R.string.to_project)
                }
                "QUEST" -> {
                    targetLabel = context.getString(R.string.to_quest)
                }
                "LECTURE" -> {
                    targetLabel = context.getString(R.string.to_lecture)
                }
                "QUESTION" -> {
                    targetLabel = context.getString(R.string.to_question)
                }
                "TASK" -> {
                    targetLabel = context.getString(R.string.to_task)
                }
                "QUIZ" -> {
                    targetLabel = context.getString(R.string.to_quiz)
                }
                "GROUP" -> {
                    targetLabel = context.getString(R.string.to_group)
                }
                "FORUM_QUESTION" -> {
                    targetLabel = context.getString(R.string.to_forum)
                }
                "APP" -> {
                    targetLabel = context.getString(R.string.to_app)
                }
            }

            // The prefix and the target label are joined with a space and passed through
            // fromHtmlText before display.
            val discussionLinkText = context.getString(R.string.comment_to) + " " + targetLabel
            binding.discussionLink.text = binding.discussionLink.fromHtmlText(discussionLinkText)
            // Level 5 with an empty city shows "5" and the level string. With a city, a comma and
            // the city name are appended.
            if (city.isEmpty()) binding.userLevelCity.text = "$level ${context.getString(R.string.level)}"
            else binding.userLevelCity.text = "$level ${context.getString(R.string.level)}, $city"

            Glide
                .with(context)
                .load(comment.owner.pictureUrl)
                .apply(avatarOptions)
                .into(binding.userPicture)

            // The position is read at click time rather than bind time, so the listener gets the
            // comment now at that row. The click is skipped when the holder has no position, such
            // as after its item was removed.
            itemView.setOnClickListener {
                val position = adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    listener.invoke(comments[position])
                }
            }
        }
    }

    class LoadingViewHolder(private val binding: ItemProgressBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun showProgress() {
            // The bar only spins; no progress value is ever set.
            binding.progressBar.isIndeterminate = true
        }

    }

}
