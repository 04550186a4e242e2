/*
 * Extras that copy another instance's entries at construction and then let values be set per key.
 */
package app.viewmodel

class MutableCreationExtras(initialExtras: CreationExtras) : CreationExtras() {
    init {
        extras.putAll(initialExtras.extras)
    }

    override fun <T> get(key: Key<T>): T? = extras[key] as T?

    fun <T> setValue(key: Key<T>, value: T) {
        extras[key] = value
    }
}
