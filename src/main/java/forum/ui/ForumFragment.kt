/*
 * Shows a paged, searchable list of forum questions, and the presenter pushes results back into it
 * through ForumView. onCreateView inflates the binding, and onViewCreated sets up the recycler,
 * its paging scroll listener and swipe refresh. onResume attaches the fragment to the presenter,
 * wires up the activity's shared search view, and can request the first page. Each request carries
 * the shared filter, searchQuery, order, page and pageSize. Replies arrive as appendQuestions,
 * showEndOfList or resetErrorState, which settle the scroll listener. A refresh or a new search
 * first resets the listener, page and isAllLoaded, then asks for page 0.
 */
package forum.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.android.ext.getStringOrEmpty
import app.android.ext.hide
import app.android.ext.show
import app.binding.ForumQuestionsFragmentBinding
import app.ui.base.BaseFragment
import app.widget.ext.addPagingScrollListener
import app.widget.ext.addScrollStateListener
import app.widget.ext.setupRefreshLayout
import paging.EndlessScrollListener
import com.hitechrush.codegym.R
import kotlin.LazyThreadSafetyMode
import org.koin.android.ext.android.get
import ru.lanrafen.android.domain.entity.forum.ForumQuestion
import ru.lanrafen.android.ui.forum.ForumActivity
import ru.lanrafen.android.ui.forum.question.ForumQuestionActivity
import ru.lanrafen.android.widgets.search.MaterialSearchView
import ui.adapters.ForumQuestionAdapter

class ForumFragment : BaseFragment(), ForumView, MaterialSearchView.OnQuerySubmitListener {

    /**
     * Non-null only between onCreateView and onDestroyView. Every access uses a safe call, so
     * callbacks that arrive after the view is gone skip their view work.
     */
    private var binding: ForumQuestionsFragmentBinding? = null

    private var searchView: MaterialSearchView? = null

    /**
     * Assigned only in setupRecycler, and only when the recycler exists. appendQuestions,
     * showEndOfList, resetErrorState, refreshContent and onQuerySubmitted use it directly, so none
     * of them may run before onViewCreated.
     */
    private lateinit var scrollListener: EndlessScrollListener

    /**
     * Page of the latest request. It is set from the scroll listener, set back to 0 by
     * resetPaging, and sent with pageSize in every presenter call.
     */
    private var page = 0

    private val pageSize = 10

    /**
     * Set by showEndOfList and cleared only by resetPaging. While true, scroll paging is skipped
     * and the no-questions empty state is not shown.
     */
    private var isAllLoaded = false

    /**
     * Resolved from Koin on first use without locking, so the first access must come from a single
     * thread, as onResume does.
     */
    private val presenter: ForumQuestionsPresenter by lazy(LazyThreadSafetyMode.NONE) {
        get<ForumQuestionsPresenter>()
    }

    /**
     * Created once with the fragment, so it keeps its items when the view is recreated;
     * setupRecycler reattaches it.
     */
    private val adapter = ForumQuestionAdapter()

    /**
     * Never reassigned in this class, so every request carries "ALL".
     */
    private var filter = "ALL"

    private var searchQuery = ""

    /**
     * Set by restoreViewState. Besides going out with every request, it decides whether
     * scrollToNewQuestion inserts anything.
     */
    private var order = ""

