/*
 * Shows one discussion's comments in a paged RecyclerView and passes list changes from the host
 * activity to the adapter. The discussion id, order, scroll direction and a comment to jump to
 * come in as arguments and survive state saves under the same keys. The first load starts in
 * onResume through the presenter, which calls back showComments, appendComments or the empty-view
 * methods; later pages come from the scroll listener through loadNextPage. The activity must
 * implement CommentsHost, which receives clicks and scroll state and supplies the total comment
 * count.
 */
package ui.discussions.comments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.android.ext.getStringOrEmpty
import app.android.ext.hide
import app.android.ext.show
import app.binding.CommentsFragmentBinding
import app.ui.base.BaseFragment
import app.widget.ext.addPagingScrollListener
import app.widget.ext.addScrollStateListener
import app.widget.ext.setupRefreshLayout
import paging.EndlessScrollListener
import com.hitechrush.codegym.R
import org.koin.android.ext.android.inject
import ru.lanrafen.android.domain.entity.comments.Comment
import ru.lanrafen.android.domain.entity.likes.Likes
import ui.adapters.CommentAdapter2

class CommentsFragment : BaseFragment(), CommentsView {

	companion object {
		/**
		 * The keys written here are the ones restoreViewState and getSavedViewState use, so all
		 * three must stay in step.
		 */
		fun newInstance(discussionId: Int, order: String, scrollDirection: Int, newCommentId: Int = 0): Fragment {
			val fragment = CommentsFragment()
			val args = Bundle()
			args.putInt("extra.DISCUSSION_ID", discussionId)
			args.putInt("extra.SCROLL_DIRECTION", scrollDirection)
			args.putInt("extra.NEW_COMMENT_ID", newCommentId)
			args.putString("extra.ORDER", order)
			fragment.arguments = args
			return fragment
		}
	}

	private val presenter: CommentsPresenter by inject()
	private val adapter = CommentAdapter2()
	private var binding: CommentsFragmentBinding? = null

	private var discussionId = 0
	private var order = ""
	private var scrollDirection = 0
	private var newCommentId = 0

	private var newCommentScrolled = false
	private var pageSize = 10

	private lateinit var scrollListener: EndlessScrollListener

	//region Lifecycle
	override fun restoreViewState(state: Bundle?) {
		// Arguments are read first; saved state, when present, then overrides them.
		arguments?.run {
			discussionId = getInt("extra.DISCUSSION_ID")
			order = getStringOrEmpty("extra.ORDER")
			scrollDirection = getInt("extra.SCROLL_DIRECTION")
			newCommentId = getInt("extra.NEW_COMMENT_ID")
		}

		state?.run {
			discussionId = getInt("extra.DISCUSSION_ID")
			order = getStringOrEmpty("extra.ORDER")
			scrollDirection = getInt("extra.SCROLL_DIRECTION")
			newCommentId = getInt("extra.NEW_COMMENT_ID")
		}
	}

