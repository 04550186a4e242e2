/*
 * Turns a server error body into text for the user in two steps. First, extractErrorCode parses
 * the JSON body with Moshi and pulls out its code. Then localizeError maps that code to a string
 * resource through the given Context. Neither function keeps state, and they share nothing but the
 * code string. A failed parse yields an empty code, which localizeError hands back unchanged
 * because no branch matches it, and codes missing from the table reach the caller as raw code text
 * rather than a localized message.
 */
package app.errors2

import android.content.Context

import com.hitechrush.codegym.R

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import ru.lanrafen.android.domain.entity.error.ErrorResponse

/**
 * Resolves a code by exact, case-sensitive comparison against a fixed table, so only the literal
 * codes listed pick a resource, and the text comes from context.getString in that Context's
 * locale. Several codes share one message: UNKNOWN_ERROR and UNKNOWN both give
 * server_error_unknown, and SERVER_UPDATE gives the same server_unavailable text as
 * SERVER_UNAVAILABLE.
 */
fun localizeError(context: Context, errorCode:String): String {
    // Worked cases: "TASK_SOLVED" returns the task_solved_completely text, while "task_solved"
    // matches nothing because the case differs and comes back unchanged from the else branch. A
    // code the table does not list also comes back unchanged until a branch is added for it.
    // Adding a code means adding both a branch here and the string resource it names.
    return when(errorCode){
        "ACCESS_DENIED" -> context.getString(R.string.access_denied)
        "AUTHORIZATION_ERROR" -> context.getString(R.string.auth_error)
        "APP_NOT_FOUND" -> context.getString(R.string.app_not_found)
        "INVALID_OLD_PASSWORD" -> context.getString(R.string.invalid_old_password)
        "INVALID_ARGUMENT" -> context.getString(R.string.invalid_argument)
        "INVALID_ARGUMENT__OUT_OF_BORDERS" -> context.getString(R.string.invalid_argument_out_of_borders)
        "JOB_NOT_FOUND" -> context.getString(R.string.job_not_found)
        "MERCHANT_NOT_FOUND" -> context.getString(R.string.merchant_not_found)
        "NOTIFICATION_NOT_FOUND" -> context.getString(R.string.notification_not_found)
        "PAYMENT_NOT_FOUND" -> context.getString(R.string.payment_not_found)
        "PAYMENT_WITHDRAW_ERROR" -> context.getString(R.string.payment_withdraw_error)
        "PAYMENT_UNKNOWN_CURRENCY" -> context.getString(R.string.payment_unknown_currency)
        "REQUEST_TIMED_OUT" -> context.getString(R.string.request_timeout)
        "SERVER_UNAVAILABLE" -> context.getString(R.string.server_unavailable)
        "SUBSCRIPTION_INVALID_STATUS" -> context.getString(R.string.subscription_invalid_status)
        "SUBSCRIPTION_NOT_FOUND" -> context.getString(R.string.subscription_not_fund)
        "SUBSCRIPTION_PAUSE_UNSUPPORTED" -> context.getString(R.string.subscription_pause_not_supported)
        "SUBSCRIPTION_RENEWAL_UNSUPPORTED" -> context.getString(R.string.subscription_renewal_unsupported)
        "SUBSCRIPTION_CONTINUE_UNSUPPORTED" -> context.getString(R.string.subscription_continue_unsupported)
        "SUBSCRIPTION_PREMIUM_REQUIRED" -> context.getString(R.string.subscription_premium_required)
        "SUBSCRIPTION_PREMIUM_PRO_REQUIRED" -> context.getString(R.string.subscription_premium_pro_required)
        "TOO_MANY_REQUESTS" -> context.getString(R.string.too_many_requests)
        "UNKNOWN_ERROR" -> context.getString(R.string.server_error_unknown)
        "UNKNOWN" -> context.getString(R.string.server_error_unknown)
        "COMMENTS_DAILY_LIMIT_IS_EXCEEDED" -> context.getString(R.string.comment_daily_limit)
        "CANT_DELETE_INTERNSHIP_WITH_REQUESTS" -> context.getString(R.string.cant_delete_internship)

        "ARTICLE_NOT_FOUND" -> context.getString(R.string.article_not_found)
        "TASK_NOT_FOUND" -> context.getString(R.string.task_no_found)
        "TASK_VALIDATION_ERROR" -> context.getString(R.string.task_validation_error)
        "TASK_LOAD_ERROR" -> context.getString(R.string.task_load_error)
        "TASK_UNAVAILABLE" -> context.getString(R.string.task_unavailable)
        "TASK_TIMEOUT_ERROR" -> context.getString(R.string.task_timeout_error)
        "TASK_SOLVED" -> context.getString(R.string.task_solved_completely)
        "TASK_COMPILATION_ERROR" -> context.getString(R.string.task_compilation_error)
        "TASK_RUN_ERROR" -> context.getString(R.string.task_run_error)
        "TASK_NO_JAVA_FILES_ERROR" -> context.getString(R.string.task_no_java_files_error)
        "TASK_UNKNOWN" -> context.getString(R.string.task_unknown)

        "TASK_SAVE_NOT_FOUND" -> context.getString(R.string.task_save_not_found)
        "TASK_SAVE_DATA_FORMAT_EXCEPTION" -> context.getString(R.string.task_save_data_format_exception)
        "TASK_SAVE_ERROR" -> context.getString(R.string.task_save_error)


        "LECTURE_NOT_FOUND" -> context.getString(R.string.lecture_not_found)
        "QUIZ_QUESTION_NOT_FOUND" -> context.getString(R.string.quiz_question_not_found)
        "INTERNSHIP_NOT_FOUND" -> context.getString(R.string.internship_not_found)
        "USER_INTERNSHIP_NOT_FOUND" -> context.getString(R.string.user_internship_not_found)
        "SENDING_COMMENT_IS_FORBIDDEN" -> context.getString(R.string.sending_comment_is_forbidden)
        "LOGIN_ENCRYPTION_ERROR" -> context.getString(R.string.login_encryption_error)
        "LOGIN_UNKNOWN_VERIFICATION_CODE" -> context.getString(R.string.login_unknown_verification_code)

        "LOGIN_EMAIL_USED_BY_ANOTHER_USER" -> context.getString(R.string.login_email_used)
        "MESSAGE_DAILY_LIMIT_IS_EXCEEDED" -> context.getString(R.string.message_daily_limit_is_exceeded)
        "USER_HAVE_NO_EMAIL" -> context.getString(R.string.user_have_no_email)
        "USER_NOT_FOUND" -> context.getString(R.string.user_not_found)
        "MESSAGE_DAILY_RECIPIENT_LIMIT_IS_EXCEEDED" -> context.getString(R.string.message_daily_recipient_limit_is_exceeded)

        "LEVEL_0_USERS_CANNOT_SEND_COMMENTS" -> context.getString(R.string.level_0_users_cant_send_comments)
        "NO_ONE_INTERNSHIP_IN_QUALIFICATION" -> context.getString(R.string.no_one_internship)
        "USER_LEVEL_IS_TOO_LOW" -> context.getString(R.string.user_internship_too_law)
        "USER_INTERNSHIP_NOT_CORRELATES_WITH_INTERNSHIP" -> context.getString(R.string.user_internship_not_correlate)
        "ANSWER_NOT_FOUND" -> context.getString(R.string.answer_not_found)
        "ANSWER_NOT_CORRELATE_WITH_QUIZ_QUESTION" -> context.getString(R.string.answer_not_correlate)
        "SCHEDULE_ADDED_ERROR" -> context.getString(R.string.schedule_add_error)

        "NO_ANSWERS_FOR_QUIZ_QUESTION" -> context.getString(R.string.no_answer_for_quiz)
        "QUIZ_QUESTION_INDEX_TO_HIGH" -> context.getString(R.string.quiz_question_index_to_high)
        "QUIZ_QUESTION_WITH_TYPE_SELECT_ONE_COULD_NOT_HAVE_TWO_CORRECT_ANSWERS" -> context.getString(R.string.quiz_question_with_type_select)
        "QUIZ_QUESTION_NOT_CORRELATE_WITH_QUIZ" -> context.getString(R.string.quiz_question_not_correlate_with_quiz)
        "NOT_ENOUGH_DARK_MATTER" -> context.getString(R.string.not_enough_dark_matter)


        "QUEST_NOT_FOUND" -> context.getString(R.string.quest_not_found)
        "QUEST_LEVEL_NOT_FOUND" -> context.getString(R.string.quest_level_not_found)
        "QUEST_LESSON_NOT_FOUND" -> context.getString(R.string.quest_lesson_not_found)
        "QUEST_PREVIOUS_LESSON_UNREACHABLE" -> context.getString(R.string.quest_previous_lesson_unreachable)
        "QUEST_PREVIOUS_LEVEL_UNREACHABLE" -> context.getString(R.string.quest_previous_level_unreachable)
        "QUEST_OPENED_YET" -> context.getString(R.string.quest_opened_yet)
        "QUEST_USERQUEST_UNAVAILABLE" -> context.getString(R.string.quest_userquest_unavailable)
        "LECTURE_KEY_EXISTS_ALREADY" -> context.getString(R.string.lecture_key_exist_already)
        "LOGIN_INVALID_EMAIL_OR_PASSWORD" -> context.getString(R.string.login_invalid_email_or_password)
        "SERVER_UPDATE" -> context.getString(R.string.server_unavailable)
        "TASK_KEY_EXISTS_ALREADY" -> context.getString(R.string.task_key_exist_already)

        "DIALOGUE_NOT_FOUND" -> context.getString(R.string.dialogue_not_found)
        "DIALOGUE_INTERLOCUTOR_NOT_FOUND" -> context.getString(R.string.dialogue_interlocutor_not_found)
        "MESSAGE_DAILY_LIMIT_TO_NON_FRIEND_USER_IS_EXCEEDED" -> context.getString(R.string.message_daily_limit_to_non_friend_is_exceeded)
        "MESSAGE_DAILY_LIMIT_TO_FRIEND_USER_IS_EXCEEDED" -> context.getString(R.string.message_daily_limit_to_friend_is_exceeded)
        "DIALOGUE_MESSAGE_NOT_FOUND" -> context.getString(R.string.dialogue_message_not_found)
        "SENDING_MESSAGE_IS_FORBIDDEN" -> context.getString(R.string.sending_message_is_forbidden)

        else -> errorCode
    }
}

/**
 * Returns the code of the parsed ErrorResponse, or an empty string when the body cannot be read,
 * so callers always get a String and no Exception escapes; the result is in the form localizeError
 * takes.
 */
fun extractErrorCode(errorString: String):String  {
    // A new Moshi instance with the reflection-based Kotlin adapter factory is built on every
    // call, so the caller needs no setup, but the adapter is rebuilt each time an error body is
    // parsed.
    return try {
        // Parses the error body into an ErrorResponse and takes its code
        val errorData = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()
            .adapter(ErrorResponse::class.java).fromJson(errorString)
        // fromJson gives null when the body is the JSON literal null, and that case is turned into
        // an empty code instead of a dereference of null.
        if (errorData != null) {
            errorData.code
        } else ""
    } catch (e: Exception) {
         // Malformed JSON, a body that does not fit ErrorResponse, or any other Exception thrown
         // while parsing is only printed to standard error here. The empty result then flows to
         // localizeError, which returns it as it is.
         e.printStackTrace()
        ""
    }
}
