package app.di5

/**
 * Callbacks for instance lifecycle events
 *
 * @param T Instance type
 */
data class Callbacks<T>(
    /** Callback invoked when an instance is closed */
    val onClose: ((T) -> Unit)? = null,
)
