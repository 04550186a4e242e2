/*
 * A first name and whether it is public; the defaults are an empty name and not public.
 */
package ru.lanrafen.android.domain.entity.profile

data class PersonalData(
    var firstName: String = "",
    var isFirstNamePublic: Boolean = false
)
