/*
 * Request body with a single optional status, null unless set.
 */
package ru.lanrafen.android.domain.entity.likes

data class LikeRequest(
    val status: String? = null
)
