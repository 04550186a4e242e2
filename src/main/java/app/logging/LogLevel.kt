/*
 * Declaration order sets severity, lowest to highest, and Logger compares levels in that order.
 */
package app.logging

enum class LogLevel {
    DEBUG, INFO, ERROR, NONE
}
