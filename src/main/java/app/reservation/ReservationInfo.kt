/*
 * Room result that holds one zone's columns together with every redemption instruction, GPS point
 * and price line row that shares its zoneId, with Room filling each list through its own query.
 */
package app.reservation

import androidx.room.Embedded
import androidx.room.Relation

data class ReservationInfo(
    @Embedded val reservationZone: ReservationZoneEntity,
    @Relation(
        parentColumn = "zoneId",
        entityColumn = "zoneId"
    )
    val zoneRedemptionInstructions: MutableList<ZoneRedemptionInstructionsEntity>?,
    @Relation(
        parentColumn = "zoneId",
        entityColumn = "zoneId"
    )
    val gpsPoints: MutableList<GpsPointEntity>?,
    @Relation(
        parentColumn = "zoneId",
        entityColumn = "zoneId"
    )
    val pricingLines: MutableList<PriceLineEntity>?
) {
    /**
     * Empty companion, so extension functions can be attached to ReservationInfo.
     */
    companion object
}