	override fun getSavedViewState(): Bundle? {
		val state = Bundle()
		state.putInt("extra.DISCUSSION_ID", discussionId)
		state.putString("extra.ORDER", order)
		state.putInt("extra.SCROLL_DIRECTION", scrollDirection)
		state.putInt("extra.NEW_COMMENT_ID", newCommentId)
		return state
	}

	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)
		setupRecyclerView()
		setupSwipeRefresh()
		showEmptyTitle()
	}

	override fun onResume() {
		super.onResume()
		presenter.attachView(this)
		// The flag is cleared so later resumes reattach the view without reloading the first page.
		if (isActive) {
			isActive = false
			presenter.loadComments(discussionId, order, pageSize)
		}
	}

	override fun onDestroy() {
		super.onDestroy()
		presenter.cancel()
	}
	//endregion Lifecycle

	//region Public
	fun onNewComment(comment: Comment) {
		// Ignored until the first load has been started in onResume.
		if (isActive) return
		adapter.addComment(comment, order, pageSize)
		binding?.recyclerView?.run {
			scrollToPosition(0)
		}
		hideEmptyView()
		// With pageSize 10, a tenth item in any order but CREATED_TIME_DESC re-arms the scroll
		// listener so paging can continue.
		if (adapter.itemCount >= pageSize && order != "CREATED_TIME_DESC") {
			scrollListener.onLoaded()
		}
	}

	fun scrollToComment(comment: Comment) {
		val position = adapter.addReply(comment, scrollDirection)
		// The adapter returns -1 when there is no position to scroll to, and the list then stays
		// where it is.
		if (position != -1) {
			binding?.recyclerView?.scrollToPosition(position)
		}
	}

	fun updateLikes(position: Int, likes: Likes) {
		adapter.updateLikes(position, likes)
	}

	fun updateComment(comment: Comment) {
		adapter.updateComment(comment)
	}

	fun removeComment(commentId: Int) {
		adapter.removeComment(commentId)
		if (adapter.isEmpty) {
			showEmptyView()
		}
	}
	//endregion Public

	override fun showEmptyView() {
		binding?.emptyView?.container?.show()
	}

	override fun hideEmptyView() {
		binding?.emptyView?.container?.hide()
	}

	override fun resetErrorState() {
		// Lets the listener retry the failed page and drops the pending row that loadNextPage
		// added.
		scrollListener.onLoadFailed()
		adapter.removePendingItem()
	}

	override fun showComments(comments: List<Comment>) {
		scrollListener.onLoaded()
		adapter.replaceComments(comments, scrollDirection)
		// The jump to newCommentId happens once, so a later refresh does not pull the list back to
		// it.
		if (newCommentId != 0 && !newCommentScrolled) {
			newCommentScrolled = true
			val position = adapter.getCommentPosition(newCommentId)
			binding?.recyclerView?.scrollToPosition(position)
		}
	}

	override fun appendComments(comments: List<Comment>) {
		scrollListener.onLoaded()
		adapter.appendComments(comments, scrollDirection)
		binding?.recyclerView?.invalidateItemDecorations()
	}

	override fun getRootView(): View? = binding?.root

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		// Inflated with the activity's inflater; with no activity, binding stays null and every
		// binding?. call becomes a no-op.
		binding = activity?.layoutInflater?.let { CommentsFragmentBinding.inflate(it, container, false) }
		return binding?.root
	}

	override fun onDestroyView() {
		super.onDestroyView()
		binding = null
	}

	private fun setupSwipeRefresh() {
		binding?.swipeRefreshLayout?.run {
			// In the reversed list pull-to-refresh is turned off.
			if (scrollDirection == 1) {
				isRefreshing = false
				isEnabled = false
			}
			setupRefreshLayout()
			setOnRefreshListener {
				// The listener is reset before the reload so its state matches the refreshed first
				// page.
				scrollListener.reset()
				presenter.refreshComments(
					discussionId = discussionId,
					order = order,
					pageSize = pageSize,
				)
			}
		}
	}

	private fun setupRecyclerView() {
		adapter.setHasStableIds(true)
		adapter.setOnCommentClickListener {
			(activity as CommentsHost).onCommentClicked(it)
		}
		binding?.recyclerView?.run {
			layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
			adapter = this@CommentsFragment.adapter
			// scrollListener is assigned only here, inside binding?.run, so this must run with a
			// bound view before anything calls the listener.
			scrollListener = addPagingScrollListener(scrollDirection) { totalItemsCount, page ->
				loadNextPage(page, totalItemsCount)
			}
			addScrollStateListener { isScrolling ->
				(activity as CommentsHost).onCommentsScrollStateChanged(isScrolling)
			}
			if (scrollDirection == 1) {
				(layoutManager as LinearLayoutManager).reverseLayout = true
			}
		}
	}

	private fun loadNextPage(page: Int, totalItemsCount: Int) {
		val commentCount = (activity as CommentsHost).getCommentCount()
		// Stops once the adapter holds as many comments as the host reports.
		if (commentCount <= totalItemsCount) return
		// POPULAR pages are refetched whole with a growing size, e.g. page 2 asks for 10 + 20 =
		// 30, and the presenter replaces the list.
		if (order == "POPULAR") {
			val size = pageSize + (page * 10)
			presenter.loadMoreComments(
				discussionId = discussionId,
				order = order,
				amount = size,
				lastTime = "",
				lastCommentId = ""
			)
		} else {
			// Other orders page by the last comment's time and id; with no last comment nothing is
			// requested.
			val lastComment = adapter.getLastComment()?: return
			adapter.addPendingItem()
			presenter.loadMoreComments(
				discussionId = discussionId,
				order = order,
				amount = pageSize,
				lastTime = lastComment.time.toString(),
				lastCommentId = lastComment.id.toString()
			)
		}
	}

	private fun showEmptyTitle() {
		binding?.emptyView?.emptyViewTitle?.text = getString(R.string.empty_title_comments)
	}

}
