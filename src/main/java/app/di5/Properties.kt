package app.di5

import java.util.concurrent.ConcurrentHashMap

/**
 * Properties container for custom instance configuration
 *
 * @property data Map of key-value pairs providing custom properties
 */
data class Properties(
    val data: MutableMap<String, Any> = ConcurrentHashMap(),
)
