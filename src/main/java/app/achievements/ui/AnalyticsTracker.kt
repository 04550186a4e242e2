/*
 * Sends app events to two analytics loggers through a single object, so UI code makes one call per
 * event. Most methods pass their arguments unchanged to the Firebase logger. Methods for sign-up,
 * login, payment and purchase steps, welcome-page choices, reaching the second level and level
 * start also call a matching method on facebookEventsLogger. logFirstOpen goes only to that second
 * logger. Two events take no arguments at the call site: the caller first stores a Post or
 * Question with a setter, and a later log call reads that stored value.
 */
package app.achievements.ui

import analytics.AppEventTracker
import analytics.FirebaseEventsLogger
import ru.lanrafen.android.domain.entity.groups.Post
import ru.lanrafen.android.domain.entity.questions.Question

/**
 * Forwards events to firebaseEventsLogger and, for some, also to facebookEventsLogger. Each method
 * is named after the Firebase event it records.
 */
class AnalyticsTracker(
    private val firebaseEventsLogger: FirebaseEventsLogger,
    private val facebookEventsLogger: AppEventTracker
) {

    /**
     * Holds the post between setCurrentPost and logCurrentPost. Logging does not clear it, so each
     * later logCurrentPost call logs the same post again until it is replaced or set to null.
     */
    private var currentPost: Post? = null
    /**
     * Works like currentPost, pairing setCurrentQuestion with logCurrentQuestion, and also stays
     * set after logging.
     */
    private var currentQuestion: Question? = null

    /**
     * Pure pass-through that adds nothing to the arguments; the event's parameters are built
     * inside the logger method.
     */
    fun logSelectContent(type: String, count: Int) {
        firebaseEventsLogger.logSelectContent(type, count)
    }

    fun logShare(count: Int, type: String, method: String) {
        firebaseEventsLogger.logShare(count, type, method)
    }

    fun logPurchaseProcessSkipPayment() {
        firebaseEventsLogger.logPurchaseProcessSkipPayment()
        // The second logger gets its own skip-payment event, with no arguments, alongside the
        // Firebase purchase-process event.
        facebookEventsLogger.logSkipPayment()
    }

    fun logTaskBookmark(contentTaskKey: String) {
        firebaseEventsLogger.logTaskBookmark(contentTaskKey)
    }

    fun logTaskHelp(contentTaskKey: String) {
        firebaseEventsLogger.logTaskHelp(contentTaskKey)
    }

    fun logTaskSolved(contentTaskKey: String, score: Int) {
        firebaseEventsLogger.logTaskSolved(contentTaskKey, score)
    }

    fun logTaskTry(contentTaskKey: String, attempt: Int) {
        firebaseEventsLogger.logTaskTry(contentTaskKey, attempt)
    }

    fun logSignUp(signUpMethod: String) {
        firebaseEventsLogger.logSignUp(signUpMethod)
        // The same method string is recorded by Firebase as a sign-up and by the second logger as
        // a registration.
        facebookEventsLogger.logRegistration(signUpMethod)
    }

    fun logLogin(logInMethod: String) {
        // Unlike the other two-logger methods, the second logger is called before Firebase here.
        // Each call is independent, so if the first one throws, the second call does not run.
        facebookEventsLogger.logLogin(logInMethod)
        firebaseEventsLogger.logLogin(logInMethod)
    }

    fun logTutorialBegin() {
        firebaseEventsLogger.logTutorialBegin()
    }

    fun logTutorialComplete() {
        firebaseEventsLogger.logTutorialComplete()
    }

    fun logJoinGroup() {
        firebaseEventsLogger.logJoinGroup()
    }

    fun logAppOpen() {
        firebaseEventsLogger.logAppOpen()
    }

    /**
     * Accepts null, which makes logCurrentPost do nothing until a post is set again.
     */
    fun setCurrentPost(post: Post?) {
        currentPost = post
    }

    fun logCurrentPost() {
        // Does nothing while no post is stored. Otherwise the stored post is reported as an
        // article-comments event rather than under the method's own name.
        currentPost?.let { firebaseEventsLogger.logArticleComments(it) }
    }

    fun logAchievedSecondLevel() {
        firebaseEventsLogger.logAchievedSecondLevel()
        facebookEventsLogger.logAchievedSecondLevel()
    }

    fun logSpendVirtualCurrency(progress: Int) {
        firebaseEventsLogger.logSpendVirtualCurrency(progress)
    }

    fun logEarnVirtualCurrency(value: Int) {
        firebaseEventsLogger.logEarnVirtualCurrency(value)
    }

    fun logPaymentFailed() {
        firebaseEventsLogger.logPaymentFailed()
        facebookEventsLogger.logPaymentFailed()
    }

    fun logPaymentFailedTryAgainSelected() {
        firebaseEventsLogger.logPaymentFailedTryAgainSelected()
        facebookEventsLogger.logPaymentFailedTryAgainSelected()
    }

    /**
     * The only event here sent solely to the second logger; Firebase records nothing from this
     * call.
     */
    fun logFirstOpen() {
        facebookEventsLogger.logFirstOpen()
    }

    fun logGetSubscriptionSelected() {
        firebaseEventsLogger.logGetSubscriptionSelected()
        facebookEventsLogger.logGetSubscriptionSelected()
    }

    fun logWelcomePageStyleSelected(value: String) {
        firebaseEventsLogger.logWelcomePageStyleSelected(value)
        facebookEventsLogger.logStyleSelected(value)
    }

    fun logHelp() {
        firebaseEventsLogger.logHelp()
    }

    /**
     * The nullable streak type is passed on unchanged, so the Firebase logger receives any null.
     */
    fun logHelpNewQuestion(streakCount: Int, streakType: String?) {
        firebaseEventsLogger.logHelpNewQuestion(streakCount, streakType)
    }

    fun logHelpOpeningQuestion(level: Int, levelName: String?) {
        firebaseEventsLogger.logHelpOpeningQuestion(level, levelName)
    }

    fun logHelpQuestionBookmark(badgeCount: Int, badgeType: String?) {
        firebaseEventsLogger.logHelpQuestionBookmark(badgeCount, badgeType)
    }

    fun setCurrentQuestion(question: Question?) {
        currentQuestion = question
    }

    fun logCurrentQuestion() {
        // Does nothing while no question is stored. Otherwise the stored question is reported as a
        // help-comments event.
        currentQuestion?.let { firebaseEventsLogger.logHelpComments(it) }
    }

    fun logWelcomePageThemeSelected(value: String) {
        firebaseEventsLogger.logWelcomePageThemeSelected(value)
        facebookEventsLogger.logThemeSelected(value)
    }

    /**
     * The method name matches neither target: the same language string is sent to the welcome-page
     * language event on each logger.
     */
    fun logLanguageSelection(language: String) {
        firebaseEventsLogger.logWelcomePageLanguageSelected(language)
        facebookEventsLogger.logWelcomeLanguageSelected(language)
    }

    fun logLectureComments(contentLectureKey: String) {
        firebaseEventsLogger.logLectureComments(contentLectureKey)
    }

    fun logLectureFirstOpening(contentLectureKey: String) {
        firebaseEventsLogger.logLectureFirstOpening(contentLectureKey)
    }

    fun logLectureValuation(contentLectureKey: String, likeStatus: String) {
        firebaseEventsLogger.logLectureValuation(contentLectureKey, likeStatus)
    }

    fun logLevelEnd(score: Int) {
        firebaseEventsLogger.logLevelEnd(score)
    }

    fun logLevelStart(progress: Int) {
        // One progress value is recorded as a level start by Firebase and as a level achieved by
        // the second logger.
        firebaseEventsLogger.logLevelStart(progress)
        facebookEventsLogger.logLevelAchieved(progress)
    }

    fun logLevelUp(rating: Int) {
        firebaseEventsLogger.logLevelUp(rating)
    }

    fun logWelcomePageSignInSelected() {
        firebaseEventsLogger.logWelcomePageSignInSelected()
        facebookEventsLogger.logSignInSelected()
    }

    fun logWelcomePageGetMyCourseSelected() {
        firebaseEventsLogger.logWelcomePageGetMyCourseSelected()
        facebookEventsLogger.logGetMyCourseSelected()
    }

    fun logWelcomePageGetStarted() {
        firebaseEventsLogger.logWelcomePageGetStarted()
        facebookEventsLogger.logGetStarted()
    }

    fun logWelcomePageGetStartedLogin() {
        firebaseEventsLogger.logWelcomePageGetStartedLogin()
        facebookEventsLogger.logGetStartedLogin()
    }

    /**
     * The article id, title and category are forwarded as given; nothing here checks them.
     */
    fun logViewItem(articleId: Int, title: String, category: String) {
        firebaseEventsLogger.logViewItem(articleId, title, category)
    }

    fun logViewItemList(category: String) {
        firebaseEventsLogger.logViewItemList(category)
    }

    fun logPurchaseProcessSubscriptionSelected(value: String) {
        firebaseEventsLogger.logPurchaseProcessSubscriptionSelected(value)
        facebookEventsLogger.logPurchaseSubscriptionSelected(value)
    }

    fun logArticleSelectionOpening() {
        firebaseEventsLogger.logArticleSelectionOpening()
    }

    fun logWelcomePageExperienceSelected(value: String) {
        firebaseEventsLogger.logWelcomePageExperienceSelected(value)
        facebookEventsLogger.logExperienceSelected(value)
    }

    /**
     * All four values go to Firebase unchanged; comment and like counts are not validated here.
     */
    fun logArticlesOpening(articleKey: String, articleTitle: String, commentsCount: Int, likesCount: Int) {
        firebaseEventsLogger.logArticlesOpening(articleKey, articleTitle, commentsCount, likesCount)
    }

    fun logSuccessfulPaymentProceedToCourse() {
        firebaseEventsLogger.logSuccessfulPaymentProceedToCourse()
        facebookEventsLogger.logSuccessfulPaymentProceedToCourse()
    }

    fun logProceedToPaymentSelected(value: String) {
        firebaseEventsLogger.logProceedToPaymentSelected(value)
        facebookEventsLogger.logProceedToPaymentSelected(value)
    }

    fun logPurchase(amount: Float, currency: String) {
        // The amount and currency reach both loggers exactly as given; nothing is rounded or
        // converted here.
        firebaseEventsLogger.logPurchase(amount, currency)
        facebookEventsLogger.logPurchase(amount, currency)
    }

    fun cancel() {
        // Only the Firebase logger is cancelled; nothing is called on the second logger.
        firebaseEventsLogger.cancel()
    }

    fun logWelcomePageMotivationSelected(value: String) {
        firebaseEventsLogger.logWelcomePageMotivationSelected(value)
        facebookEventsLogger.logMotivationSelected(value)
    }

    fun logWelcomePageStartTestSelected() {
        firebaseEventsLogger.logWelcomePageStartTestSelected()
        facebookEventsLogger.logStartTestSelected()
    }

    fun logWelcomePageGoalSelected(value: String) {
        firebaseEventsLogger.logWelcomePageGoalSelected(value)
        facebookEventsLogger.logGoalSelected(value)
    }

    fun logWelcomePageNextQuestionSelected(rating: Int) {
        // The same rating value is sent to both loggers under their own event names.
        firebaseEventsLogger.logWelcomePageNextQuestionSelected(rating)
        facebookEventsLogger.logNextQuestionSelected(rating)
    }

    fun logWelcomePageStartSurvey() {
        firebaseEventsLogger.logWelcomePageStartSurvey()
        facebookEventsLogger.logStartSurvey()
    }
}
