/*
 * Shows posts in a RecyclerView with a trailing loading row for paging, binds text, like state,
 * group info and two Glide-loaded images for each post, and passes tapped posts to a callback. The
 * loading row is a placeholder Post kept at the end of posts while loadingShown is true, and
 * getItemViewType turns that last slot into the progress layout. showLoading appends the
 * placeholder, appendPosts removes it before adding the next page, and setPosts replaces the list
 * and clears the flag.
 */
package ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.android.ext.formatDateTime
import app.android.ext.hide
import app.android.ext.invisible
import app.android.ext.show
import app.avatar.AvatarOptions
import app.binding.ItemPostBinding
import app.binding.ItemProgressBinding
import com.bumptech.glide.Glide
import com.hitechrush.codegym.R
import ru.lanrafen.android.domain.entity.groups.Post

class PostAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * These are separate Glide request options, one for post pictures and one for author avatars.
     */
    private val pictureOptions = AvatarOptions.newDiskCache()
    private val avatarOptions = AvatarOptions.avatarPlaceholderAndError()

    private lateinit var listener: (Post) -> Unit
    private var posts = mutableListOf<Post>()
    /**
     * This is true only while the last entry in posts is the placeholder.
     */
    var loadingShown = false

    fun setPostClickListener(l: (Post) -> Unit) {
        listener = l
    }

    /**
     * The placeholder is counted, so while the loading row is shown this returns false even when
     * there are no real posts.
     */
    fun isEmpty(): Boolean = posts.isEmpty()

    fun appendPosts(posts: List<Post>) {
        // The placeholder is removed first so it never ends up between pages. For example, 10
        // posts plus the placeholder become 10, and then 5 new posts are reported as 5 inserted at
        // position 10.
        hideLoading()
        val currentItemCount = this.posts.size
        this.posts.addAll(posts)
        notifyItemRangeInserted(currentItemCount, posts.size)
    }

    fun hideLoading() {
        if (loadingShown) {
            loadingShown = false
            val index = posts.size - 1
            if (index >= 0) {
                posts.removeAt(index)
                notifyItemRemoved(index)
                notifyItemRangeChanged(index, index)
            }
        }
    }

    fun setPosts(posts: List<Post>) {
        loadingShown = false
        this.posts.clear()
        this.posts.addAll(posts)
        notifyDataSetChanged()
    }

    fun showLoading() {
        if (!loadingShown) {

            loadingShown = true
            // Placeholder item shown as the loading row
            posts.add(
                Post()
            )
            notifyItemInserted(posts.size - 1)
        }
    }

    override fun getItemId(position: Int) = posts[position].id.toLong()

    override fun getItemCount(): Int = posts.size

    override fun getItemViewType(position: Int): Int {
        // Type 1 (progress) is used only for the last position while loading is shown; everything
        // else is type 0.
        return if (position != posts.size - 1 || !loadingShown) {
            0
        } else {
            1
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Unknown view types fall back to the post layout.
        return when (viewType) {
            0 -> {
                val binding = ItemPostBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                PostHolder(binding)
            }
            1 -> {
                val binding = ItemProgressBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                PostProgressHolder(binding)
            }
            else -> {
                val binding = ItemPostBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                PostHolder(binding)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is PostHolder -> holder.bind(posts[position])
            is PostProgressHolder -> holder.bindLoading()
        }
    }

    inner class PostHolder(private val binding: ItemPostBinding)
        : RecyclerView.ViewHolder(binding.root) {

        private val context = binding.root.context

        fun bind(post: Post) {

            binding.postTitle.text = post.title
            binding.postDesc.text = post.description
            binding.postCommentsCount.text = post.commentsCount.toString()
            binding.postLikesCount.text = post.likesInfo.count.toString()

            val groupInfo = post.groupInfo
            // A post counts as shared when groupInfo is present and its id differs from the
            // original group's id. In that case the share container shows both titles; otherwise
            // the plain container shows the original group and the author's name.
            if (groupInfo != null && groupInfo.id != post.originalGroupInfo.id) {
                binding.shareGroupInfoContainer.show()
                binding.groupInfoContainer.hide()
                binding.groupInfoTitle.text = groupInfo.title
                binding.groupInfoOriginalTitle.text = post.originalGroupInfo.title
            } else {
                binding.groupInfoContainer.show()
                binding.shareGroupInfoContainer.hide()
                binding.groupTitle.text = post.originalGroupInfo.title
                binding.displayName.text = post.authorInfo.displayName
            }

            binding.postCreatedTime.text = formatDateTime(post.createdTime)

            // Only a status of exactly "LIKE" gets the coloured icon; any other status, including
            // an empty one, gets the grey icon.
            if (post.likesInfo.status.isNotEmpty() && post.likesInfo.status == "LIKE") {
                binding.postLikeIcon.setBackgroundResource(R.drawable.ic_like_color)
            } else {
                binding.postLikeIcon.setBackgroundResource(R.drawable.ic_like_grey)
            }

            // Set post picture
            if (post.pictureUrl.isNotEmpty()) {
                binding.postPicture.show()
                Glide.with(context)
                    .load(post.pictureUrl)
                    .apply(pictureOptions)
                    .into(binding.postPicture)
            } else {
                binding.postPicture.invisible()
            }
            // Set avatar
            val avatar = post.authorInfo.pictureUrl
            if (avatar.isNotEmpty()) {
                binding.authorPicture.show()
                Glide.with(context)
                    .load(avatar)
                    .apply(avatarOptions)
                    .into(binding.authorPicture)
            } else {
                binding.authorPicture.invisible()
            }

            itemView.setOnClickListener { v ->
                val position = bindingAdapterPosition
                // The position is read when the click happens, so the callback gets the post at
                // that slot now; NO_POSITION is skipped.
                if (position != RecyclerView.NO_POSITION) {
                    listener.invoke(posts[position])
                }
            }
        }
    }

        inner class PostProgressHolder(private val binding: ItemProgressBinding)
            : RecyclerView.ViewHolder(binding.root) {

            fun bindLoading() {
                // Only the bar's indeterminate mode is set, and the placeholder's fields are never
                // read.
                binding.progressBar.isIndeterminate = true
            }
        }
    }
