/*
 * Persists app settings, login state and JSON-encoded objects in two SharedPreferences files.
 * appPreferences holds flags, sizes, the session cookie, profile, task templates, user solutions
 * and two schedule lists, while appStatePreferences holds caller-keyed state strings and is the
 * only file wiped by clear(). Objects pass through the injected Moshi: writers encode them to a
 * string, and readers decode them back or return null when nothing is stored. The session id is
 * cached in a field at construction, so only setSessionId and clearSessionId keep that cache and
 * the stored value in step. Each schedule change reads the whole list, edits a copy and writes the
 * whole list back under the same key.
 */
package managers

import android.content.SharedPreferences

import androidx.core.content.edit

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import ru.lanrafen.android.domain.entity.profile.Profile
import ru.lanrafen.android.domain.entity.schedule.Schedule
import ru.lanrafen.android.domain.entity.tasks.TaskTemplate
import ru.lanrafen.android.domain.entity.tasks.UserSolution

/**
 * appPreferences and appStatePreferences have to be different files, or clear() would also erase
 * settings, session and schedules.
 */
class PreferenceStore(
    private val appPreferences: SharedPreferences,
    private val appStatePreferences: SharedPreferences,
    private val moshi: Moshi
) {

    /**
     * Read once at construction, with a missing value mapped to "", so getSessionId never sees
     * writes made to this key by anything but the two session setters below.
     */
    private var sessionId = appPreferences.getString(KEY_SESSION_ID, "").orEmpty()

    // Without an explicit login flag, a stored session cookie with a value counts as logged in
    fun isUserLoggedIn(): Boolean = if (appPreferences.contains(KEY_IS_USER_LOGIN)) {
        // An explicit flag wins even when it is false and a cookie is stored.
        appPreferences.getBoolean(KEY_IS_USER_LOGIN, false)
    } else {
        // replace strips every "JSESSIONID=" occurrence: a stored "JSESSIONID=" alone gives "" and
        // so false, while "JSESSIONID=abc" leaves "abc" and gives true.
        sessionId.isNotEmpty() &&
                sessionId
                    .replace("JSESSIONID=", "")
                    .isNotEmpty()
    }

    /**
     * Reads before writing, so the result is true only while the key has never been written (the
     * default) and false on every later call.
     */
    fun consumeFirstOpen(): Boolean = appPreferences.getBoolean(KEY_FIRST_OPEN, true).also {
        appPreferences.edit {
            putBoolean(KEY_FIRST_OPEN, false)
        }
    }

    suspend fun getAppLanguage() = withContext(Dispatchers.IO) {
        // The ?: fallback turns a stored null into "", so callers get "" both when nothing is
        // saved and when null was saved.
        appPreferences.getString(KEY_APP_LANGUAGE, "") ?: ""
    }

    suspend fun getTimeZoneTitle(): String = withContext(Dispatchers.IO) {
        appPreferences.getString(KEY_TIME_ZONE_TITLE, "") ?: ""
    }

    suspend fun saveTimeZoneTitle(timeZoneTitle: String) = withContext(Dispatchers.IO) {
        appPreferences.edit {
            putString(KEY_TIME_ZONE_TITLE, timeZoneTitle)
        }
    }

    suspend fun isUserNew() = withContext(Dispatchers.IO) {
        // Defaults to true, so a fresh install counts as new until setUserIsNotNew runs.
        appPreferences.getBoolean(KEY_USER_NEW, true)
    }

    suspend fun setUserIsNotNew() = withContext(Dispatchers.IO) {
        appPreferences.edit {
            putBoolean(KEY_USER_NEW, false)
        }
    }

    fun isStartQuizFinished(): Boolean = appPreferences.getBoolean(KEY_START_QUIZ_FINISH, false)

    suspend fun setStartQuizFinish(isFinish: Boolean) = withContext(Dispatchers.IO) {
        appPreferences.edit {
            putBoolean(KEY_START_QUIZ_FINISH, isFinish)
        }
    }

    suspend fun getScenarioId(): Int = withContext(Dispatchers.IO) {
        // -1 means no scenario has been saved yet.
        appPreferences.getInt(KEY_SCENARIO_ID, -1)
    }

    suspend fun setScenarioId(scenarioId: Int) = withContext(Dispatchers.IO) {
        appPreferences.edit {
            putInt(KEY_SCENARIO_ID, scenarioId)
        }
    }

    fun isQuizStarted(): Boolean = appPreferences.getBoolean(KEY_QUIZ_STARTED, false)

    suspend fun setQuizStarted(isStarted: Boolean) = withContext(Dispatchers.IO) {
        appPreferences.edit {
            putBoolean(KEY_QUIZ_STARTED, isStarted)
        }
    }

    fun isUserAnonymous(): Boolean = appPreferences.getBoolean(KEY_IS_USER_ANONYMOUS, false)

    suspend fun setUserAnonymous(isAnon: Boolean) = withContext(Dispatchers.IO) {
        appPreferences.edit {
            putBoolean(KEY_IS_USER_ANONYMOUS, isAnon)
        }
    }

    suspend fun setUserLogin(isLogin: Boolean) = withContext(Dispatchers.IO) {
        appPreferences.edit {
            putBoolean(KEY_IS_USER_LOGIN, isLogin)
        }
    }

    suspend fun setUserHasSubscription(hasSub: Boolean) = withContext(Dispatchers.IO) {
        appPreferences.edit {
            putBoolean(KEY_HAS_SUBSCRIPTION, hasSub)
        }
    }

    /**
     * Notifications count as enabled until set otherwise, and the same default of true applies to
     * the app-review and finish-profile flags.
     */
    fun isNotificationsEnabled() = appPreferences.getBoolean(KEY_NOTIFICATIONS, true)

    fun setNotificationsEnabled(isEnable: Boolean) = appPreferences.edit {
        putBoolean(KEY_NOTIFICATIONS, isEnable)
    }

    fun hasSubscription(): Boolean = appPreferences.getBoolean(KEY_HAS_SUBSCRIPTION, false)

    fun isShowAppReview(): Boolean = appPreferences.getBoolean(KEY_SHOW_APP_REVIEW, true)

    fun setShowAppReview(isEnable: Boolean) = appPreferences.edit {
        putBoolean(KEY_SHOW_APP_REVIEW, isEnable)
    }

    fun getFcmToken(): String = appPreferences.getString(KEY_FCM_TOKEN, "") ?: ""

    /**
     * Writing a new token leaves the sent flag unchanged, since the token and the flag are stored
     * under separate keys.
     */
    fun setFcmToken(token: String) = appPreferences.edit {
        putString(KEY_FCM_TOKEN, token)
    }

    fun setFcmTokenSent(isSent: Boolean) = appPreferences.edit {
        putBoolean(KEY_FCM_TOKEN_SENT, isSent)
    }

    fun isFcmTokenSent(): Boolean = appPreferences.getBoolean(KEY_FCM_TOKEN_SENT, false)

    fun getSessionId(): String = sessionId

    fun setSessionId(sessionId: String) {
        // The cache is set before the edit, so getSessionId returns the new value at once, even
        // though the edit extension applies the write asynchronously by default.
        this.sessionId = sessionId
        appPreferences.edit {
            putString(KEY_SESSION_ID, sessionId)
        }
    }

    suspend fun clearSessionId() = withContext(Dispatchers.IO) {
        // Writes "" instead of removing the key, so contains(KEY_SESSION_ID) stays true, and
        // without a login flag isUserLoggedIn then returns false through the empty-cookie check.
        sessionId = ""
        appPreferences.edit {
            putString(KEY_SESSION_ID, sessionId)
        }
    }

    fun isDarkTheme(): Boolean = appPreferences.getBoolean(KEY_DARK_THEME, false)

    fun setDarkTheme(isEnable: Boolean) = appPreferences.edit {
        putBoolean(KEY_DARK_THEME, isEnable)
    }

    /**
     * Both text and code font sizes default to 14 when unset.
     */
    fun getFontSize(): Int = appPreferences.getInt(KEY_FONT_SIZE, 14)

    fun setFontSize(size: Int) = appPreferences.edit { putInt(KEY_FONT_SIZE, size) }

    fun getCodeFontSize(): Int = appPreferences.getInt(KEY_CODE_FONT_SIZE, 14)

    fun setCodeFontSize(size: Int) = appPreferences.edit { putInt(KEY_CODE_FONT_SIZE, size) }

    /**
     * 0L is returned when no show time has ever been saved.
     */
    fun getDiscountBannerShowTime(): Long = appPreferences.getLong(KEY_DISCOUNT_BANNER_SHOW_TIME, 0L)

    fun setDiscountBannerShowTime(time: Long) = appPreferences.edit {
        putLong(KEY_DISCOUNT_BANNER_SHOW_TIME, time)
    }

    fun isShowFinishProfileView() = appPreferences.getBoolean(KEY_SHOW_FINISH_PROFILE_VIEW, true)

    fun setShowFinishProfileView(isFinishView: Boolean) = appPreferences.edit {
        putBoolean(KEY_SHOW_FINISH_PROFILE_VIEW, isFinishView)
    }

    suspend fun setAppLanguage(language: String) = withContext(Dispatchers.IO) {
        appPreferences.edit {
            putString(KEY_APP_LANGUAGE, language)
        }
    }

    fun getProfile(): Profile? {
        val profileAsJson = appPreferences.getString(KEY_PROFILE, null)
        return if (profileAsJson != null) {
            // Moshi's fromJson throws on malformed JSON instead of returning null, so a corrupted
            // profile entry surfaces as an exception here.
            moshi.adapter(Profile::class.java).fromJson(profileAsJson)
        } else {
            null
        }
    }

    fun setProfile(profile: Profile) {
        val adapter = moshi.adapter(Profile::class.java)
        val profileAsJson = adapter.toJson(profile)
        appPreferences.edit { putString(KEY_PROFILE, profileAsJson) }
    }

    fun saveTaskTemplate(key: String, taskTemplate: TaskTemplate) {
        val adapter = moshi.adapter(TaskTemplate::class.java)
        val jsonTemplate = adapter.toJson(taskTemplate)
        // The caller's key is used as is in appPreferences, so it can clash with the KEY_
        // constants or with "#"-prefixed user-code keys, and removeKey can delete it.
        appPreferences.edit { putString(key, jsonTemplate) }
    }

    fun getTaskTemplate(key: String): TaskTemplate? {
        val taskTemplateAsJson = appPreferences.getString(key, null)
        return if (taskTemplateAsJson != null) {
            moshi.adapter(TaskTemplate::class.java).fromJson(taskTemplateAsJson)
        } else {
            null
        }
    }

    /**
     * Returns null when the key is absent from the state file.
     */
    fun getStateString(key: String) = appStatePreferences.getString(key, null)

    fun putStateString(key: String, encodedString: String) = appStatePreferences.edit {
        putString(key, encodedString)
    }

    fun clear() = appStatePreferences.edit { clear() }

    /**
     * 0 is the position returned before any is saved.
     */
    fun getToolTipPosition(): Int = appPreferences.getInt(KEY_TOOL_TIP_POSITION, 0)

    fun setToolTipPosition(position: Int) = appPreferences.edit {
        putInt(KEY_TOOL_TIP_POSITION, position)
    }

    /**
     * Replaces stored entries by id and keeps their order, without appending: with [A(1), B(2)]
     * stored and [B'(2), C(3)] given, [A, B'] is saved and C is dropped. When the input holds two
     * schedules with one id, the later one wins, because the inner loop keeps overwriting the same
     * index. Nothing is written when no list is stored.
     */
    suspend fun updateSuspendSchedules(schedules: List<Schedule>): Unit = withContext(Dispatchers.IO) {
        val currentSchedules = getSuspendSchedules()
        currentSchedules?.let { list ->
            val clone = list.toMutableList()
            list.forEachIndexed { index, schedule ->
                schedules.forEach { s ->
                    if (schedule.id == s.id) {
                        clone[index] = s
                    }
                }
            }
            // The parameterized List<Schedule> type is needed because List::class.java alone
            // carries no element type, and Moshi would not pick the Schedule adapter.
            val type = Types.newParameterizedType(List::class.java, Schedule::class.java)
            val json = moshi.adapter<List<Schedule>>(type).toJson(clone)
            appPreferences.edit {
                putString(KEY_SUSPEND_SCHEDULES, json)
            }
        }
    }

    // The same steps as for the suspend schedules, on the stored alarm schedules
    suspend fun updateAlarmSchedules(schedules: List<Schedule>): Unit = withContext(Dispatchers.IO) {
        // getAlarmSchedules is not suspending, so here it runs on the IO dispatcher that this
        // method switched to.
        val currentSchedules = getAlarmSchedules()
        currentSchedules?.let { list ->
            val clone = list.toMutableList()
            list.forEachIndexed { index, schedule ->
                schedules.forEach { s ->
                    if (schedule.id == s.id) {
                        clone[index] = s
                    }
                }
            }
            val type = Types.newParameterizedType(List::class.java, Schedule::class.java)
            val json = moshi.adapter<List<Schedule>>(type).toJson(clone)
            appPreferences.edit {
                putString(KEY_ALARM_SCHEDULES, json)
            }
        }
    }

    suspend fun deleteSuspendSchedules(schedules: List<Schedule>): Unit = withContext(Dispatchers.IO) {
        val currentSchedules = getSuspendSchedules()
        currentSchedules?.let { list ->
            val clone = list.toMutableList()
            // removeAll matches by Schedule equality, not by id, so an edited copy with the same
            // id is not removed, and every stored entry equal to an input element is.
            clone.removeAll(schedules)
            val type = Types.newParameterizedType(List::class.java, Schedule::class.java)
            val json = moshi.adapter<List<Schedule>>(type).toJson(clone)
            appPreferences.edit {
                putString(KEY_SUSPEND_SCHEDULES, json)
            }
        }
    }

    suspend fun deleteAlarmSchedules(schedules: List<Schedule>): Unit = withContext(Dispatchers.IO) {
        val currentSchedules = getAlarmSchedules()
        currentSchedules?.let { list ->
            val clone = list.toMutableList()
            clone.removeAll(schedules)
            val type = Types.newParameterizedType(List::class.java, Schedule::class.java)
            val json = moshi.adapter<List<Schedule>>(type).toJson(clone)
            appPreferences.edit {
                putString(KEY_ALARM_SCHEDULES, json)
            }
        }
    }

    suspend fun addSuspendSchedules(schedules: List<Schedule>) = withContext(Dispatchers.IO) {
        val currentSchedules = getSuspendSchedules()
        // Appends without checking ids: adding [A] to a stored [A] gives [A, A], and a later
        // update then replaces both copies. With no stored list, the input is written as is.
        val toBeWritten = currentSchedules?.let { it.plus(schedules) } ?: schedules
        val type = Types.newParameterizedType(List::class.java, Schedule::class.java)
        val json = moshi.adapter<List<Schedule>>(type).toJson(toBeWritten)
        appPreferences.edit {
            putString(KEY_SUSPEND_SCHEDULES, json)
        }
    }

    suspend fun addAlarmSchedules(schedules: List<Schedule>) = withContext(Dispatchers.IO) {
        val currentSchedules = getAlarmSchedules()
        val toBeWritten = currentSchedules?.let { it.plus(schedules) } ?: schedules
        val type = Types.newParameterizedType(List::class.java, Schedule::class.java)
        val json = moshi.adapter<List<Schedule>>(type).toJson(toBeWritten)
        appPreferences.edit {
            putString(KEY_ALARM_SCHEDULES, json)
        }
    }

    suspend fun getSuspendSchedules(): List<Schedule>? = withContext(Dispatchers.IO) {
        // A missing key yields the "" default and then null from the empty check, so callers
        // cannot tell an absent list from an empty string.
        val schedulesAsJsonStr = appPreferences.getString(KEY_SUSPEND_SCHEDULES, "") ?: return@withContext null
        if (schedulesAsJsonStr.isEmpty()) return@withContext null else {
            val type = Types.newParameterizedType(List::class.java, Schedule::class.java)
            moshi.adapter<List<Schedule>>(type).fromJson(schedulesAsJsonStr)
        }
    }

    /**
     * Unlike getSuspendSchedules, this runs on the caller's thread, so calling it from the main
     * thread reads and decodes there.
     */
    fun getAlarmSchedules(): List<Schedule>? {
        val schedulesAsJsonStr = appPreferences.getString(KEY_ALARM_SCHEDULES, "") ?: return null
        return if (schedulesAsJsonStr.isEmpty()) return null else {
            val type = Types.newParameterizedType(List::class.java, Schedule::class.java)
            moshi.adapter<List<Schedule>>(type).fromJson(schedulesAsJsonStr)
        }
    }

    suspend fun setUserCodeByKey(key: String, code: UserSolution) = withContext(Dispatchers.IO) {
        val adapter = moshi.adapter(UserSolution::class.java)
        val jsonCode = adapter.toJson(code)
        appPreferences.edit {
            // The "#" prefix keeps solution entries apart from the KEY_ constants: key "42" is
            // stored as "#42".
            putString("#$key", jsonCode)
        }
    }

    suspend fun getAndRemoveUserCodeByKey(key: String): UserSolution? = withContext(Dispatchers.IO) {
        val codeAsJson = appPreferences.getString("#$key", null)
        if (codeAsJson != null) {
            // Removal is queued before decoding, so the entry is consumed even if fromJson then
            // throws, and a second call for the same key returns null.
            appPreferences.edit {
                remove("#$key")
            }
            moshi.adapter(UserSolution::class.java).fromJson(codeAsJson)
        } else {
            null
        }
    }

    /**
     * Reports whether the key existed before removal, and removing an absent key changes nothing.
     * The key is used raw, so removing a user solution needs the "#" prefix added by the caller.
     */
    fun removeKey(key: String): Boolean {
        val contains = appPreferences.contains(key)
        appPreferences.edit { remove(key) }
        return contains
    }

    /**
     * These strings are the stored key names, so renaming one makes previously saved values
     * unreachable under the new name.
     */
    companion object {
        private const val KEY_FIRST_OPEN = "key.FIRST_OPEN"
        private const val KEY_SESSION_ID = "key.KEY_SESSION_ID"
        private const val KEY_NOTIFICATIONS = "key.KEY_NOTIFICATIONS"
        private const val KEY_APP_LANGUAGE = "key.KEY_APP_LANGUAGE"
        private const val KEY_IS_USER_LOGIN = "key.IS_USER_LOGIN"
        private const val KEY_HAS_SUBSCRIPTION = "key.HAS_SUBSCRIPTION"
        private const val KEY_FCM_TOKEN = "key.FCM_TOKEN"
        private const val KEY_FCM_TOKEN_SENT = "key.FCM_TOKEN_SENT"
        private const val KEY_SHOW_APP_REVIEW = "key.SHOW_APP_REVIEW"
        private const val KEY_IS_USER_ANONYMOUS = "key.IS_USER_ANONYMOUS"
        private const val KEY_QUIZ_STARTED = "key.QUIZ_STARTED"
        private const val KEY_SCENARIO_ID = "key.SCENARIO_ID"
        private const val KEY_START_QUIZ_FINISH = "key.START_QUIZ_FINISH"
        private const val KEY_PROFILE = "key.KEY_PROFILE"
        private const val KEY_DARK_THEME = "key.DARK_THEME"
        private const val KEY_FONT_SIZE = "key.KEY_FONT_SIZE"
        private const val KEY_TOOL_TIP_POSITION = "key.TOOL_TIP_POSITION"
        private const val KEY_CODE_FONT_SIZE = "key.KEY_CODE_FONT_SIZE"
        private const val KEY_SUSPEND_SCHEDULES = "key.SUSPEND_SCHEDULES"
        private const val KEY_ALARM_SCHEDULES = "key.ALARM_SCHEDULES"
        private const val KEY_DISCOUNT_BANNER_SHOW_TIME = "key.DISCOUNT_BANNER_SHOW_TIME"
        private const val KEY_SHOW_FINISH_PROFILE_VIEW = "key.SHOW_FINISH_PROFILE_VIEW"
        private const val KEY_TIME_ZONE_TITLE = "key.TIME_ZONE_TITLE"
        private const val KEY_USER_NEW = "key.KEY_USER_NEW"
    }
}
