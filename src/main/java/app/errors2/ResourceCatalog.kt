/*
 * Supplies fixed catalogs for the UI: a language list built from the context's string resources
 * with two lookups over it, several reaction lists of LikeItem entries, and a mapping from teacher
 * key to avatar drawable. The language property rebuilds its list on every access, so
 * currentCountry and findCountryByKey each resolve strings again and search the same seventeen
 * entries in order. The reaction lists are plain functions that need no Context. They carry
 * resource ids rather than resolved text, and each call returns a new mutable list typed as List.
 */
package app.errors2

import android.content.Context
import androidx.annotation.DrawableRes
import com.hitechrush.codegym.R
import ru.lanrafen.android.domain.entity.additional.LikeItem
import ru.lanrafen.android.domain.entity.settings.LanguageItem
import java.util.Locale

/**
 * Builds a new list on each get, so labels follow whatever configuration the receiving Context has
 * at that moment; the order here is also the search order. Lookups go by key or by locale, never
 * by flag, since flag_india serves four languages and flag_china serves both Chinese entries.
 */
val Context.languages: List<LanguageItem>
    get() {
        val res = mutableListOf<LanguageItem>()

        res += LanguageItem("ENGLISH", getString(R.string.english), R.drawable.flag_us, Locale("en"))
        res += LanguageItem("POLISH", getString(R.string.polish), R.drawable.flag_poland, Locale("pl"))
        res += LanguageItem("GERMAN", getString(R.string.german), R.drawable.flag_germany, Locale("de"))
        // A Locale with a country prints as language_COUNTRY with the country upper-cased, so this
        // entry compares equal to "zh_CN" in currentCountry, and the Taiwan entry compares equal
        // to "zh_TW".
        res += LanguageItem("CHINESE", getString(R.string.chinese), R.drawable.flag_china, Locale("zh", "cn"))

        res += LanguageItem("FRENCH", getString(R.string.french), R.drawable.flag_france, Locale("fr"))
        res += LanguageItem("HINDI", getString(R.string.hindi), R.drawable.flag_india, Locale("hi"))
        res += LanguageItem("SPANISH", getString(R.string.spanish), R.drawable.flag_spain, Locale("es"))
        res += LanguageItem("PORTUGUESE", getString(R.string.portuguese), R.drawable.flag_brazil, Locale("pt"))
        res += LanguageItem("BENGALI", getString(R.string.bengali), R.drawable.flag_india, Locale("bn"))
        res += LanguageItem("MARATHI", getString(R.string.marathi), R.drawable.flag_india, Locale("mr"))
        res += LanguageItem("TAMIL", getString(R.string.tamil), R.drawable.flag_india, Locale("ta"))
        res += LanguageItem("ITALIAN", getString(R.string.italian), R.drawable.flag_italy, Locale("it"))
        res += LanguageItem("INDONESIAN", getString(R.string.indonesian), R.drawable.flag_indonesia, Locale("in"))
        res += LanguageItem("TAIWANESE", getString(R.string.taiwan), R.drawable.flag_china, Locale("zh", "tw"))
        res += LanguageItem("NETHERLANDS", getString(R.string.netherlands), R.drawable.flag_netherlands, Locale("nl"))
        res += LanguageItem("JAPANESE", getString(R.string.japan), R.drawable.flag_japan, Locale("ja"))
        res += LanguageItem("KOREAN", getString(R.string.south_korea), R.drawable.flag_south_korea, Locale("ko"))
        return res
    }

/**
 * Reads the locale string from resources and returns the country of the first entry whose
 * Locale.toString() equals it exactly; "de" selects the GERMAN entry. A value that matches no
 * entry, such as "de_DE" or a different casing, makes first throw NoSuchElementException.
 */
val Context.currentCountry: String
    get() {
        val locale = getString(R.string.locale)
        return languages.first {
            it.locale.toString() == locale
        }.country
    }

/**
 * Looks up by the upper-case key, for example "POLISH". The match is case-sensitive, and an
 * unknown key throws NoSuchElementException instead of returning a default.
 */
fun Context.findCountryByKey(key: String): String {
    return languages.first { it.key == key }.country
}

/**
 * Sixteen entries: six real ones, then five pairs, each a LikeItem(0, 0, "") followed by a real
 * item. Code that walks this list also meets the zero-id entries and must handle them.
 */
