package app.di5

/**
 * Options of a definition in the DI container
 *
 * @property isCreatedAtStart Whether the instance is created at start
 * @property override Whether this definition overrides another one
 */
data class Options(
    val isCreatedAtStart: Boolean = false,
    val override: Boolean = false,
)
