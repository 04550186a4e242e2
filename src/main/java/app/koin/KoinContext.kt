package app.koin

import android.content.ComponentCallbacks
import app.di3.DiApplication
import app.di3.KoinOwner
import app.di4.GlobalKoinContext

/**
 * Return current [DiApplication] instance
 */
fun ComponentCallbacks.getKoin(): DiApplication = if (this is KoinOwner) {
    // call Koin owner instance
    getKoin()
} else {
    // fallback on global context
    GlobalKoinContext.getKoin()
}