fun getComplaintItems(): List<LikeItem> {
    val res = mutableListOf<LikeItem>()

    res += LikeItem(R.string.item_like, R.drawable.ic_like, "LIKE")
    res += LikeItem(R.string.item_dislike, R.drawable.ic_dislike, "DISLIKE")
    res += LikeItem(R.string.item_hot, R.drawable.ic_hot, "HOT")
    res += LikeItem(R.string.item_duplicate, R.drawable.ic_dominoes, "DUPLICATE")
    res += LikeItem(R.string.item_follow, R.drawable.ic_follow, "FOLLOW")
    res += LikeItem(R.string.item_dirty, R.drawable.ic_dirty, "DIRTY")
    // Resource id 0 names no resource, so resolving the text or icon of these entries would fail.
    res += LikeItem(0, 0, "")
    res += LikeItem(R.string.item_outdated, R.drawable.ic_outdated, "OUTDATED")
    res += LikeItem(0, 0, "")
    res += LikeItem(R.string.item_spam, R.drawable.ic_spam, "SPAM")
    res += LikeItem(0, 0, "")
    res += LikeItem(R.string.item_abuse, R.drawable.ic_abuse, "ABUSE")
    res += LikeItem(0, 0, "")
    res += LikeItem(R.string.item_foul, R.drawable.ic_foul, "FOUL")
    res += LikeItem(0, 0, "")
    res += LikeItem(R.string.item_awful, R.drawable.ic_awful, "AWFUL")

    return res
}

/**
 * Twelve entries: four real ones, then four pairs of a zero-id entry and a real item, ending with
 * OUTDATED.
 */
fun getFeedbackItems(): List<LikeItem> {
    val res = mutableListOf<LikeItem>()

    res += LikeItem(R.string.item_like, R.drawable.ic_like, "LIKE")
    res += LikeItem(R.string.item_dislike, R.drawable.ic_dislike, "DISLIKE")
    res += LikeItem(R.string.item_hot, R.drawable.ic_hot, "HOT")
    res += LikeItem(R.string.item_boring, R.drawable.ic_boring, "BORING")
    res += LikeItem(0, 0, "")
    res += LikeItem(R.string.item_unclear, R.drawable.ic_unclear, "UNCLEAR")
    res += LikeItem(0, 0, "")
    res += LikeItem(R.string.item_hard, R.drawable.ic_hard, "HARD")
    res += LikeItem(0, 0, "")
    res += LikeItem(R.string.item_easy, R.drawable.ic_easy, "EASY")
    res += LikeItem(0, 0, "")
    res += LikeItem(R.string.item_outdated, R.drawable.ic_outdated, "OUTDATED")

    return res
}

/**
 * Builds exactly the same twelve entries as getTaskRatingItems. Both end with AWFUL, where
 * getFeedbackItems ends with OUTDATED, so a change meant for both rating lists has to be made in
 * each function.
 */
fun getTaskRatingItemsExtra(): List<LikeItem> {
    val res = mutableListOf<LikeItem>()

    res += LikeItem(R.string.item_like, R.drawable.ic_like, "LIKE")
    res += LikeItem(R.string.item_dislike, R.drawable.ic_dislike, "DISLIKE")
    res += LikeItem(R.string.item_hot, R.drawable.ic_hot, "HOT")
    res += LikeItem(R.string.item_boring, R.drawable.ic_boring, "BORING")
    res += LikeItem(0, 0, "")
    res += LikeItem(R.string.item_unclear, R.drawable.ic_unclear, "UNCLEAR")
    res += LikeItem(0, 0, "")
    res += LikeItem(R.string.item_hard, R.drawable.ic_hard, "HARD")
    res += LikeItem(0, 0, "")
    res += LikeItem(R.string.item_easy, R.drawable.ic_easy, "EASY")
    res += LikeItem(0, 0, "")
    res += LikeItem(R.string.item_awful, R.drawable.ic_awful, "AWFUL")

    return res
}

fun getTaskRatingItems(): List<LikeItem> {
    val res = mutableListOf<LikeItem>()

    res += LikeItem(R.string.item_like, R.drawable.ic_like, "LIKE")
    res += LikeItem(R.string.item_dislike, R.drawable.ic_dislike, "DISLIKE")
    res += LikeItem(R.string.item_hot, R.drawable.ic_hot, "HOT")
    res += LikeItem(R.string.item_boring, R.drawable.ic_boring, "BORING")
    res += LikeItem(0, 0, "")
    res += LikeItem(R.string.item_unclear, R.drawable.ic_unclear, "UNCLEAR")
    res += LikeItem(0, 0, "")
    res += LikeItem(R.string.item_hard, R.drawable.ic_hard, "HARD")
    res += LikeItem(0, 0, "")
    res += LikeItem(R.string.item_easy, R.drawable.ic_easy, "EASY")
    res += LikeItem(0, 0, "")
    res += LikeItem(R.string.item_awful, R.drawable.ic_awful, "AWFUL")

    return res
}

/**
 * Fourteen entries: nine real ones, then a zero-id entry, FOLLOW, a zero-id entry, ARTICLE and a
 * trailing zero-id entry, so unlike the other lists this one ends on a zero-id item. HELPFUL and
 * SOLUTION take their text from R.string.useful and R.string.answer.
 */
