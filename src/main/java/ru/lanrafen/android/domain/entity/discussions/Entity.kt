/*
 * Moshi-mapped record of an entity's id, url, title and type; each field gets its default when
 * absent from the JSON.
 */
package ru.lanrafen.android.domain.entity.discussions

import com.squareup.moshi.Json

data class Entity(
	@Json(name = "id") var id: Int = 0,
	@Json(name = "url") var url: String = "",
	@Json(name = "title") var title: String = "",
	@Json(name = "type") var type: String = "",
)
