package app.stomp

/**
 * STOMP frame header containing name-value pair
 */
class Header(
    val key: String,
    val value: String
) {
    /**
     * The empty companion lets Header.Companion extension functions be declared elsewhere.
     */
    companion object
}