fun getAnswerItems(): List<LikeItem> {
    val res = mutableListOf<LikeItem>()

    res += LikeItem(R.string.item_like, R.drawable.ic_like, "LIKE")
    res += LikeItem(R.string.item_dislike, R.drawable.ic_dislike, "DISLIKE")
    res += LikeItem(R.string.useful, R.drawable.ic_helpfull, "HELPFUL")
    res += LikeItem(R.string.item_spam, R.drawable.ic_spam, "SPAM")
    res += LikeItem(R.string.answer, R.drawable.ic_solution, "SOLUTION")

    res += LikeItem(R.string.item_abuse, R.drawable.ic_abuse, "ABUSE")
    res += LikeItem(R.string.item_hot, R.drawable.ic_hot, "HOT")
    res += LikeItem(R.string.item_foul, R.drawable.ic_foul, "FOUL")
    res += LikeItem(R.string.item_favorite, R.drawable.ic_favorite, "FAVORITE")
    res += LikeItem(0, 0, "")
    res += LikeItem(R.string.item_follow, R.drawable.ic_follow, "FOLLOW")
    res += LikeItem(0, 0, "")
    res += LikeItem(R.string.item_article, R.drawable.ic_article, "ARTICLE")
    res += LikeItem(0, 0, "")
    return res
}

/**
 * Sixteen entries, laid out like getComplaintItems: six real items, then five pairs of a zero-id
 * entry and an item, ending with FOUL.
 */
fun getReportItems(): List<LikeItem> {
    val res = mutableListOf<LikeItem>()

    res += LikeItem(R.string.item_like, R.drawable.ic_like, "LIKE")
    res += LikeItem(R.string.item_dislike, R.drawable.ic_dislike, "DISLIKE")
    res += LikeItem(R.string.item_hot, R.drawable.ic_hot, "HOT")
    res += LikeItem(R.string.item_offtopic, R.drawable.ic_offtopic, "OFFTOPIC")
    res += LikeItem(R.string.item_oscar, R.drawable.ic_oscar, "OSCAR")
    res += LikeItem(R.string.item_dirty, R.drawable.ic_dirty, "DIRTY")
    res += LikeItem(0, 0, "")
    res += LikeItem(R.string.item_outdated, R.drawable.ic_outdated, "OUTDATED")
    res += LikeItem(0, 0, "")
    res += LikeItem(R.string.item_fake, R.drawable.ic_fake, "FAKE")
    res += LikeItem(0, 0, "")
    res += LikeItem(R.string.item_spam, R.drawable.ic_spam, "SPAM")
    res += LikeItem(0, 0, "")
    res += LikeItem(R.string.item_abuse, R.drawable.ic_abuse, "ABUSE")
    res += LikeItem(0, 0, "")
    res += LikeItem(R.string.item_foul, R.drawable.ic_foul, "FOUL")

    return res
}

/**
 * Ten real entries and no zero-id ones.
 */
fun getLikeItems(): List<LikeItem> {
    val res = mutableListOf<LikeItem>()

    res += LikeItem(R.string.item_like, R.drawable.ic_like, "LIKE")
    res += LikeItem(R.string.item_dislike, R.drawable.ic_dislike, "DISLIKE")
    res += LikeItem(R.string.item_hot, R.drawable.ic_hot, "HOT")
    res += LikeItem(R.string.item_trolling, R.drawable.ic_trolling, "TROLLING")
    res += LikeItem(R.string.item_favorite, R.drawable.ic_favorite, "FAVORITE")
    res += LikeItem(R.string.item_spam, R.drawable.ic_spam, "SPAM")
    res += LikeItem(R.string.item_follow, R.drawable.ic_follow, "FOLLOW")
    res += LikeItem(R.string.item_abuse, R.drawable.ic_abuse, "ABUSE")
    res += LikeItem(R.string.item_article, R.drawable.ic_article, "ARTICLE")
    res += LikeItem(R.string.item_foul, R.drawable.ic_foul, "FOUL")
    return res
}

/**
 * Maps an upper-case teacher key to an avatar drawable, and isWhite picks the _grey variant. Keys
 * are compared exactly, so any other key, including a lower-case one, falls to the else branch.
 * That branch returns R.drawable.zoidberg whatever isWhite is; ("bender", true), for example,
 * gives the plain zoidberg drawable.
 */
@DrawableRes
fun getTeacherAvatar(teacher: String, isWhite: Boolean): Int {
    return when (teacher) {
        "BENDER" -> if (isWhite) R.drawable.diego_grey else R.drawable.diego
        "FRY" -> if (isWhite) R.drawable.julio_grey else R.drawable.julio
        "EMY" -> if (isWhite) R.drawable.kim_grey else R.drawable.kim
        "LEELA" -> if (isWhite) R.drawable.elly_grey else R.drawable.elly
        "ZAPP" -> if (isWhite) R.drawable.zapp_grey else R.drawable.zapp
        "HERMES" -> if (isWhite) R.drawable.risha_grey else R.drawable.risha
        "ZOIDBERG" -> if (isWhite) R.drawable.zoidberg_grey else R.drawable.zoidberg
        "PROFESSOR" -> if (isWhite) R.drawable.professor_grey else R.drawable.professor
        else -> R.drawable.zoidberg
    }
}
