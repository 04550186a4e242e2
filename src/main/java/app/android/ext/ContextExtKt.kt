/*
 * Extension helpers on Context, Activity, Fragment and Bundle that convert between dp and px, read
 * orientation, real screen size and system bar sizes, find the Activity behind a ContextWrapper
 * chain, and fire intents for browsing, sharing and launching activities. They keep no state: each
 * call reads display metrics, resources or the package manager afresh, so the results follow the
 * current configuration. navigationBarHeight depends on hasNavigationBar and reports 0 whenever
 * the real and usable display sizes are equal.
 */
package app.android.ext

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.ContentResolver
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Point
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.WindowManager
import android.webkit.MimeTypeMap

import androidx.core.net.toUri
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.hitechrush.codegym.R

import java.io.File
import java.util.ArrayList

/**
 * Divides by the density scale: densityDpi 480 against the 160 baseline gives 3, so 300px becomes
 * 100dp. The baseline is turned into a Float so the ratio is not cut down by integer division.
 */
fun Context.pxToDp(px: Float): Float = px / (resources.displayMetrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT.toFloat())

/**
 * Inverse of pxToDp through the platform converter, which multiplies by the display density, so
 * 100dp at density 3.0 gives 300px.
 */
fun Context.dpToPx(dp: Float): Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics)

val Context.isPortrait get() = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

val Context.isLandscape get() = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

/**
 * Gives the whole physical panel as "widthxheight", e.g. "1080x2340". getRealSize counts the areas
 * that system bars cover.
 */
val Context.screenSize get() = (getSystemService(Context.WINDOW_SERVICE) as WindowManager)
    .let {
        val point = Point()
        it.defaultDisplay.getRealSize(point)
        "${point.x}x${point.y}"
    }

val Context.navigationBarHeight: Int
    get() {
        if (!hasNavigationBar) return 0
        // The framework's own dimen is looked up by name. getIdentifier returns 0 when it does not
        // exist, and that maps to a height of 0.
        val navigationBarResourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (navigationBarResourceId > 0) resources.getDimensionPixelSize(navigationBarResourceId) else 0
    }

val Context.statusBarHeight: Int
    get() {
        // Same lookup as navigationBarHeight, but with no presence check first.
        val statusBarResourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (statusBarResourceId > 0) resources.getDimensionPixelSize(statusBarResourceId) else 0
    }

val Context.hasNavigationBar: Boolean
    get() {
        val display = (getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        val realDisplayMetrics = DisplayMetrics()
        display.getRealMetrics(realDisplayMetrics)
        val realHeight = realDisplayMetrics.heightPixels
        val realWidth = realDisplayMetrics.widthPixels
        // getMetrics gives the area left to the app. A real height of 2340 against a usable 2214,
        // for example, makes the check below true.
        val displayMetrics = DisplayMetrics()
        display.getMetrics(displayMetrics)
        val usableHeight = displayMetrics.heightPixels
        val usableWidth = displayMetrics.widthPixels

        // The real display is larger than the usable area when a navigation bar takes up space
        return realWidth - usableWidth > 0 || realHeight - usableHeight > 0
    }

/**
 * Accepts a null receiver and follows baseContext through each ContextWrapper layer until it
 * reaches an Activity. It returns null for null input or for a chain that ends in a context that
 * is not a wrapper.
 */
val Context?.findActivity: Activity?
    get() {
        var context = this
        while (context is ContextWrapper) {
            if (context is Activity) {
                return context
            }
            context = context.baseContext
        }
        return null
    }

/**
 * When no installed app can take the URL, the ActivityNotFoundException is only printed and the
 * call returns normally.
 */
fun Context.openUrl(url: String) {
    try {
        val openBrowserIntent = Intent(Intent.ACTION_VIEW, url.toUri())
        startActivity(openBrowserIntent)
    } catch (exception: ActivityNotFoundException) {
        exception.printStackTrace()
    }
}

/**
 * For content URIs the resolver's MIME type is mapped back to an extension. Any other URI is
 * treated as a file path and the extension is cut from its text. Either branch may yield null or
 * empty when nothing matches.
 */
fun Context.getFileExtension(uri: Uri): String? {
    return if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
        val mimeTypeMap = MimeTypeMap.getSingleton()
        mimeTypeMap.getExtensionFromMimeType(contentResolver.getType(uri))
    } else {
        MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(File(uri.path)).toString())
    }
}

