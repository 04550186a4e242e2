/*
 * Shows notifications from NotificationsPresenter in a paged RecyclerView with pull-to-refresh.
 * onResume attaches the view and loads the first batch once. Scrolling then calls requestPage,
 * which asks the presenter for more, and the presenter answers through showNotifications,
 * showEndOfList or onPrepareError. The fields page, pageSize and loadBlocked are shared by these
 * callbacks: showEndOfList blocks paging until onReady resets it. Tapping a notification opens
 * NotificationActivity with request code 70, and a notification sent back replaces its entry in
 * the adapter.
 */
package ru.lanrafen.android.ui.notifications

import ui.adapters.NotificationAdapter
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseActivity
import app.binding.NotificationsActivityBinding
import app.widget.ext.addDivider
import app.widget.ext.addPagingScrollListener
import app.widget.ext.setupRefreshLayout
import org.koin.android.ext.android.inject
import app.notifications.NotificationsPresenter
import app.notifications.NotificationsView
import ru.lanrafen.android.domain.entity.notification.Notification
import ru.lanrafen.android.ui.notifications.info.NotificationActivity
import paging.EndlessScrollListener
import app.android.ext.setupActionBar

class NotificationsActivity : BaseActivity(), NotificationsView {

    /**
     * Holds the last page value sent to the presenter; onReady resets it to 0.
     */
    private var page = 0

    private var pageSize = 10

    /**
     * Set by showEndOfList and cleared only by onReady.
     */
    private var loadBlocked = false

    private lateinit var binding: NotificationsActivityBinding

    private val adapter: NotificationAdapter = NotificationAdapter()

    private val presenter: NotificationsPresenter by inject()

    private lateinit var scrollListener: EndlessScrollListener

    private fun setupRecyclerView() {
        adapter.setNotificationClickListener { notification ->
            val intent = Intent(this, NotificationActivity::class.java).apply {
                putExtra("extra.NOTIFICATION", notification)
            }
            // Request code 70 must match the check in onActivityResult, or returned edits are
            // dropped.
            startActivityForResult(intent, 70, null)
        }
        with(binding.recyclerView) {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = this@NotificationsActivity.adapter
            addDivider()
            // The total item count from the listener is passed on as the page value, so with 10
            // items loaded the presenter gets page 10. The listener is kept so that later
            // callbacks can report loaded, failed or reset states to it.
            scrollListener = addPagingScrollListener { totalItemsCount, _ -> requestPage(totalItemsCount) }
        }
    }

    private fun setupSwipeRefresh() {
        with(binding.swipeRefreshLayout) {
            setupRefreshLayout()
            // Pull-to-refresh goes through onReady, which restarts paging from page 0.
            setOnRefreshListener { onReady() }
        }
    }

    private fun requestPage(page: Int) {
        // loadBlocked is checked when the request is made, not when the posted block runs.
        if (!loadBlocked) {
            // Posting delays the adapter change and the request until the RecyclerView finishes
            // its current scroll or layout pass, since adapter changes during that pass are
            // rejected.
            binding.recyclerView.post {
                adapter.showLoading()
                this.page = page
                presenter.pagingNotifications(this.page, pageSize)
            }
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun showNotifications(notifications: List<Notification>) {
        scrollListener.onLoaded()
        adapter.appendNotifications(notifications)
        binding.recyclerView.invalidateItemDecorations()
    }

    override fun getSnackbarAnchor(): View = binding.coordinatorLayout

    override fun onPrepareError() {
        scrollListener.onLoadFailed()
        adapter.hideLoading()
    }

    /**
     * Refresh path shared by the presenter and swipe refresh: it unblocks paging, resets the
     * listener and page, and asks for page 0. The result arrives in showRefreshedNotifications,
     * which replaces the list instead of appending to it.
     */
    override fun onReady() {
        loadBlocked = false
        scrollListener.reset()
        page = 0
        presenter.refreshNotifications(page, pageSize)
    }

    override fun showRefreshedNotifications(notifications: List<Notification>) {
        adapter.setNotifications(notifications)
    }

    /**
     * Reaching the end sets loadBlocked, so requestPage does nothing until the next onReady.
     */
    override fun showEndOfList() {
        loadBlocked = true
        scrollListener.onLoaded()
        adapter.hideLoading()
        binding.recyclerView.invalidateItemDecorations()
    }

    override fun showEmptyView() {}

    override fun hideEmptyView() {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both codes must match; a null intent or a missing extra leaves the list unchanged.
        if (resultCode == RESULT_OK && requestCode == 70) {
            val notification = data?.getParcelableExtra<Notification>("extra.NOTIFICATION")
            if (notification != null) {
                adapter.updateNotification(notification)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = NotificationsActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupActionBar(binding.toolbar)
        setupRecyclerView()
        setupSwipeRefresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels presenter work so no callbacks reach a destroyed view.
        presenter.cancel()
    }

    override fun onResume() {
        super.onResume()
        // The view is attached on every resume, before any load request.
        presenter.setView(this)
        // The inherited initialized flag is cleared here, so later resumes do not reload unless it
        // is set again.
        if (initialized) {
            initialized = false
            presenter.loadNotifications(page, pageSize)
        }
    }

}
