/*
 * Holds the wire list of favorite zones, which is required and non-null.
 */
package io.mitavik.repo.favorites.models.wire

import androidx.annotation.Keep

@Keep
data class FavoriteZonesWT(
    val favorites: List<FavoriteZoneWT>,
)
