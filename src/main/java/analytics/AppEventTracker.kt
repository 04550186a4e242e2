/*
 * Turns onboarding choices, logins, registrations, purchases and payment outcomes into named
 * analytics events sent through the injected AppEventsLogger. Each method either sends only an
 * event name, or fills a fresh Bundle with one or two values and sends that Bundle with the name.
 * The class keeps no state of its own, so its methods can be called in any order. Each call makes
 * exactly one logEvent call.
 */
package analytics

import android.os.Bundle
import com.facebook.appevents.AppEventsLogger

/**
 * Event names and parameter keys are string literals. Renaming one changes the value handed to
 * appEventsLogger. Events with and without a parameter Bundle both go through logEvent.
 */
class AppEventTracker(
	private val appEventsLogger: AppEventsLogger
) {
	/**
	 * The level is stored as a string, so level 3 is sent as "3" under fb_level, not as a number.
	 */
	fun logLevelAchieved(level: Int) {
		val parameters = Bundle()
		parameters.putString("fb_level", level.toString())

		appEventsLogger.logEvent("fb_mobile_level_achieved", parameters)
	}

	/**
	 * The login method string is passed through unchanged, with no check for empty text.
	 */
	fun logLogin(logInMethod: String) {
		val parameters = Bundle()
		parameters.putString("fb_login_method", logInMethod)

		appEventsLogger.logEvent("fb_mobile_event_login", parameters)
	}

	fun logFirstOpen() {
		appEventsLogger.logEvent("first_open")
	}

	fun logRegistration(signUpMethod: String) {
		val parameters = Bundle()
		parameters.putString("fb_registration_method", signUpMethod)

		appEventsLogger.logEvent("fb_mobile_complete_registration", parameters)
	}

	/**
	 * The amount is stored as a Float under value and the currency string as given, so 9.99 and
	 * "USD" travel together in one Bundle.
	 */
	fun logPurchase(amount: Float, currency: String) {
		val parameters = Bundle()
		parameters.putFloat("value", amount)
		parameters.putString("currency", currency)

		appEventsLogger.logEvent("purchase", parameters)
	}

	/**
	 * Sends no level number, unlike logLevelAchieved, which carries the level as a parameter.
	 */
	fun logAchievedSecondLevel() {
		appEventsLogger.logEvent("achieved_second_level")
	}

	fun logGetStartedLogin() {
		appEventsLogger.logEvent("welcome_page_get_started_login")
	}

	fun logSignInSelected() {
		appEventsLogger.logEvent("welcome_page_sign_in_selected")
	}

	fun logGetStarted() {
		appEventsLogger.logEvent("welcome_page_get_started")
	}

	fun logWelcomeLanguageSelected(language: String) {
		val parameters = Bundle()
		parameters.putString("content_language", language)
		appEventsLogger.logEvent("welcome_page_language_selected", parameters)
	}

	fun logStartSurvey() {
		appEventsLogger.logEvent("welcome_page_start_survey")
	}

	/**
	 * This method and the four selection methods after it differ only in parameter key and event
	 * name, and each passes its value unchecked.
	 */
	fun logExperienceSelected(value: String) {
		val parameters = Bundle()
		parameters.putString("experience_type", value)
		appEventsLogger.logEvent("welcome_page_experience_selected", parameters)
	}

	fun logThemeSelected(value: String) {
		val parameters = Bundle()
		parameters.putString("theme_type", value)
		appEventsLogger.logEvent("welcome_page_theme_selected", parameters)
	}

	fun logStyleSelected(value: String) {
		val parameters = Bundle()
		parameters.putString("style_type", value)
		appEventsLogger.logEvent("welcome_page_style_selected", parameters)
	}

	fun logGoalSelected(value: String) {
		val parameters = Bundle()
		parameters.putString("goal_type", value)
		appEventsLogger.logEvent("welcome_page_goal_selected", parameters)
	}

	fun logMotivationSelected(value: String) {
		val parameters = Bundle()
		parameters.putString("motivation_type", value)
		appEventsLogger.logEvent("welcome_page_motivation_selected", parameters)
	}

	/**
	 * The number is stored with putInt, unlike logLevelAchieved, which stores its level as a
	 * string.
	 */
	fun logNextQuestionSelected(question_number: Int) {
		val parameters = Bundle()
		parameters.putInt("question_number", question_number)
		appEventsLogger.logEvent("welcome_page_next_question_selected", parameters)
	}

	fun logStartTestSelected() {
		appEventsLogger.logEvent("welcome_page_start_test_selected")
	}

	fun logGetMyCourseSelected() {
		appEventsLogger.logEvent("welcome_page_get_my_course_selected")
	}

	fun logGetSubscriptionSelected() {
		appEventsLogger.logEvent("get_subscription_selected")
	}

	fun logProceedToPaymentSelected(value: String) {
		val parameters = Bundle()
		parameters.putString("subscription_type", value)
		appEventsLogger.logEvent("proceed_to_payment_selected", parameters)
	}

	fun logPaymentFailed() {
		appEventsLogger.logEvent("payment_failed")
	}

	fun logPaymentFailedTryAgainSelected() {
		appEventsLogger.logEvent("payment_failed_try_again_selected")
	}

	fun logSuccessfulPaymentProceedToCourse() {
		appEventsLogger.logEvent("successful_payment_proceed_to_course")
	}

	/**
	 * Uses the same subscription_type key as logProceedToPaymentSelected, so the two events differ
	 * only by name.
	 */
	fun logPurchaseSubscriptionSelected(value: String) {
		val parameters = Bundle()
		parameters.putString("subscription_type", value)
		appEventsLogger.logEvent("purchase_process_subscription_selected", parameters)
	}

	fun logSkipPayment() {
		appEventsLogger.logEvent("purchase_process_skip_payment")
	}
}
