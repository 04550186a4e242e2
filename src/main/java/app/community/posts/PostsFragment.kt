/*
 * Shows a paged list of one group's posts. The group key and the order come from the arguments or
 * from saved state, and pages are requested from GroupPostsPresenter, which answers through the
 * PostsView callbacks. setupRecycler wires the adapter and an endless-scroll listener that asks
 * for each next page until setEndReached sets the refreshing flag. refresh resets both the
 * listener and the page counter before asking again. The presenter gets this view on every resume
 * and is cancelled only in onDestroy, so replies can arrive while binding is null; the null-safe
 * calls then drop them.
 */
package app.community.posts

import ui.adapters.PostAdapter
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.base.BaseFragment
import com.hitechrush.codegym.R
import app.binding.GroupPostsFragmentBinding
import app.android.ext.getStringOrEmpty
import app.android.ext.hide
import app.android.ext.show
import paging.EndlessScrollListener
import ru.lanrafen.android.domain.entity.groups.Post
import ru.lanrafen.android.ui.community.posts.post.PostActivity
import app.widget.ext.addPagingScrollListener
import org.koin.android.ext.android.get

class PostsFragment : BaseFragment(), PostsView {

    companion object {
        /**
         * Stores both values under the same keys that restoreViewState reads back when there is no
         * saved state.
         */
        fun newInstance(groupKid: String, order: String): Fragment {
            return PostsFragment().apply {
                val args = Bundle()
                args.putString("extra.GROUP_KID", groupKid)
                args.putString("extra.ORDER", order)
                arguments = args
            }
        }
    }

    /**
     * The presenter is resolved from Koin only on first use, and without any locking, so that
     * first use is expected from one thread.
     */
    private val presenterLazy = lazy(LazyThreadSafetyMode.NONE) {
        get<GroupPostsPresenter>()
    }
    private val presenter: GroupPostsPresenter by presenterLazy

    /**
     * Set in onCreateView and cleared in onDestroyView. Every use goes through ?., so presenter
     * callbacks that arrive after the view is gone change nothing on screen.
     */
    private var binding: GroupPostsFragmentBinding? = null
    private var adapter: PostAdapter = PostAdapter()
    /**
     * Assigned only in setupRecycler, and only when the binding has a recyclerView. refresh,
     * setEndReached, resetErrorState and appendPosts throw UninitializedPropertyAccessException if
     * they run before that.
     */
    private lateinit var scrollListener: EndlessScrollListener
    /**
     * Despite its name, this becomes true once the presenter reports the end of the list, and from
     * then on it blocks further page requests from the scroll listener. Only resetPaging clears
     * it.
     */
    private var refreshing = false
    private var pageSize: Int = 10
    /**
     * The first request uses page 0; after that the scroll listener supplies each next page
     * number.
     */
    private var page: Int = 0
    /**
     * Stays empty until restoreViewState fills it from the arguments or from saved state.
     */
    private var groupKid: String = ""
    private var order: String = ""


    private fun resetPaging() {
        page = 0
        refreshing = false
    }


    private fun showEmptyTitle() {
        binding?.emptyState?.emptyViewTitle?.text = getString(R.string.empty_title_posts)
    }


    private fun setupRecycler() {
        // Stable ids have to be switched on before the adapter is attached to the RecyclerView
        // below, because RecyclerView rejects the change once observers are registered.
        adapter.setHasStableIds(true)
        // Clicks are ignored while the fragment has no context; otherwise the clicked post is
        // handed to PostActivity under "extra.POST".
        adapter.setPostClickListener { post: Post ->
            context?.let { context ->
                val intent = Intent(context, PostActivity::class.java)
                intent.putExtra("extra.POST", post)
                context.startActivity(intent, null)
            }
        }

        binding?.recyclerView?.let {
            val layoutManager = LinearLayoutManager(it.context)
            it.layoutManager = layoutManager
            it.adapter = adapter
            scrollListener = it.addPagingScrollListener { _, nextPage ->
                if (!refreshing) {
                    // Posting defers the adapter change until after the scroll callback has
                    // returned, because RecyclerView does not allow adapter updates during a
                    // scroll or layout pass.
                    binding?.recyclerView?.post {
                        adapter.showLoading()
                        page = nextPage
                        presenter.pagingGroupPosts(groupKid, order, page, pageSize)
                    }
                }
            }
        }
    }

    //region == Lifecycle ===========================================================================

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = GroupPostsFragmentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must come before anything touches scrollListener, which is initialized only here.
        setupRecycler()
        showEmptyTitle()
    }

    override fun onResume() {
        super.onResume()
        // The view is handed over again on every resume. Only when isActive is set is it cleared
        // and the first page requested, so later resumes do not reload the list.
        presenter.setView(this)
        if (isActive) {
            isActive = false
            presenter.getGroupPosts(groupKid, order, page, pageSize)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here rather than in onDestroyView keeps requests running across view
        // recreation.
        presenter.cancel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    //endregion
    //region == View State Persistence ==============================================================
    // Falls back to the fragment arguments when there is no saved state
    override fun restoreViewState(savedState: Bundle?) {
        if (savedState == null) {
            arguments?.let {
                groupKid = it.getStringOrEmpty("extra.GROUP_KID")
                order = it.getStringOrEmpty("extra.ORDER")
            }
        } else {
            groupKid = savedState.getStringOrEmpty("extra.GROUP_KID")
            order = savedState.getStringOrEmpty("extra.ORDER")
        }
    }

    override fun getSavedViewState(): Bundle {
        val bundle = Bundle()
        bundle.putString("extra.GROUP_KID", groupKid)
        bundle.putString("extra.ORDER", order)
        return bundle
    }
    //endregion
    //region == View Contract =======================================================================
    override fun getRootView(): View? = binding?.container
    //endregion
    //region == PostsView Contract ==================================================================
    fun refresh() {
        // The order matters: the listener is reset and the page drops back to 0 with paging
        // unblocked, and only then is page 0 requested again through refreshGroupPosts.
        scrollListener.reset()
        resetPaging()
        presenter.refreshGroupPosts(groupKid, order, page, pageSize)
    }

    override fun setEndReached() {
        // Blocks any further scroll-triggered loads until refresh calls resetPaging.
        refreshing = true
        scrollListener.onLoaded()
        adapter.hideLoading()
        // Decorations are recomputed because the last item changed once the loading row was
        // removed.
        binding?.recyclerView?.invalidateItemDecorations()
    }

    override fun resetErrorState() {
        // Tells the listener that the page failed and removes the loading row that the scroll
        // callback showed.
        scrollListener.onLoadFailed()
        adapter.hideLoading()
    }

    override fun showEmptyState() {
        binding?.emptyState?.container?.let { it.show() }
    }

    override fun hideEmptyState() {
        binding?.emptyState?.container?.let { it.hide() }
    }

    override fun appendPosts(posts: List<Post>) {
        scrollListener.onLoaded()
        // New posts are added after those already shown; showPosts, by contrast, replaces the
        // whole list.
        adapter.appendPosts(posts)
        binding?.recyclerView?.invalidateItemDecorations()
    }

    override fun showPosts(posts: List<Post>) {
        adapter.setPosts(posts)
    }

    //endregion
}
