/*
 * Holds a thread-safe map from string keys to values for one application.
 */
package app.di.registry

import app.di3.DiApplication
import java.util.concurrent.ConcurrentHashMap

class ScopedValues(private val koin: DiApplication) {
    private val values = ConcurrentHashMap<String, Any>()
}