fun Bundle.getStringOrEmpty(key: String): String = getString(key) ?: ""

fun FragmentActivity.shareText(link: String) {
    val shareIntent = Intent()
    shareIntent.action = Intent.ACTION_SEND
    shareIntent.putExtra(Intent.EXTRA_TEXT, link)
    shareIntent.type = "text/plain"
    startActivity(Intent.createChooser(shareIntent, getString(R.string.share_with)))
}

/**
 * The reified T lets the call site infer the target type. A missing key or a null value throws
 * IllegalArgumentException with no message.
 */
inline fun <reified T : Parcelable> Bundle.getParcelableOrThrow(key: String): T {
    return getParcelable(key) ?: throw IllegalArgumentException()
}

inline fun <reified T : Parcelable> Bundle.getParcelableArrayListOrThrow(key: String): ArrayList<T> {
    return getParcelableArrayList(key) ?: throw IllegalArgumentException()
}

/**
 * Uses the in-process LocalBroadcastManager bus, so it only acts on receivers registered through
 * that manager.
 */
fun Context.unregisterLocalReceiver(receiver: BroadcastReceiver) {
    LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
}

/**
 * Back stack entry names are used as fragment tags. Only the first active fragment, oldest entry
 * first, is hidden.
 */
fun FragmentTransaction.hideVisibleFragment(fragmentManager: FragmentManager) {
    for (i in 0 until fragmentManager.backStackEntryCount) {
        val fragmentName = fragmentManager.getBackStackEntryAt(i).name
        val fragment = fragmentManager.findFragmentByTag(fragmentName)
        fragment?.also {
            // Skips entries whose tag finds no fragment or whose fragment is not active. The
            // caller still has to commit the transaction.
            if (fragment.isFragmentActive) {
                hide(fragment)
                return
            }
        }
    }
}

/**
 * Fragment.isVisible itself also requires a view that is attached, shown and not hidden.
 */
val Fragment.isFragmentActive: Boolean get() = isAdded && isVisible

/**
 * Sends the text to the first ACTION_SEND activity whose package starts with appPackageName, so a
 * prefix also matches longer package names. If there is none, it opens sharerUrl with extraUrl
 * appended in a viewer instead.
 */
fun FragmentActivity.shareToApp(appPackageName: String, sharerUrl: String, extraUrl: String) {
    val sendIntent = Intent(Intent.ACTION_SEND).apply {
        type = "text/plain"
        putExtra(Intent.EXTRA_TEXT, extraUrl)
        putExtra(Intent.EXTRA_STREAM, extraUrl.toUri())
    }

    var isSuccess = false
    val activities = packageManager.queryIntentActivities(sendIntent, 0)
    for (info in activities) {
        if (info.activityInfo.packageName.startsWith(appPackageName)) {
            val activityInfo = info.activityInfo
            val name = ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name)
            // Setting the component makes the intent explicit, so no chooser appears.
            sendIntent.addCategory(Intent.CATEGORY_LAUNCHER)
            sendIntent.component = name
            isSuccess = true
            break
        }
    }

    if (!isSuccess) {
        startActivity(Intent(Intent.ACTION_VIEW, (sharerUrl + extraUrl).toUri()))
        return
    }
    startActivity(sendIntent)
}

fun FragmentActivity.finishCancelled() {
    // The activity's own launching intent goes back as the result data.
    setResult(Activity.RESULT_CANCELED, intent)
    finish()
}

inline fun <reified T : Activity> Context.launchActivity() {
    startActivity(Intent(this, T::class.java))
}

/**
 * extras runs with the new Intent as receiver, so callers can call putExtra inside the lambda. The
 * result comes back through onActivityResult tagged with requestCode.
 */
inline fun <reified T : Activity> Activity.launchActivityForResult(requestCode: Int, extras: Intent.() -> Unit = {}) {
    startActivityForResult(Intent(this, T::class.java).apply(extras), requestCode)
}
