/*
 * Qualifier wrapping a plain string, whose text form is that string.
 */
package app.qualifier

data class Qualifier2(override val value: String) : Qualifier {
    override fun toString(): String {
        return value
    }
}
