/*
 * Holds a process-wide on/off flag that starts false and that enable() sets to true.
 */
package app.debug

object StartupFlags {
    private var enabled = false
    private val className = StartupFlags::class.java.canonicalName

    @JvmStatic
    fun enable() {
        enabled = true
    }

}
