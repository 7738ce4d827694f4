/*
 * Holds one favorite zone: a required internal code plus optional description and details.
 */
package io.mitavik.repo.favorites.models.wire

import androidx.annotation.Keep

@Keep
data class FavoriteZoneWT(
    val description: String? = null,
    val internalZoneCode: String,
    val details: FavoriteZoneDetailsWT? = null,
)
