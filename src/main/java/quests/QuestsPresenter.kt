/*
 * Decides whether to show the banner and assembles quests with their levels, pushing each result
 * to the attached view. A banner check needs a logged-in user and a stored show time that is at
 * least one day old.
 */
package quests

import app.data.Repository
import kotlinx.coroutines.CoroutineScope
import managers.PreferenceStore
import ru.lanrafen.android.domain.entity.additional.QuestWithLevels

class QuestsPresenter(
    private val repository: Repository,
    private var preferencesManager: PreferenceStore,
    scope: CoroutineScope
) : ScopedPresenter(scope) {

    var view: QuestsView? = null
        private set
    override fun attachedView() = view

    fun loadBanner() {
        launchDataLoad(false, false) {
            // Logged-out users get neither showBanner nor hideBanner.
            if (!repository.isUserLogin()){
                return@launchDataLoad
            }
            val isBannerActive = repository.isBannerActive()
            // Because of short-circuiting, the show time is read and written only while the banner
            // is active. For example, a last show 23 hours ago gives hideBanner, while one 25
            // hours ago stores now and gives showBanner.
            if (isBannerActive && shouldRefresh()) {
                view?.showBanner()
            } else view?.hideBanner()
        }
    }

    private fun shouldRefresh(): Boolean {
        val lastUpdate = preferencesManager.getDiscountBannerShowTime()
        val now = System.currentTimeMillis()
        // The show time is saved only when the banner is due, so the window starts at a show.
        // Zero means no show time was ever stored.
        // at least one day (in milliseconds) since the last show
        val due = lastUpdate == 0L || now - lastUpdate >= 86400000
        if (due) preferencesManager.setDiscountBannerShowTime(now)
        return due
    }

    fun forceLoadQuests() {
        loadQuests(force = true, refresh = false)
    }

    fun refreshQuests() {
        loadQuests(force = false, refresh = true)
    }

    private fun loadQuests(force: Boolean, refresh: Boolean) {
        launchDataLoad(force, refresh) {
            val quests = repository.getQuests()
            val questWithLevels = ArrayList<QuestWithLevels>()
            // Levels are requested once per quest, in sequence, and the list keeps the order from
            // getQuests; an empty result still reaches showQuests.
            quests.forEach {
                val levels = repository.getQuestLevels(it.key)
                questWithLevels.add(QuestWithLevels(it, levels))
            }
            view?.showQuests(questWithLevels)
        }
    }

    fun attachView(view: QuestsView) {
        this.view = view
    }

}
