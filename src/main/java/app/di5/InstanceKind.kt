/*
 * Two instance kinds a definition can have: Single or Factory.
 */
package app.di5

enum class InstanceKind {
    Single,
    Factory,
}
