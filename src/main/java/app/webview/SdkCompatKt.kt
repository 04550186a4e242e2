package app.webview

import android.content.Context
import android.content.res.Configuration
import android.os.Build

// Only API 21 and 22 get the context with an empty configuration
private fun needsConfigOverride() = Build.VERSION.SDK_INT == 21 || Build.VERSION.SDK_INT == 22


/**
 * On API 21 and 22 returns a context with a default Configuration; other levels return the given
 * context unchanged.
 */
fun wrapContext(context: Context): Context {
    return when {
        needsConfigOverride() -> {
            applyOverrideConfiguration(context)
        }
        else -> context
    }
}

fun isConfigOverrideNeeded(): Boolean {
    return needsConfigOverride()
}

private fun applyOverrideConfiguration(baseContext: Context): Context {
    // Creates a context which has an empty Configuration.
    return baseContext.createConfigurationContext(Configuration())
}
