/*
 * Lists the user's achievements in a vertical RecyclerView, with data supplied by an injected
 * presenter. Each resume hands this activity to the presenter as its view, and the first load
 * requests achievements together with the profile. Swipe-to-refresh goes through onReady to ask
 * for a refresh, results arrive in showAchievements, and onDestroy cancels the presenter's work.
 */
package ru.lanrafen.android.ui.achievements

import ui.adapters.AchievementsAdapter
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.base.BaseActivity
import app.binding.ActivityAchievementsBinding
import app.android.ext.setupActionBar
import org.koin.android.ext.android.inject
import ui.achievements.AchievementsPresenter
import ui.achievements.AchievementsView
import ru.lanrafen.android.domain.entity.achievements.Achievement
import ru.lanrafen.android.domain.entity.profile.Profile
import app.widget.ext.setupRefreshLayout

class AchievementsActivity : BaseActivity(), AchievementsView {

    private lateinit var binding: ActivityAchievementsBinding

    /**
     * LazyThreadSafetyMode.NONE uses no locking, so the first access has to stay on one thread, as
     * it does here from onResume.
     */
    private val presenter: AchievementsPresenter by inject(mode = LazyThreadSafetyMode.NONE)

    override fun getSnackbarAnchor(): View = binding.mainLayout


    private val adapter = AchievementsAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityAchievementsBinding.inflate(layoutInflater)

        setContentView(binding.root)
        setupActionBar(binding.toolbar)
        setupRecyclerView()
        setupSwipeRefresh()
    }

    private fun setupRecyclerView() {
        // Stable ids let RecyclerView keep rows matched across updates, which requires each
        // achievement to keep a unique, unchanging item id.
        adapter.setHasStableIds(true)

        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = this@AchievementsActivity.adapter
        }
    }

    private fun setupSwipeRefresh() {
        binding.swipeRefreshLayout.apply {
            setupRefreshLayout()
            // A pull gesture reuses onReady, so a manual refresh and a ready signal take the same
            // path to the presenter.
            setOnRefreshListener {
                onReady()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        presenter.setView(this)

        // Runs only once, on the first resume after creation
        if (initialized) {
            initialized = false
            presenter.getAchievementsWithProfile()
        }
    }

    override fun onReady() {
        presenter.refreshAchievements()

    }

    override fun showEmptyMessage() {

    }

    override fun hideEmptyMessage() {

    }

    override fun showAchievements(achievements: List<Achievement?>?, profile: Profile?) {
        // A null list becomes empty and null entries are dropped. A null profile returns before
        // the adapter is touched, so the previous rows stay visible.
        adapter.setData(achievements.orEmpty().filterNotNull(), profile ?: return)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.cancel()

    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
}
