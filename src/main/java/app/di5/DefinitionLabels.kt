/*
 * Builds a definition label: class name, plus "::value" when the qualifier has a value.
 */
package app.di5

import app.qualifier.Qualifier
import typenames.ClassNames
import kotlin.reflect.KClass

fun describe(
    clazz: KClass<*>,
    qualifier: Qualifier?,
): String =
    qualifier?.value?.let { value ->
        "${ClassNames.nameOf(clazz)}::$value"
    } ?: ClassNames.nameOf(clazz)
