/*
 * Holds a vararg list of nullable values in a private array.
 */
package app.values

class Values(vararg values: Any?) {

    private val values: Array<out Any?> = values

    companion object {

    }

}
