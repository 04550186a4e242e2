/*
 * Shows a flat RecyclerView list of comments and their replies, plus an optional loading row at
 * the end. Server comment trees are flattened into CommentItem rows by flattenComments, and
 * replies are flagged isChild so bind indents them. The items list and the hasPendingItem flag are
 * shared by every add, remove and update method and by getItemViewType, so each edit must keep the
 * placeholder as the last row. A click on a row's like, dislike or menu icon stores that row in
 * selectedComment before calling the listener, and addReply later reads that selection to choose
 * where a reply goes.
 */
package ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.android.ext.dpToPx
import app.android.ext.formatDateTime
import app.android.ext.invisible
import app.android.ext.show
import app.avatar.AvatarOptions
import app.binding.ItemCommentBinding
import app.binding.ItemProgressBinding
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.Glide
import com.hitechrush.codegym.R
import java.util.Locale
import kotlin.math.abs
import ru.lanrafen.android.domain.entity.comments.Comment
import ru.lanrafen.android.domain.entity.likes.Likes
import ru.lanrafen.android.ui.webview.AppWebView

/**
 * Адаптер - комментарий + ответ на комментарий
 *
 */
class CommentAdapter2 : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Rows in display order: each top-level comment is followed or preceded by its replies, and
     * while hasPendingItem is true the last entry is a placeholder Comment.
     */
    private val items: MutableList<CommentItem> = ArrayList()

    /**
     * Комментарий, выбранный пользователем
     */
    private var selectedComment: Comment? = null

    /**
     * Callback на событие "Кликнули на комментарий"
     */
    private lateinit var listener: (comment: Comment) -> Unit

    /**
     * True while the last row of items is the loading placeholder; getItemViewType, addComment and
     * removePendingItem all depend on this.
     */
    var hasPendingItem: Boolean = false
    /**
     * Request options applied to every avatar load in CommentHolder.bind.
     */
    private var imageOptions: RequestOptions = AvatarOptions.avatarPlaceholderAndError()

    /**
     * Ячейка списка (комментарий)
     *
     * @property binding элемент Layout'а
     */
    inner class CommentHolder(private val binding: ItemCommentBinding) :
        RecyclerView.ViewHolder(binding.root) {
        // Used to convert dp to pixels and to resolve strings, colors and images for this row.
        private val context: Context = binding.root.context

        // Every view is reset on each bind, because the holder is recycled and would otherwise
        // keep the previous comment's margins, icons and status.
        fun bind(position: Int) {
            val commentItem: CommentItem = items[position]
            // The first row gets 16dp of top margin and every other row gets 4dp, so only the top
            // of the list has extra spacing.
            val topMargin: Int = if (position == 0) {
                context.dpToPx(16f).toInt()
            } else {
                context.dpToPx(4f).toInt()
            }
            // Replies are indented 24dp from the left and top-level comments 8dp, which makes the
            // nesting visible in a flat list.
            val leftMargin: Int = if (commentItem.isChild) {
                context.dpToPx(24f).toInt()
            } else {
                context.dpToPx(8f).toInt()
            }
            val rightMargin: Int = context.dpToPx(8f).toInt()
            val bottomMargin: Int = context.dpToPx(4f).toInt()
            val lp = binding.rootLayout.layoutParams as RecyclerView.LayoutParams
            lp.setMargins(leftMargin, topMargin, rightMargin, bottomMargin)

            val comment: Comment = commentItem.comment
            val pictureUrl: String = comment.owner.pictureUrl
            // When there is no URL, the pending Glide load is cleared so a recycled view does not
            // keep another user's avatar.
            if (pictureUrl.isNotEmpty()) {
                Glide
                    .with(context)
                    .load(pictureUrl)
                    .apply(imageOptions)
                    .into(binding.userPicture)
            } else {
                Glide.with(context).clear(binding.userPicture)
            }
            binding.userDisplayName.text = comment.owner.displayName
            binding.commentTime.text = formatDateTime(comment.time)

            binding.webView.loadContent(comment.message, true)
            // The touch-down coordinates are captured by the listener closure, and each bind
            // starts them over at zero.
            var x1: Float = 0f
            var y1: Float = 0f
            // Вертикальный жест отдаётся родителю, горизонтальный остаётся у WebView
            binding.webView.setOnTouchListener { view, event ->
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        x1 = event.x
                        y1 = event.y
                    }
                    // Example: down at (100,100) and move to (130,110) gives deltaX -30 and deltaY
                    // -10, so the gesture is horizontal and the parent is asked not to intercept.
                    MotionEvent.ACTION_MOVE -> {
                        val x2: Float = event.x
                        val y2: Float = event.y
                        val deltaX: Float = x1 - x2
                        val deltaY: Float = y1 - y2
                        val isVertical: Boolean = abs(deltaY) > abs(deltaX)
                        view.parent.requestDisallowInterceptTouchEvent(!isVertical)
                    }
                }
                // The event is passed to the WebView by hand and then reported as consumed, so the
                // WebView still scrolls and handles links.
                view.onTouchEvent(event)
                return@setOnTouchListener true
            }

            // Example: level 5 with a city shows "5 <level text>, <city>"; without a city the text
            // is only "5 <level text>".
            if (comment.owner.city.isNotEmpty()) {
                binding.userLevelCity.text = String.format(
                    Locale.getDefault(),
                    "%d %s, %s",
                    comment.owner.level,
                    context.getString(R.string.level),
                    comment.owner.city
                )
            } else {
                binding.userLevelCity.text = String.format(
                    Locale.getDefault(), "%d %s",
                    comment.owner.level,
                    context.getString(R.string.level)
                )
            }

            val likesCount: Int = comment.likes.count
            // Zero and positive totals use the normal color; only a negative total switches to the
            // negative color.
            if (likesCount >= 0) {
                binding.likesCount.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.comment_like_count
                    )
                )
            } else {
                binding.likesCount.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.comment_like_negative_count
                    )
                )
            }
            binding.likesCount.text = likesCount.toString()

            // Отрисовка иконок "лайк"/"дизлайк"
            when (comment.likes.status) {
                "DISLIKE" -> {
                    binding.commentLike.setBackgroundResource(R.drawable.ic_comment_like_grey)
                    binding.commentLikeStatus.setBackgroundResource(0)
                    binding.commentDislike.setBackgroundResource(R.drawable.ic_dislike)
                    binding.commentDislikeStatus.setBackgroundResource(0)
                }
                "TROLLING" -> {
                    binding.commentLike.setBackgroundResource(R.drawable.ic_comment_like_grey)
                    binding.commentLikeStatus.setBackgroundResource(0)
                    binding.commentDislike.setBackgroundResource(R.drawable.ic_dislike)
                    binding.commentDislikeStatus.setBackgroundResource(R.drawable.ic_trolling)
                }
                "ARTICLE" -> {
                    binding.commentLike.setBackgroundResource(R.drawable.ic_like)
                    binding.commentLikeStatus.setBackgroundResource(R.drawable.ic_article)
                    binding.commentDislike.setBackgroundResource(R.drawable.ic_comment_dislike_grey)
                    binding.commentDislikeStatus.setBackgroundResource(0)
                }
                "HOT" -> {
                    binding.commentLike.setBackgroundResource(R.drawable.ic_like)
                    binding.commentLikeStatus.setBackgroundResource(R.drawable.ic_hot)
                    binding.commentDislike.setBackgroundResource(R.drawable.ic_comment_dislike_grey)
                    binding.commentDislikeStatus.setBackgroundResource(0)
                }
                "FOUL" -> {
                    binding.commentLike.setBackgroundResource(R.drawable.ic_comment_like_grey)
                    binding.commentLikeStatus.setBackgroundResource(0)
                    binding.commentDislike.setBackgroundResource(R.drawable.ic_dislike)
                    binding.commentDislikeStatus.setBackgroundResource(R.drawable.ic_foul)
                }
                "LIKE" -> {
                    binding.commentLike.setBackgroundResource(R.drawable.ic_like)
                    binding.commentLikeStatus.setBackgroundResource(0)
                    binding.commentDislike.setBackgroundResource(R.drawable.ic_comment_dislike_grey)
                    binding.commentDislikeStatus.setBackgroundResource(0)
                }
                "SPAM" -> {
                    binding.commentLike.setBackgroundResource(R.drawable.ic_comment_like_grey)
                    binding.commentLikeStatus.setBackgroundResource(0)
                    binding.commentDislike.setBackgroundResource(R.drawable.ic_dislike)
                    binding.commentDislikeStatus.setBackgroundResource(R.drawable.ic_spam)
                }
                "ABUSE" -> {
                    binding.commentLike.setBackgroundResource(R.drawable.ic_comment_like_grey)
                    binding.commentLikeStatus.setBackgroundResource(0)
                    binding.commentDislike.setBackgroundResource(R.drawable.ic_dislike)
                    binding.commentDislikeStatus.setBackgroundResource(R.drawable.ic_abuse)
                }
                "FAVORITE" -> {
                    binding.commentLike.setBackgroundResource(R.drawable.ic_like)
                    binding.commentLikeStatus.setBackgroundResource(R.drawable.ic_favorite)
                    binding.commentDislike.setBackgroundResource(R.drawable.ic_comment_dislike_grey)
                    binding.commentDislikeStatus.setBackgroundResource(0)
                }
                "FOLLOW" -> {
                    binding.commentLike.setBackgroundResource(R.drawable.ic_like)
                    binding.commentLikeStatus.setBackgroundResource(R.drawable.ic_follow)
                    binding.commentDislike.setBackgroundResource(R.drawable.ic_comment_dislike_grey)
                    binding.commentDislikeStatus.setBackgroundResource(0)
                }
                else -> {
                    binding.commentLike.setBackgroundResource(R.drawable.ic_comment_like_grey)
                    binding.commentLikeStatus.setBackgroundResource(0)
                    binding.commentDislike.setBackgroundResource(R.drawable.ic_comment_dislike_grey)
                    binding.commentDislikeStatus.setBackgroundResource(0)
                }
            }

            // When a comment is marked as both an answer and useful, the answer badge wins.
            if (comment.attributes.answer) {
                binding.commentStatus.show()
                binding.commentStatus.setBackgroundResource(R.drawable.green_background)
                binding.commentStatus.text = context.getString(R.string.answer)
            } else if (comment.attributes.useful) {
                binding.commentStatus.show()
                binding.commentStatus.setBackgroundResource(R.drawable.blue_background)
                binding.commentStatus.text = context.getString(R.string.useful)
            } else {
                binding.commentStatus.invisible()
            }

            // All three icons lead to the same selection-and-callback path.
            binding.commentDislike.setOnClickListener {
                handleCommentTextClick(this@CommentHolder, this@CommentAdapter2, it)
            }
            binding.commentLike.setOnClickListener {
                handleCommentMenuClick(this@CommentHolder, this@CommentAdapter2, it)
            }
            binding.iconMore.setOnClickListener {
                handleCommentHeaderClick(this@CommentHolder, this@CommentAdapter2, it)
            }
        }

        /**
         * Вызывается при клике на кнопку "дизлайк"
         */
        private fun handleCommentTextClick(
            commentHolder: CommentHolder,
            adapter: CommentAdapter2,
            view: View
        ) {
            // NO_POSITION means the holder has been removed or its update is still pending, and
            // then the click is ignored.
            val pos: Int = commentHolder.bindingAdapterPosition
            if (pos != RecyclerView.NO_POSITION) {
                // The stored selection is what addReply later uses as the parent of a new reply.
                adapter.selectedComment = adapter.items[pos].comment
                if (adapter.selectedComment != null) {
                    // listener is lateinit, so a click before setOnCommentClickListener throws
                    // UninitializedPropertyAccessException.
                    adapter.listener(adapter.selectedComment!!)
                }
            }
        }

        /**
         * Вызывается при клике на кнопку "лайк"
         */
        private fun handleCommentMenuClick(
            commentHolder: CommentHolder,
            adapter: CommentAdapter2,
            view: View
        ) {
            // Same flow as the dislike handler: resolve the row, remember it as selectedComment,
            // then notify the listener.
            val pos: Int = commentHolder.bindingAdapterPosition
            if (pos != RecyclerView.NO_POSITION) {
                adapter.selectedComment = adapter.items[pos].comment
                if (adapter.selectedComment != null) {
                    adapter.listener(adapter.selectedComment!!)
                }
            }
        }

        /**
         * Вызывается по клику на три точки комментария
         */
        private fun handleCommentHeaderClick(
            commentHolder: CommentHolder,
            adapter: CommentAdapter2,
            view: View
        ) {
            // Same flow again, starting from the three-dot icon.
            val pos: Int = commentHolder.bindingAdapterPosition
            if (pos != RecyclerView.NO_POSITION) {
                adapter.selectedComment = adapter.items[pos].comment
                if (adapter.selectedComment != null) {
                    adapter.listener(adapter.selectedComment!!)
                }
            }
        }

    }

    /**
     * Ячейка индикатора загрузки
     *
     * @property binding элемент Layout
     */
    inner class ProgressHolder(private val binding: ItemProgressBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * The placeholder row has no data to bind and only switches its progress bar to
         * indeterminate mode.
         */
        fun showProgress() {
            binding.progressBar.isIndeterminate = true
        }
    }

    /**
     * Структура для хранения данных об отдельном комментарии
     *
     * @property comment комментарий
     * @property isChild является ответом на комментарий
     */
    data class CommentItem(
        var comment: Comment,
        val isChild: Boolean
    )

    /**
     * Превращение коллекции комментариев в отсортированный список [CommentItem]
     *
     * @param order 1 - ответы идут перед родительским комментарием, 2 - после него
     * @return отсортированный список [CommentItem]
     */
    private fun flattenComments(comments: List<Comment>, order: Int): List<CommentItem> {
        /**
         * Example: [A with replies a1, a2; B] gives A, a1, a2, B for order 2 and a1, a2, A, B for
         * order 1.
         */
        val result: MutableList<CommentItem> = ArrayList()
        for (comment: Comment in comments) {
            if (order == 2) {
                result.add(CommentItem(comment, isChild = false))
            }
            comment.childrenComments?.forEach {
                result.add(CommentItem(it, isChild = true))
            }
            if (order == 1) {
                result.add(CommentItem(comment, isChild = false))
            }
        }
        return result
    }

    /**
     * Поиск порядкового номера отображаемого элемента в списке по комментарию
     * (в том числе по дочернему)
     *
     * @param commentId ID искомого комментария
     * @return порядкового номер комментария в списке
     */
    private fun indexOfComment(commentId: Int): Int {
        // The search finds the first row whose comment id matches and returns -1 when none does;
        // it scans the whole list each time.
        var r = -1
        items.forEachIndexed { index, (comment, _) ->
            if (r == -1 && commentId == comment.id) {
                r = index
            }
        }
        return r
    }

    /**
     * Добавление комментариев в конец списка
     */
    fun appendComments(comments: List<Comment>, order: Int) {
        // The loading row is removed before the new rows are added, so they go at the end without
        // the placeholder in between.
        removePendingItem()
        val startIndex: Int = items.size
        items.addAll(flattenComments(comments, order))
        notifyItemRangeInserted(startIndex, items.size - startIndex)
    }

    /**
     * Добавление нового элемента
     */
    fun addComment(comment: Comment, order: String, limit: Int) {
        // A comment whose id is already shown is ignored.
        if (indexOfComment(comment.id) == -1) {
            // By default the new comment goes just before the loading row, if there is one, or
            // else at the end.
            var index: Int = if (hasPendingItem) items.size - 1 else items.size
            // With newest-first ordering the comment always goes on top and the limit is not
            // checked; otherwise nothing is added once items, loading row included, already holds
            // limit entries.
            if (order == "CREATED_TIME_DESC") {
                index = 0
            } else {
                if (items.size >= limit) return
            }
            items.add(index, CommentItem(comment, isChild = false))
            notifyItemInserted(index)
        }
    }

    /**
     * Добавление элемента "Ответ на комментарий"
     */
    fun addReply(
        comment: Comment,
        order: Int
    ): Int {
        var repliesCount = -1
        // A reply needs a prior click to set selectedComment, and a reply already in the list is
        // ignored; both cases return -1.
        if (indexOfComment(comment.id) == -1 && selectedComment != null) {
            val parentIndex: Int = indexOfComment(selectedComment!!.id)
            val childComments: MutableList<Comment>? = selectedComment!!.childrenComments
            if (childComments != null) {
                repliesCount = childComments.size
            } else {
                repliesCount = 0
            }
            // Example: parent at index 5 with 2 replies gives index 8 for order 2, after the
            // existing replies, and index 3 for order 1, before them.
            val index = when (order) {
                1 -> parentIndex - repliesCount
                2 -> parentIndex + repliesCount + 1
                else -> 0
            }
            items.add(index, CommentItem(comment, isChild = true))
            // The reply is also added to the parent's children, so the next reply's count and a
            // later removal of the parent include it.
            childComments?.add(comment)
            notifyItemInserted(index)
            return index
        }
        return -1
    }

    /**
     * Обновление существующего комментария
     */
    fun updateComment(comment: Comment) {
        // The comment object is replaced in place and only that row is redrawn.
        val index: Int = indexOfComment(comment.id)
        if (index != -1) {
            items[index].comment = comment
            notifyItemChanged(index)
        }
    }

    /**
     * Удаляет комментарий из списка
     *
     * @param commentId ID удаляемого коммента
     */
    fun removeComment(commentId: Int) {
        val index: Int = indexOfComment(commentId)
        if (index == -1) return
        val removedItem: CommentItem = items.removeAt(index)
        notifyItemRemoved(index)
        // A parentCommentId of 0 marks a top-level comment, whose reply rows are removed one by
        // one; otherwise the reply is dropped from its parent's children list so later reply
        // counts stay correct.
        val parentCommentId: Int = removedItem.comment.parentCommentId
        if (parentCommentId == 0) {
            removedItem.comment.childrenComments?.forEach {
                val childIndex: Int = indexOfComment(it.id)
                items.removeAt(childIndex)
                notifyItemRemoved(childIndex)
            }
        } else {
            val parentIndex: Int = indexOfComment(removedItem.comment.parentCommentId)
            items[parentIndex].comment.childrenComments?.removeAll {
                it.id == commentId
            }
        }
    }

    /**
     * Получение последнего комментария в списке комменатриев
     */
    fun getLastComment(): Comment? = if (items.isNotEmpty()) items[items.size - 1].comment else null

    /**
     * Получение порядкового номера комментария с заданным ID
     *
     * @param commentId ID комментария, порядковый номер выведения которого требуется определить
     * @return порядковый номер требуемого комментария, -1, если такой не найден
     */
    fun getCommentPosition(commentId: Int) = indexOfComment(commentId)

    /**
     * Удаление фиктивного элемента (индикатора загрузки) из конца списка
     */
    fun removePendingItem() {
        // The flag is cleared first; the row removed is assumed to be the last one, where
        // addPendingItem put it.
        if (hasPendingItem) {
            hasPendingItem = false
            val index = items.size - 1
            if (index >= 0) {
                items.removeAt(index)
                notifyItemRemoved(index)
            }
        }
    }

    /**
     * Проверка коллекции комментариев на пустоту
     */
    val isEmpty: Boolean
        get() = items.isEmpty()

    /**
     * Замена существующих комментариев новыми
     */
    fun replaceComments(comments: List<Comment>, order: Int) {
        // Clearing the list also removes any loading row, so the flag is reset to match.
        items.clear()
        hasPendingItem = false
        items.addAll(flattenComments(comments, order))
        notifyDataSetChanged()
    }

    /**
     * Установка слушателя событий на клик по комментарию
     */
    fun setOnCommentClickListener(listener: (comment: Comment) -> Unit) {
        this.listener = listener
    }

    /**
     * Установка фиктивного элемента в конец списка,
     * он отображается как индикатор загрузки
     */
    fun addPendingItem() {
        if (!hasPendingItem) {
            hasPendingItem = true
            // A default Comment fills the placeholder row; getItemViewType uses its last position,
            // not its data, to show the progress layout.
            val comment = Comment()
            items.add(CommentItem(comment, isChild = false))
            notifyItemInserted(items.size - 1)
        }
    }

    /**
     * Обновление информации об отметках данного комментария
     *
     * @param commentId ID обновляемого комментария
     * @param newLikes Информация об отметках комментария
     */
    fun updateLikes(commentId: Int, newLikes: Likes) {
        val index: Int = indexOfComment(commentId)
        if (index != -1) {
            // The Likes object is set on the stored comment and that row is redrawn.
            items[index].comment.likes = newLikes
            notifyItemChanged(index)
        }
    }

    //region ========================== RecyclerView.Adapter =======================================

    override fun getItemCount(): Int = items.size

    /**
     * Row ids are the comment ids widened to Long.
     */
    override fun getItemId(position: Int): Long = items[position].comment.id.toLong()

    /**
     * Only the last position, and only while hasPendingItem is true, is a loading row; every other
     * position is a comment.
     */
    override fun getItemViewType(position: Int) =
        if (position != items.size - 1 || !hasPendingItem) VIEW_TYPE_COMMENT else VIEW_TYPE_PENDING

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is CommentHolder -> holder.bind(position)
            is ProgressHolder -> holder.showProgress()
        }
    }

    /**
     * The view type from getItemViewType chooses which layout is inflated and which holder wraps
     * it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return if (viewType == VIEW_TYPE_PENDING) {
            val binding = ItemProgressBinding.inflate(layoutInflater, parent, false)
            ProgressHolder(binding)
        }
        else {
            val binding = ItemCommentBinding.inflate(layoutInflater, parent, false)
            CommentHolder(binding)
        }
    }

    //endregion

    companion object {
        private const val VIEW_TYPE_COMMENT = 0
        private const val VIEW_TYPE_PENDING = 1
    }

}
