/*
 * Maps server subscription statuses and quest keys to localized string resources, and formats
 * epoch-millisecond timestamps in the device locale. Both mappers return an empty string for keys
 * they do not recognize.
 */
package app.android.ext

import android.content.Context
import com.hitechrush.codegym.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Matching is exact and case-sensitive. Several keys share one label, such as JR15_PREMIUM_MENTOR
 * and PREMIUM_MENTOR, or the JR10 and JR15 unlimited plans.
 */
fun Context.subscriptionLabel(premiumStatus: String): String = when (premiumStatus) {
    "PREMIUM_APP" -> getString(R.string.sub_status_premium_app)
    "PREMIUM_PRO" -> getString(R.string.sub_status_premium_pro)
    "PREMIUM_MENTOR_PRO" -> getString(R.string.sub_status_premium_mentor_pro)
    "JR15_PREMIUM_MENTOR_PLUS" -> getString(R.string.sub_status_premium_mentor_plus)
    "JR10_VOLUNTEER" -> getString(R.string.sub_status_volunteer)
    "JR10_JAVA_CORE_PROJECT_ONLY" -> getString(R.string.sub_status_java_core)
    "ARCHIVE" -> getString(R.string.sub_status_archive)
    "FREE" -> getString(R.string.sub_status_free)
    "PREMIUM_UNIV_STANDARD" -> getString(R.string.sub_status_premium_univ_stand)
    "JR15_PREMIUM_MENTOR", "PREMIUM_MENTOR" -> getString(R.string.sub_status_premium_mentor)
    "PREMIUM" -> getString(R.string.sub_status_premium)
    "UNKNOWN" -> getString(R.string.sub_status_unknown)
    "JR10_PREMIUM_PROJECT" -> getString(R.string.sub_status_premium_project)
    "PREMIUM_UNIV_PRO" -> getString(R.string.sub_status_premium_univ_pro)
    "PREMIUM_UNIV_BASE" -> getString(R.string.sub_status_premium_univ_base)
    "JR15_PREMIUM_INTERNSHIP" -> getString(R.string.sub_status_premium_intership)
    "JR15_PREMIUM_INTERNSHIP_PLUS" -> getString(R.string.sub_status_premium_intership_plus)
    "JR10_PREMIUM_MONTH" -> getString(R.string.sub_status_premium_month)
    "JR10_PREMIUM_UNLIMITED" -> getString(R.string.sub_status_premium_unlimited)
    "JR15_PREMIUM_UNLIMITED" -> getString(R.string.sub_status_premium_unlimited)
    "JR15_PREMIUM_UNLIMITED_PLUS" -> getString(R.string.sub_status_premium_plus)
    else -> ""
}

/**
 * Keys match by prefix in this order and the first hit wins, so a key such as QUEST_JAVA_CORE_2
 * still resolves to the core title.
 */
fun Context.questTitle(questKey: String): String = when {
    questKey.startsWith("QUEST_JAVA_SYNTAX") -> getString(R.string.quest_java_syntax)
    questKey.startsWith("QUEST_JAVA_CORE") -> getString(R.string.quest_java_core)
    questKey.startsWith("QUEST_JAVA_MULTITHREADING") -> getString(R.string.quest_java_multithreading)
    questKey.startsWith("QUEST_JAVA_COLLECTIONS") -> getString(R.string.quest_java_collections)
    questKey.startsWith("QUEST_JSP_SERVLETS") -> getString(R.string.quest_java_servlets)
    questKey.startsWith("QUEST_GAMES") -> getString(R.string.quest_java_games)
    questKey.startsWith("QUEST_JRU_JAVA_PROFESSIONAL") -> getString(R.string.quest_jru_java_professional)
    questKey.startsWith("QUEST_JRU_HIBERNATE") -> getString(R.string.quest_jru_hibernate)
    questKey.startsWith("QUEST_JRU_SPRING") -> getString(R.string.quest_jru_spring)
    questKey.startsWith("QUEST_JRU_GROUP_PROJECT") -> getString(R.string.quest_jru_group_project)
    else -> ""
}

/**
 * Each call builds a new SimpleDateFormat, so the formatter is never shared between threads. Month
 * names follow the default locale, the time uses the default time zone, and the hours use a
 * 24-hour clock.
 */
fun formatDateTime(timestamp: Long): String {
    val formatter = SimpleDateFormat("d MMMM yyyy HH:mm", Locale.getDefault())
    return formatter.format(Date(timestamp))
}

/**
 * The day has no leading zero, while the month is always two digits, with dots between the parts.
 */
fun formatDate(timestamp: Long): String {
    val formatter = SimpleDateFormat("d.MM.yyyy", Locale.getDefault())
    return formatter.format(Date(timestamp))
}
