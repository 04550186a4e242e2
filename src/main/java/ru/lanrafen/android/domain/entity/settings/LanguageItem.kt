/*
 * Plain holder pairing language key, country, Int flag and Locale.
 */
package ru.lanrafen.android.domain.entity.settings

import java.util.Locale

class LanguageItem(
        var key: String = "",
        var country: String = "",
        var flag: Int,
        var locale: Locale
)
