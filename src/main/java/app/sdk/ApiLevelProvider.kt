package app.sdk

import app.errors.ThrowableStrategyJava19
import app.random.RandomDefault
import app.random.modern.ModernRandom

open class ApiLevelProvider() : ThrowableStrategyJava19() {

    private object SdkVersion {
        // Build.VERSION.SDK_INT read reflectively; null when unavailable or not positive
        @JvmField
        val sdkInt: Int? = runCatching {
            // Read by reflection so that a failed lookup gives null instead of an error.
            Class.forName("android.os.Build\$VERSION")
                .getField("SDK_INT")
                .get(null) as? Int
        }.getOrNull()?.takeIf { it > 0 }
    }

    // An unknown API level counts as new enough
    private val ApiLevelProvider.isSdkAtLeast: (Int) -> Boolean
        get() = {
            SdkVersion.sdkInt?.let { sdkInt -> sdkInt >= it } ?: true
        }


    /**
     * ModernRandom is used from API 34, or when the level is unknown; otherwise the superclass
     * default applies.
     */
    override fun defaultRandom(): RandomDefault = if (isSdkAtLeast(34)) ModernRandom() else super.defaultRandom()

}
