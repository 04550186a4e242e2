/*
 * Coordinates the main screen by running repository and preference work through launchDataLoad on
 * the given scope, then pushing results to the attached view. The view sits in a nullable field
 * that attachView sets and attachedView returns to the base class. Every view call is null-safe,
 * so results are dropped while no view is attached.
 */
package ui.main

import managers.PreferenceStore
import app.data.Repository
import app.notification.NotificationEventManager
import kotlinx.coroutines.CoroutineScope

class MainPresenter(
    private val repository: Repository,
    scope: CoroutineScope,
    private val preferencesManager: PreferenceStore,
    private val notificationEventManager: NotificationEventManager,
) : BasePresenter(scope) {

    private var view: MainView? = null

    fun loadAchievements() = launchDataLoad {
        // With no cached profile, nothing is shown, not even the login screen.
        repository.getCachedProfile() ?: return@launchDataLoad
        if (!repository.isUserLogin()) {
            view?.showLoginScreen()
            return@launchDataLoad
        }

        val unreadAchievements = repository.getAchievements()
        // Only achievements whose isReported is false reach the view.
        val filtered = unreadAchievements
            .filter { !it.isReported }
        if (filtered.isNotEmpty()) {
            val profileId = repository.getProfileId()
            view?.showAchievements(filtered, profileId)
        }
    }

    fun loadLecture(key: String) = launchDataLoad(true) {
        val lecture = repository.getLecture(key)
        view?.showLecture(lecture)
    }

    fun loadMainActivityData() = launchDataLoad {
        preferencesManager.setUserLogin(true)

        if (preferencesManager.isUserNew()) {
            view?.showStartButton()
        } else {
            view?.showResumeButton()
        }

        // The cached profile is read before the fresh fetch so the two levels can be compared. For
        // example, cached level 3 and fetched level 4 gives showLevelUp(4, id). With no cached
        // profile, no level-up is shown.
        val oldProfile = repository.getCachedProfile()
        val profile = repository.getProfile()
        if (oldProfile != null) {
            val oldLevel = oldProfile.level
            val newLevel = profile.level
            if (newLevel > oldLevel) {
                view?.showLevelUp(newLevel, profile.id)
            }
        }

        // The prompt needs the preference to be on and at least one gap: mail not set, password
        // not set or an empty email. disableFinishProfilePrompt turns the preference off.
        if (preferencesManager.isShowFinishProfileView() &&
            (!profile.isMailSet || !profile.isPasswordSet || profile.email.isEmpty())
        ) {
            view?.showProfileIncomplete(profile)
        }
        // Any status other than exactly "UNKNOWN" or "FREE" counts as a subscription, so "PREMIUM"
        // gives true. The match is case-sensitive.
        val hasSubscription = profile.premiumStatus !in listOf("UNKNOWN", "FREE")
        if (hasSubscription) {
            preferencesManager.setUserHasSubscription(true)
        } else {
            preferencesManager.setUserHasSubscription(false)
        }

        view?.showProfile(profile)

        val unreadNotificationsCount = repository.getUnreadNotificationsCount()
        view?.showUnreadCount(unreadNotificationsCount)
    }

    fun loadPost(key: String) = launchDataLoad(true) {
        val post = repository.getPost(key)
        view?.showPost(post)
    }

    fun loadProfile() = launchDataLoad(true) {
        val profile = repository.getProfile()
        view?.showProfile(profile)
    }

    fun loadQuestion(key: String) = launchDataLoad(true) {
        // The key must parse as an Int, so "12" becomes 12, while a non-numeric key makes toInt
        // throw NumberFormatException.
        val question = repository.getQuestion(key.toInt())
        view?.showQuestion(question)
    }

    fun loadRecommendedLecture() = launchDataLoad(true) {
        val recommendedLectures = repository.getRecommendedLectures()
        // Only the first recommended lecture is shown, so the list is expected to be non-empty.
        val firstLecture = recommendedLectures[0]

        preferencesManager.setUserIsNotNew()

        view?.showResumeButton()
        view?.showRecommendedLecture(firstLecture)
    }

    fun loadTask(key: String) = launchDataLoad(true) {
        val task = repository.getTask(key)
        view?.showTask(task)
    }

    override fun attachedView(): MainView? {
        return view
    }

    fun sendFcmToken(token: String) = launchDataLoad{
        // Once the sent flag is true, later calls return at once.
        if (repository.isFCMTokenSent()) return@launchDataLoad

        repository.saveToken(token)
        repository.sendFCMToken()

        // The flag is set only after both calls return, so if either throws it stays unset and a
        // later call tries again.
        repository.setFCMTokenSent(true)
    }

    // Only backend notifications are reported as opened
    fun onMessageReceived(identifier: String?, type: String?) {
        if (type != "backend_notification") {
            return
        }
        // A backend notification with a null identifier sends no event.
        identifier?.let { notificationEventManager.sendOpenedEvent(it) }
    }


    fun setAchievementReported(id: Int) = launchDataLoad{repository.setAchievementReported(id)}

    fun disableFinishProfilePrompt() {
        preferencesManager.setShowFinishProfileView(false)
    }

    /**
     * Passing null detaches the view, after which load results are discarded.
     */
    fun attachView(view: MainView?){
        this.view = view
    }
}
