/*
 * Logger built at level NONE, so debug, info and error calls never reach write.
 */
package app.logging

internal class ConsoleLogger : Logger(LogLevel.NONE) {

    override fun write(level: LogLevel, msg: String) {
        System.err.println("should not see this - $level - $msg")
    }
}
