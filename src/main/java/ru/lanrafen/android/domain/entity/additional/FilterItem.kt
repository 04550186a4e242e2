package ru.lanrafen.android.domain.entity.additional

/**
 * Элемент фильтра.
 */
data class FilterItem(var title: String = "", var isChecked: Boolean = false)
