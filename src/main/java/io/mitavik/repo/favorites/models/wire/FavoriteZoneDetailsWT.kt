package io.mitavik.repo.favorites.models.wire

import androidx.annotation.Keep

/**
 * Kept from shrinking so field names still match the wire data. Only typeId 2 means a reservation;
 * the default 0 does not.
 */
@Keep
data class FavoriteZoneDetailsWT(
    val signageCode: String?,
    val typeId: Int = 0, // 2 -> reservation
) {
    /**
     * Checks if the favorite zone is a reservation.
     *
     * @return True if the favorite zone is a reservation, false otherwise.
     */
    fun isReservation(): Boolean = typeId == 2
}
