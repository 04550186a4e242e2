/*
 * Drops messages below a minimum level fixed at construction and forwards the rest to the
 * subclass's write.
 */
package app.logging

abstract class Logger(private var minLevel: LogLevel) {

    abstract fun write(level: LogLevel, msg: String)

    private fun isEnabled(level: LogLevel): Boolean {
        // Enum comparison follows declaration order: with minLevel INFO, info and error pass and
        // debug is dropped.
        return minLevel <= level
    }

    private fun log(level: LogLevel, msg: String) {
        if (isEnabled(level)) {
            write(level, msg)
        }
    }

    fun isLoggable(lvl: LogLevel) = minLevel <= lvl

    fun debug(msg: String) = log(LogLevel.DEBUG, msg)

    fun info(msg: String) = log(LogLevel.INFO, msg)

    fun error(msg: String) = log(LogLevel.ERROR, msg)

    fun getLevel() = minLevel
}
