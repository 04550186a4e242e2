/*
 * Typed key/value bag handed to view-model initializers; EmptyCreationExtras answers null for
 * every key.
 */
package app.viewmodel

abstract class CreationExtras {
    interface Key<T>

    object EmptyCreationExtras : CreationExtras() {
        override fun <T> get(key: Key<T>): T? = null
    }

    val extras: MutableMap<Key<*>, Any?> = mutableMapOf()

    abstract fun <T> get(key: Key<T>): T?
}