    override fun getRootView(): View? = binding?.container


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = ForumQuestionsFragmentBinding.inflate(inflater, container, false)
        binding = view
        return view.root
    }

    private fun resetPaging() {
        page = 0
        isAllLoaded = false
    }

    private fun setupRecycler() {
        with(adapter) {
            adapter.loadingShown = true
            // Opens the question screen with the tapped question's id. Nothing happens when the
            // fragment has no context.
            adapter.setClickListener { questionModel ->
                context?.let {
                    val intent = Intent(it, ForumQuestionActivity::class.java)
                    intent.putExtra("extra.FORUM_QUESTION_ID", questionModel.id)
                    it.startActivity(intent, null)
                }
            }
        }

        binding?.recyclerView?.let {
            it.layoutManager = LinearLayoutManager(it.context, LinearLayoutManager.VERTICAL, false)
            it.adapter = adapter
            // The second argument is the page to load next
            scrollListener = it.addPagingScrollListener { _, currentPage ->
                if (!isAllLoaded) {
                    // Posting moves the footer insertion and the request out of the scroll
                    // callback, so the adapter is not changed while RecyclerView is dispatching
                    // the scroll.
                    binding?.recyclerView?.post {
                        adapter.showLoadingFooter()
                        page = currentPage
                        presenter.pagingForumQuestions(filter, searchQuery, order, page, pageSize)
                    }
                }
            }
            // The listener's boolean goes straight to the activity's add button. Under any other
            // activity it is ignored.
            it.addScrollStateListener {
                (activity as? ForumActivity)?.setAddButtonVisible(it)
            }
        }
    }

    private fun setupSearch() {
        searchView = (activity as? ForumActivity)?.searchView
        searchView?.let { searchView ->
            searchView.clearSubmitListeners()
            searchView.clearTextListeners()
            searchView.addOnQuerySubmitListener(this)
            // Puts back the last submitted query. For example, after searching "kotlin" and
            // returning from a question, the field shows "kotlin" again. With no query, search is
            // hidden.
            if (searchQuery.isNotEmpty()) {
                searchView.setQuery(searchQuery)
                searchView.showSearch()
            } else {
                searchView.hideSearch()
            }
        }
    }

    private fun setupSwipeRefresh() {
        binding?.swipeRefreshLayout?.let { swipeRefresh ->
            swipeRefresh.setupRefreshLayout()
            swipeRefresh.setOnRefreshListener {
                refreshContent()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.search) {
            searchView?.showSearch()
        }
        // Consumes every menu item, not only search.
        return true
    }

    override fun hideEmptyState() {
        binding?.emptyView?.container?.hide()
    }

    override fun appendQuestions(forumQuestions: List<ForumQuestion>) {
        // Tells the listener the page arrived, so a later scroll may request the next one.
        scrollListener.onLoaded()
        adapter.appendQuestions(forumQuestions)
        binding?.recyclerView?.invalidateItemDecorations()
    }

    override fun showQuestions(forumQuestions: List<ForumQuestion>) {
        adapter.replaceQuestions(forumQuestions)
    }

    fun insertQuestion(forumQuestion: ForumQuestion) {
        binding?.recyclerView?.let { recycler ->
            val position = adapter.updateQuestion(forumQuestion)
            recycler.scrollToPosition(position)
            if (adapter.isEmpty()) {
                showEmptyState(false)
            } else {
                hideEmptyState()
            }
        }
    }

    fun scrollToNewQuestion(forumQuestion: ForumQuestion) {
        // Inserts only when no search is active and order is "RELEVANCE" or "NEW". For example,
        // order "NEW" with searchQuery "kotlin" changes nothing.
        if (searchQuery.isEmpty() && (order == "RELEVANCE" || order == "NEW")) {
            binding?.recyclerView?.let { recycler ->
                val position = adapter.prependQuestion(forumQuestion)
                recycler.scrollToPosition(position)
                hideEmptyState()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        presenter.setView(this)
        setupSearch()
        // A load starts only while isActive is set. Clearing it first means later resumes issue no
        // request until it is set again.
        if (isActive) {
            isActive = false
            presenter.getForumQuestions(filter, searchQuery, order, page, pageSize)
        }
    }

    override fun onPause() {
        super.onPause()
        // Paired with setupSearch in onResume, so only the resumed fragment receives submits.
        searchView?.removeOnQuerySubmitListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecycler()
        setupSwipeRefresh()
    }

    override fun showEndOfList() {
        // Stops scroll paging and the no-questions empty state until a refresh or a new search.
        isAllLoaded = true
        scrollListener.onLoaded()
        adapter.removeLoadingFooter()
        binding?.recyclerView?.invalidateItemDecorations()
    }

    override fun resetErrorState() {
        // Reports the failure instead of onLoaded and drops the footer. page and isAllLoaded stay
        // as they were.
        scrollListener.onLoadFailed()
        adapter.removeLoadingFooter()
    }

    override fun refreshContent() {
        // A refresh starts over from page 0 with the scroll listener and last-page flag reset.
        scrollListener.reset()
        resetPaging()
        presenter.refreshForumQuestions(filter, searchQuery, order, page, pageSize)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
        inflater.inflate(R.menu.menu_forum, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun restoreViewState(savedInstanceState: Bundle?) {
        // On first creation the order comes from the newInstance arguments. A recreated fragment
        // reads it from the saved bundle under the same key.
        if (savedInstanceState == null) {
            arguments?.let {
                order = it.getStringOrEmpty("extra.FORUM_QUESTION_ORDER")
            }
        } else {
            order = savedInstanceState.getStringOrEmpty("extra.FORUM_QUESTION_ORDER")
        }
    }

    override fun showEmptyState(isSearch: Boolean) {
        // Neither branch hides the container; the no-questions title is skipped after the last page.
        if (isSearch) {
            binding?.emptyView?.container?.show()
            binding?.emptyView?.emptyViewTitle?.text = getString(R.string.empty_title_find)
        } else if (!isAllLoaded) {
            binding?.emptyView?.container?.show()
            binding?.emptyView?.emptyViewTitle?.text = getString(R.string.empty_title_questions)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view binding so the fragment holds no views after its view is destroyed.
        binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is cancelled only when the fragment itself is destroyed, not with its
        // view, so it outlives view recreation.
        presenter.cancel()
    }

    override fun onQuerySubmitted(query: String) {
        // For example, after scrolling to page 3, submitting "kotlin" sets page to 0 and
        // isAllLoaded to false, then searches page 0 with size 10.
        scrollListener.reset()
        resetPaging()
        searchQuery = query
        presenter.searchForumQuestions(filter, searchQuery, order, page, pageSize)
    }

    companion object {

        /**
         * Stores order in the arguments under the key restoreViewState reads on first creation.
         */
        fun newInstance(order: String): Fragment {
            val fragment: Fragment = ForumFragment()
            val bundle = Bundle()
            bundle.putString("extra.FORUM_QUESTION_ORDER", order)
            fragment.arguments = bundle
            return fragment
        }
    }
}
