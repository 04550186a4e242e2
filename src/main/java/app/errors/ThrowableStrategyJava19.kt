/*
 * Chooses between the platform's own suppressed-exception support and the parent
 * ThrowableStrategy's handling, based on the device SDK level. Both overrides ask isSdkAtLeast for
 * KitKat: at that level or above they call Throwable.addSuppressed and read Throwable.suppressed
 * directly, and below it they defer to the parent.
 */
package app.errors

import android.os.Build
import app.platform.ThrowableStrategy

open class ThrowableStrategyJava19 : ThrowableStrategy() {
    /**
     * An unknown SDK level (null) counts as new enough, so the native path is taken when the
     * reflective read fails.
     */
    private fun isSdkAtLeast(sdk: Int): Boolean =
        SdkVersionHolder.sdkInt?.let { it >= sdk } ?: true

    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        if (isSdkAtLeast(Build.VERSION_CODES.KITKAT)) cause.addSuppressed(exception)
        else super.addSuppressed(cause, exception)
    }

    override fun getSuppressed(exception: Throwable): List<Throwable> = if (isSdkAtLeast(Build.VERSION_CODES.KITKAT)) exception.suppressed.asList()
    else super.getSuppressed(exception)

    // SDK level read reflectively; null when unavailable or not positive
    private object SdkVersionHolder {
        val sdkInt: Int? = try {
            val versionClass = Class.forName("android.os.Build\$VERSION")
            val sdkIntField = versionClass.getField("SDK_INT")
            val rawValue = sdkIntField.get(null)
            (rawValue as? Int)?.takeIf { it > 0 }
        } catch (throwable: Throwable) {
            null
        }
    }
}
