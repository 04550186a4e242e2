/*
 * Loads achievements and the profile from the repository inside a coroutine data load, passes both
 * to the view, then shows or hides the empty message depending on whether the list is empty. Both
 * public methods run this same load and differ only in the flags they pass to launchDataLoad.
 */
package ui.achievements

import app.data.Repository
import kotlinx.coroutines.CoroutineScope
import ru.lanrafen.android.domain.entity.achievements.Achievement
import ru.lanrafen.android.domain.entity.profile.Profile

class AchievementsPresenter(
    private val repository: Repository,
    scope: CoroutineScope
) : BasePresenter(scope) {

    /**
     * While this is null, every view update is dropped.
     */
    private var view: AchievementsView? = null

    fun getAchievementsWithProfile() {
        launchDataLoad(true, false) {
            getAchievementsWithProfile { achievements, profile ->
                attachedView()?.showAchievements(achievements, profile)
            }
        }
    }

    fun refreshAchievements() {
        launchDataLoad(false, true) {
            getAchievementsWithProfile { achievements, profile ->
                attachedView()?.showAchievements(achievements, profile)
            }
        }
    }

    private suspend fun getAchievementsWithProfile(
        action: (List<Achievement>, Profile) -> Unit
    ) {
        // The profile is fetched only after the achievements call returns.
        val achievements = repository.getAchievements()
        val profile = repository.getProfile()
        // This runs before the emptiness check, so an empty list still reaches the view.
        action(achievements, profile)

        if (achievements.isEmpty()) {
            attachedView()?.showEmptyMessage()
        } else {
            attachedView()?.hideEmptyMessage()
        }
    }

    fun setView(view: AchievementsView?) {
        this.view = view
    }

    override fun attachedView(): AchievementsView? {
        return view
    }
}
