package app.achievements.ui

import analytics.AppEventTracker
import analytics.FirebaseEventsLogger
import ru.lanrafen.android.domain.entity.groups.Post
import ru.lanrafen.android.domain.entity.questions.Question

/**
 * Forwards events to firebaseEventsLogger and, for some, also to facebookEventsLogger. The logger
 * call in each body decides which event is recorded, not the method name.
 */
class AnalyticsTracker(
    private val firebaseEventsLogger: FirebaseEventsLogger,
    private val facebookEventsLogger: AppEventTracker
) {

    /**
     * Kept until replaced. setCurrentPost(null) clears it and makes logCurrentPost send nothing.
     */
    private var currentPost: Post? = null
    /**
     * Follows the same rule as currentPost, read by logCurrentQuestion.
     */
    private var currentQuestion: Question? = null

    /**
     * Records a select-content event with type and count.
     */
    fun logEventWithCount(type: String, count: Int) {
        firebaseEventsLogger.logSelectContent(type, count)
    }

    /**
     * Records a share event. The callee takes count first, then type and method.
     */
    fun logEventWithMethod(count: Int, type: String, method: String) {
        firebaseEventsLogger.logShare(count, type, method)
    }

    /**
     * Records skip-payment on both loggers.
     */
    fun logOnboardingComplete() {
        firebaseEventsLogger.logPurchaseProcessSkipPayment()
        facebookEventsLogger.logSkipPayment()
    }

    /**
     * Records a task-bookmark event for this key.
     */
    fun logTaskStarted(contentTaskKey: String) {
        firebaseEventsLogger.logTaskBookmark(contentTaskKey)
    }

    /**
     * Records a task-help event for this key.
     */
    fun logTaskViewed(contentTaskKey: String) {
        firebaseEventsLogger.logTaskHelp(contentTaskKey)
    }

    fun logTaskScore(contentTaskKey: String, score: Int) {
        firebaseEventsLogger.logTaskSolved(contentTaskKey, score)
    }

    fun logTaskAttempt(contentTaskKey: String, attempt: Int) {
        firebaseEventsLogger.logTaskTry(contentTaskKey, attempt)
    }

    fun logSignUp(signUpMethod: String) {
        firebaseEventsLogger.logSignUp(signUpMethod)
        facebookEventsLogger.logRegistration(signUpMethod)
    }

    fun logLogin(logInMethod: String) {
        facebookEventsLogger.logLogin(logInMethod)
        firebaseEventsLogger.logLogin(logInMethod)
    }

    /**
     * Records tutorial begin; logSessionEnd records tutorial complete.
     */
    fun logSessionStart() {
        firebaseEventsLogger.logTutorialBegin()
    }

    fun logSessionEnd() {
        firebaseEventsLogger.logTutorialComplete()
    }

    /**
     * Records join-group, and logQuestionSkipped records app-open; neither takes the question.
     */
    fun logQuestionAnswered() {
        firebaseEventsLogger.logJoinGroup()
    }

    fun logQuestionSkipped() {
        firebaseEventsLogger.logAppOpen()
    }

    fun setCurrentPost(post: Post?) {
        currentPost = post
    }

    /**
     * Sends nothing unless a post has been set.
     */
    fun logCurrentPost() {
        currentPost?.let { firebaseEventsLogger.logArticleComments(it) }
    }

    fun logCompletion() {
        firebaseEventsLogger.logAchievedSecondLevel()
        facebookEventsLogger.logAchievedSecondLevel()
    }

    fun logProgress(progress: Int) {
        firebaseEventsLogger.logSpendVirtualCurrency(progress)
    }

    fun logRetry(value: Int) {
        firebaseEventsLogger.logEarnVirtualCurrency(value)
    }

    /**
     * Records payment-failed on both loggers.
     */
    fun logGoalReached() {
        firebaseEventsLogger.logPaymentFailed()
        facebookEventsLogger.logPaymentFailed()
    }

    fun logTutorialSkip() {
        firebaseEventsLogger.logPaymentFailedTryAgainSelected()
        facebookEventsLogger.logPaymentFailedTryAgainSelected()
    }

    fun logShareSheet() {
        facebookEventsLogger.logFirstOpen()
    }

    fun logUpgrade() {
        firebaseEventsLogger.logGetSubscriptionSelected()
        facebookEventsLogger.logGetSubscriptionSelected()
    }

    fun logNotificationOpen(value: String) {
        firebaseEventsLogger.logWelcomePageStyleSelected(value)
        facebookEventsLogger.logStyleSelected(value)
    }

    fun logNotificationDismiss() {
        firebaseEventsLogger.logHelp()
    }

    /**
     * A null streakType is passed through unchanged.
     */
    fun logStreak(streakCount: Int, streakType: String?) {
        firebaseEventsLogger.logHelpNewQuestion(streakCount, streakType)
    }

    fun logLevelComplete(level: Int, levelName: String?) {
        firebaseEventsLogger.logHelpOpeningQuestion(level, levelName)
    }

    fun logBadgeEarned(badgeCount: Int, badgeType: String?) {
        firebaseEventsLogger.logHelpQuestionBookmark(badgeCount, badgeType)
    }

    fun setCurrentQuestion(question: Question?) {
        currentQuestion = question
    }

    fun logCurrentQuestion() {
        currentQuestion?.let { firebaseEventsLogger.logHelpComments(it) }
    }

    fun logLanguageChange(value: String) {
        firebaseEventsLogger.logWelcomePageThemeSelected(value)
        facebookEventsLogger.logThemeSelected(value)
    }

    fun logLanguageSelection(language: String) {
        firebaseEventsLogger.logWelcomePageLanguageSelected(language)
        facebookEventsLogger.logWelcomeLanguageSelected(language)
    }

    fun logLectureStart(contentLectureKey: String) {
        firebaseEventsLogger.logLectureComments(contentLectureKey)
    }

    fun logLectureEnd(contentLectureKey: String) {
        firebaseEventsLogger.logLectureFirstOpening(contentLectureKey)
    }

    fun logLectureLike(contentLectureKey: String, likeStatus: String) {
        firebaseEventsLogger.logLectureValuation(contentLectureKey, likeStatus)
    }

    fun logLectureScore(score: Int) {
        firebaseEventsLogger.logLevelEnd(score)
    }

    fun logLectureProgress(progress: Int) {
        firebaseEventsLogger.logLevelStart(progress)
        facebookEventsLogger.logLevelAchieved(progress)
    }

    fun logLectureRating(rating: Int) {
        firebaseEventsLogger.logLevelUp(rating)
    }

    fun logLectureFinished() {
        firebaseEventsLogger.logWelcomePageSignInSelected()
        facebookEventsLogger.logSignInSelected()
    }

    fun logLessonStart() {
        firebaseEventsLogger.logWelcomePageGetMyCourseSelected()
        facebookEventsLogger.logGetMyCourseSelected()
    }

    fun logLessonEnd() {
        firebaseEventsLogger.logWelcomePageGetStarted()
        facebookEventsLogger.logGetStarted()
    }

    fun logLessonSkip() {
        firebaseEventsLogger.logWelcomePageGetStartedLogin()
        facebookEventsLogger.logGetStartedLogin()
    }

    fun logArticleView(articleId: Int, title: String, category: String) {
        firebaseEventsLogger.logViewItem(articleId, title, category)
    }

    fun logCategorySelected(category: String) {
        firebaseEventsLogger.logViewItemList(category)
    }

    fun logSearch(value: String) {
        firebaseEventsLogger.logPurchaseProcessSubscriptionSelected(value)
        facebookEventsLogger.logPurchaseSubscriptionSelected(value)
    }

    fun logSearchResult() {
        firebaseEventsLogger.logArticleSelectionOpening()
    }

    fun logShare(value: String) {
        firebaseEventsLogger.logWelcomePageExperienceSelected(value)
        facebookEventsLogger.logExperienceSelected(value)
    }

    /**
     * The callee receives cacheMiss before cacheHit.
     */
    fun logArticleRead(articleKey: String, articleTitle: String, cacheMiss: Int, cacheHit: Int) {
        firebaseEventsLogger.logArticlesOpening(articleKey, articleTitle, cacheMiss, cacheHit)
    }

    fun logAppOpen() {
        firebaseEventsLogger.logSuccessfulPaymentProceedToCourse()
        facebookEventsLogger.logSuccessfulPaymentProceedToCourse()
    }

    /**
     * Sends proceed-to-payment with this value to both loggers.
     */
    fun setUserId(value: String) {
        firebaseEventsLogger.logProceedToPaymentSelected(value)
        facebookEventsLogger.logProceedToPaymentSelected(value)
    }

    /**
     * Both loggers receive the same amount and currency.
     */
    fun logRevenue(amount: Float, currency: String) {
        firebaseEventsLogger.logPurchase(amount, currency)
        facebookEventsLogger.logPurchase(amount, currency)
    }

    /**
     * Calls cancel on firebaseEventsLogger only; facebookEventsLogger gets no call.
     */
    fun logStart() {
        firebaseEventsLogger.cancel()
    }

    fun logDonation(value: String) {
        firebaseEventsLogger.logWelcomePageMotivationSelected(value)
        facebookEventsLogger.logMotivationSelected(value)
    }

    fun logFeedbackSent() {
        firebaseEventsLogger.logWelcomePageStartTestSelected()
        facebookEventsLogger.logStartTestSelected()
    }

    fun logSubscribe(value: String) {
        firebaseEventsLogger.logWelcomePageGoalSelected(value)
        facebookEventsLogger.logGoalSelected(value)
    }

    fun logRating(rating: Int) {
        firebaseEventsLogger.logWelcomePageNextQuestionSelected(rating)
        facebookEventsLogger.logNextQuestionSelected(rating)
    }

    fun logBannerShown() {
        firebaseEventsLogger.logWelcomePageStartSurvey()
        facebookEventsLogger.logStartSurvey()
    }
}
