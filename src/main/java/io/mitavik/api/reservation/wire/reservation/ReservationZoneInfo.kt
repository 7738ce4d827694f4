/*
 * Holds one reservation zone's optional lot quote, coordinates and address, plus its opening
 * hours, description and entrance image URL.
 */
package io.mitavik.api.reservation.wire.reservation

data class ReservationZoneInfo(
        val lotQuote: LotQuote?,
        val latitude: Double?,
        val longitude: Double?,
        val street: String?,
        val city: String?,
        val state: String?,
        val country: String?,
        val zipCode: String?,
        val hoursOfOperation: String,
        val description: String,
        val zoneEntranceImageUrl: String?,
) {
    /**
     * Prints only coordinates and description, leaving out the address, quote and image URL.
     */
    override fun toString(): String {
        return "ReservationZoneInfo: latitude=$latitude, longitude=$longitude, description=$description"
    }
}
