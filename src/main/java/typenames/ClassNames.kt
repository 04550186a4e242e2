/*
 * Caches each KClass's JVM class name in a concurrent map, filling the entry on first lookup.
 */
package typenames

import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass

private val names: MutableMap<KClass<*>, String> = ConcurrentHashMap()

fun KClass<*>.nameOf(): String = names[this] ?: computeName()

fun KClass<*>.computeName(): String {
    val name: String = java.name
    names[this] = name
    return name
}
