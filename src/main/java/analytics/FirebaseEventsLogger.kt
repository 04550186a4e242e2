/*
 * Sends named analytics events to Firebase Analytics. Each event is built as a Bundle inside its
 * own coroutine launched in the supplied scope. Every public log method calls logAnalyticsEvent
 * with an event name and, where needed, a lambda that adds event-specific parameters. That helper
 * first adds a timestamp and, for a logged-in user, profile-derived fields and the scenario id
 * from the repository. The profile is cached in a field shared by all those coroutines and
 * reloaded on a time basis. cancel ends the supplied scope, so events requested afterwards are not
 * logged.
 */
package analytics

import android.os.Bundle
import app.android.ext.formatDateTime
import app.android.ext.md5Hex
import app.data.Repository
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import ru.lanrafen.android.domain.entity.groups.Post
import ru.lanrafen.android.domain.entity.profile.Profile
import ru.lanrafen.android.domain.entity.questions.Question

/**
 * The scope comes from the caller and is not created here. Cancelling it through cancel()
 * therefore also stops any other coroutines the caller runs in the same scope.
 */
class FirebaseEventsLogger(
    private val firebaseAnalytics: FirebaseAnalytics,
    private val repository: Repository,
    private val scope: CoroutineScope
) {

    /**
     * Stays null until a logged-in event loads a profile. If getProfile returns null it stays
     * null, and the next logged-in event tries again.
     */
    private var profile: Profile? = null
    /**
     * Despite the name, this is updated only when the profile is reloaded, not on every event.
     * Frequent events therefore never postpone a refresh.
     */
    private var lastEventTime = System.currentTimeMillis()

    // For a logged-in user the event also carries profile data and the scenario id;
    // the cached profile is reloaded when missing or older than 2 seconds.
    private fun logAnalyticsEvent(
        name: String,
        block: (Bundle) -> Unit = {}
    ) = scope.launch {
        // Any exception from the repository, the block or Firebase is caught and printed, so only
        // this one event is lost. The public method has already returned by then, because all of
        // this runs in the launched coroutine.
        try {
            val bundle = Bundle()
            // The time is read when the coroutine runs, which can be later than the call to the
            // public log method.
            bundle.putString("event_time", formatDateTime(System.currentTimeMillis()))

            if (repository.isUserLogin()) {
                val now = System.currentTimeMillis()
                val elapsed = now - lastEventTime
                // Example: a reload at 10000 ms sets lastEventTime to 10000. An event at 11500
                // (elapsed 1500) and one at 12000 (elapsed 2000, not greater) reuse the cache. An
                // event at 12001 reloads.
                if (profile == null || elapsed > 2000) {
                    lastEventTime = now
                    profile = repository.getProfile()
                }
                profile?.let {
                    // The user id is the md5Hex of a fixed prefix joined to the profile id. It is
                    // set again on every logged-in event that has a cached profile.
                    firebaseAnalytics.setUserId("com.example.user${it.id}".md5Hex())
                    bundle.putInt("user_level", it.level)
                    bundle.putInt("user_sublevel", it.sublevel)
                    bundle.putInt("soft_currency", it.blackMatter)
                }
                // Added for every logged-in user, even when no profile could be loaded and the
                // user fields above are missing.
                bundle.putInt("scenario_id", repository.getScenarioId())
            }
            // The block runs after the common fields, so a key it writes with the same name
            // replaces the common value. For a logged-out user the bundle holds only event_time
            // plus the block's keys.
            block(bundle)
            firebaseAnalytics.logEvent(name, bundle)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    // app_open, app_opened
    fun logAppOpen() {
        // Two separate launches. Each one checks login state and profile freshness on its own and
        // gets its own event_time.
        logAnalyticsEvent("app_open")
        logAnalyticsEvent("app_opened")
    }

    // join_group
    fun logJoinGroup() {
        logAnalyticsEvent("join_group")
    }

    // articles_comments
    fun logArticleComments(post: Post) {
        // post.key is read when the coroutine runs, not at call time, so a Post changed in between
        // is logged with its newer key.
        logAnalyticsEvent("articles_comments") { bundle ->
            bundle.putString("article_key", post.key)
        }
    }

    // articles_opening
    fun logArticlesOpening(
        articleKey: String,
        articleTitle: String,
        commentsCount: Int,
        likesCount: Int
    ) {
        // Title and counts are plain values captured at call time, so later changes by the caller
        // do not affect the logged event.
        logAnalyticsEvent("articles_opening") { bundle ->
            bundle.putString("article_key", articleKey)
            bundle.putString("article_title", articleTitle)
            bundle.putInt("comments_count", commentsCount)
            bundle.putInt("likes_count", likesCount)
        }
    }

    // article_selection_opening
    fun logArticleSelectionOpening() {
        logAnalyticsEvent("article_selection_opening")
    }

    // earn_virtual_currency
    fun logEarnVirtualCurrency(value: Int) {
        logAnalyticsEvent("earn_virtual_currency") { bundle ->
            bundle.putString("virtual_currency_name", "dark_matter")
            bundle.putInt("value", value)
        }
        // A second event named soft_currency with no value or currency name, launched as its own
        // coroutine. For a logged-in user it still carries the current soft_currency balance from
        // the profile.
        logAnalyticsEvent("soft_currency")
    }

    // get_subscription_selected
    fun logGetSubscriptionSelected() {
        logAnalyticsEvent("get_subscription_selected")
    }

    // lecture_comments
    fun logLectureComments(contentLectureKey: String) {
        logAnalyticsEvent("lecture_comments") { bundle ->
            bundle.putString("content_lecture_key", contentLectureKey)
        }
    }

    // lecture_first_opening
    fun logLectureFirstOpening(contentLectureKey: String) {
        logAnalyticsEvent("lecture_first_opening") { bundle ->
            bundle.putString("content_lecture_key", contentLectureKey)
        }
    }

    // lecture_valuation
    fun logLectureValuation(contentLectureKey: String, likeStatus: String) {
        logAnalyticsEvent("lecture_valuation") { bundle ->
            bundle.putString("content_lecture_key", contentLectureKey)
            bundle.putString("like_status", likeStatus)
        }
    }

    // level_end
    fun logLevelEnd(level: Int) {
        logAnalyticsEvent("level_end") { bundle ->
            bundle.putInt("level", level)
        }
    }

    // level_start
    fun logLevelStart(level: Int) {
        logAnalyticsEvent("level_start") { bundle ->
            bundle.putInt("level", level)
        }
    }

    // level_up
    fun logLevelUp(level: Int) {
        logAnalyticsEvent("level_up") { bundle ->
            bundle.putInt("level", level)
        }
    }

    // login
    fun logLogin(logInMethod: String) {
        logAnalyticsEvent("login") { bundle ->
            bundle.putString("method", logInMethod)
        }
    }

    // payment_failed
    fun logPaymentFailed() {
        logAnalyticsEvent("payment_failed")
    }

    // payment_failed_try_again_selected
    fun logPaymentFailedTryAgainSelected() {
        logAnalyticsEvent("payment_failed_try_again_selected")
    }

    // proceed_to_payment_selected
    fun logProceedToPaymentSelected(value: String) {
        logAnalyticsEvent("proceed_to_payment_selected") { bundle ->
            bundle.putString("subscription_type", value)
        }
    }

    // purchase
    fun logPurchase(value: Float, currency: String) {
        // Stored as a Float parameter, unlike the Int value used by the virtual-currency events.
        logAnalyticsEvent("purchase") { bundle ->
            bundle.putFloat("value", value)
            bundle.putString("currency", currency)
        }
    }

    // achieved_second_level
    fun logAchievedSecondLevel() {
        logAnalyticsEvent("achieved_second_level")
    }

    // help
    fun logHelp() {
        logAnalyticsEvent("help")
    }

    // help_comments
    fun logHelpComments(question: Question) {
        logAnalyticsEvent("help_comments") { bundle ->
            bundle.putInt("question_id", question.id)
            // question.id and taskInfo are read when the coroutine runs. content_task_key is left
            // out entirely when taskInfo is null.
            question.taskInfo?.let {
                bundle.putString("content_task_key", it.key)
            }
        }
    }

    // help_new_question
    fun logHelpNewQuestion(questionId: Int, contentTaskKey: String?) {
        logAnalyticsEvent("help_new_question") { bundle ->
            bundle.putInt("question_id", questionId)
            // A null key is omitted rather than stored, so consumers must treat a missing
            // content_task_key as "no task".
            contentTaskKey?.let {
                bundle.putString("content_task_key", it)
            }
        }
    }

    // help_opening_question
    fun logHelpOpeningQuestion(questionId: Int, contentTaskKey: String?) {
        logAnalyticsEvent("help_opening_question") { bundle ->
            bundle.putInt("question_id", questionId)
            // Same rule as help_new_question: the task key appears only when non-null.
            contentTaskKey?.let {
                bundle.putString("content_task_key", it)
            }
        }
    }

    // help_question_bookmark
    fun logHelpQuestionBookmark(questionId: Int, contentTaskKey: String?) {
        logAnalyticsEvent("help_question_bookmark") { bundle ->
            bundle.putInt("question_id", questionId)
            // Same optional task key as the other help question events.
            contentTaskKey?.let { bundle.putString("content_task_key", it) }
        }
    }

    // select_content
    fun logSelectContent(type: String, itemId: Int) {
        logAnalyticsEvent("select_content") { bundle ->
            bundle.putString("content_type", type)
            // item_id is an Int here, and the same key is also written by share and view_item.
            bundle.putInt("item_id", itemId)
        }
    }

    // share
    fun logShare(itemId: Int, type: String, method: String) {
        logAnalyticsEvent("share") { bundle ->
            bundle.putInt("item_id", itemId)
            bundle.putString("content_type", type)
            // method holds the share channel string exactly as the caller passes it.
            bundle.putString("method", method)
        }
    }

    // sign_up
    fun logSignUp(signUpMethod: String) {
        // method reuses the key written by login, so both events report their method under one
        // parameter name.
        logAnalyticsEvent("sign_up") { bundle ->
            bundle.putString("method", signUpMethod)
        }
    }

    // purchase_process_skip_payment
    fun logPurchaseProcessSkipPayment() {
        logAnalyticsEvent("purchase_process_skip_payment")
    }

    // spend_virtual_currency
    fun logSpendVirtualCurrency(value: Int) {
        logAnalyticsEvent("spend_virtual_currency") { bundle ->
            bundle.putString("virtual_currency_name", "dark_matter")
            bundle.putInt("value", value)
        }
        // Like logEarnVirtualCurrency, this also logs a bare soft_currency event, so that event
        // name counts both earning and spending.
        logAnalyticsEvent("soft_currency")
    }

    // welcome_page_get_started
    fun logWelcomePageGetStarted() {
        logAnalyticsEvent("welcome_page_get_started")
    }

    // welcome_page_get_started_login
    fun logWelcomePageGetStartedLogin() {
        logAnalyticsEvent("welcome_page_get_started_login")
    }

    // welcome_page_sign_in_selected
    fun logWelcomePageSignInSelected() {
        logAnalyticsEvent("welcome_page_sign_in_selected")
    }

    // welcome_page_language_selected
    fun logWelcomePageLanguageSelected(language: String) {
        // The selected language is stored under content_language.
        logAnalyticsEvent("welcome_page_language_selected") { bundle ->
            bundle.putString("content_language", language)
        }
    }

    // welcome_page_experience_selected
    fun logWelcomePageExperienceSelected(value: String) {
        logAnalyticsEvent("welcome_page_experience_selected") { bundle ->
            bundle.putString("experience_type", value)
        }
    }

    // welcome_page_goal_selected
    fun logWelcomePageGoalSelected(value: String) {
        logAnalyticsEvent("welcome_page_goal_selected") { bundle ->
            bundle.putString("goal_type", value)
        }
    }

    // welcome_page_motivation_selected
    fun logWelcomePageMotivationSelected(value: String) {
        logAnalyticsEvent("welcome_page_motivation_selected") { bundle ->
            bundle.putString("motivation_type", value)
        }
    }

    // welcome_page_start_survey
    fun logWelcomePageStartSurvey() {
        logAnalyticsEvent("welcome_page_start_survey")
    }

    // welcome_page_get_my_course_selected
    fun logWelcomePageGetMyCourseSelected() {
        logAnalyticsEvent("welcome_page_get_my_course_selected")
    }

    // welcome_page_next_question_selected
    fun logWelcomePageNextQuestionSelected(questionNumber: Int) {
        // question_number is passed through unchanged, with no range check here.
        logAnalyticsEvent("welcome_page_next_question_selected") { bundle ->
            bundle.putInt("question_number", questionNumber)
        }
    }

    // welcome_page_style_selected
    fun logWelcomePageStyleSelected(value: String) {
        logAnalyticsEvent("welcome_page_style_selected") { bundle ->
            bundle.putString("style_type", value)
        }
    }

    // welcome_page_theme_selected
    fun logWelcomePageThemeSelected(value: String) {
        logAnalyticsEvent("welcome_page_theme_selected") { bundle ->
            bundle.putString("theme_type", value)
        }
    }

    // welcome_page_start_test_selected
    fun logWelcomePageStartTestSelected() {
        logAnalyticsEvent("welcome_page_start_test_selected")
    }

    // successful_payment_proceed_to_course
    fun logSuccessfulPaymentProceedToCourse() {
        logAnalyticsEvent("successful_payment_proceed_to_course")
    }

    // purchase_process_subscription_selected
    fun logPurchaseProcessSubscriptionSelected(value: String) {
        // Uses the same subscription_type key as proceed_to_payment_selected.
        logAnalyticsEvent("purchase_process_subscription_selected") { bundle ->
            bundle.putString("subscription_type", value)
        }
    }

    // tutorial_begin
    fun logTutorialBegin() {
        logAnalyticsEvent("tutorial_begin")
    }

    // tutorial_complete
    fun logTutorialComplete() {
        logAnalyticsEvent("tutorial_complete")
    }

    // task_help
    fun logTaskHelp(contentTaskKey: String) {
        logAnalyticsEvent("task_help") { bundle ->
            bundle.putString("content_task_key", contentTaskKey)
        }
    }

    // task_try
    fun logTaskTry(contentTaskKey: String, countAttempts: Int) {
        logAnalyticsEvent("task_try") { bundle ->
            bundle.putString("content_task_key", contentTaskKey)
            // count_attempts is logged as given. task_solved uses the same key, so both events can
            // be compared directly.
            bundle.putInt("count_attempts", countAttempts)
        }
    }

    // task_bookmark
    fun logTaskBookmark(contentTaskKey: String) {
        logAnalyticsEvent("task_bookmark") { bundle ->
            bundle.putString("content_task_key", contentTaskKey)
        }
    }

    // task_solved
    fun logTaskSolved(contentTaskKey: String, countAttempts: Int) {
        logAnalyticsEvent("task_solved") { bundle ->
            bundle.putString("content_task_key", contentTaskKey)
            // Same parameter shape as task_try, differing only in event name.
            bundle.putInt("count_attempts", countAttempts)
        }
    }

    // view_item_list
    fun logViewItemList(category: String) {
        // item_category is shared with view_item, so list and item views can be grouped by
        // category.
        logAnalyticsEvent("view_item_list") { bundle ->
            bundle.putString("item_category", category)
        }
    }

    // view_item
    fun logViewItem(itemId: Int, title: String, category: String) {
        logAnalyticsEvent("view_item") { bundle ->
            bundle.putInt("item_id", itemId)
            // The title is sent as item_name alongside the numeric item_id.
            bundle.putString("item_name", title)
            bundle.putString("item_category", category)
        }
    }

    fun cancel() {
        // The isActive check skips a second cancel. After cancellation, coroutines launched by
        // later log calls start cancelled and never run their body, and unfinished earlier events
        // are stopped too.
        if (scope.isActive) scope.cancel()
    }

}
