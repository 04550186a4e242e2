/*
 * Both functions wrap the given name in a Qualifier2 in the same way.
 */
package app.qualifier

fun of(name: String): Qualifier = Qualifier2(name)

fun ofName(name: String): Qualifier = Qualifier2(name)
