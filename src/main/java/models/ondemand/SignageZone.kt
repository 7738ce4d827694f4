/*
 * Describes a zone by its codes, name and GPS points, with a settable distance in miles.
 */
package models.ondemand

data class SignageZone(
    val internalZoneCode: String,
    val signageCode: String,
    val locationName: String?,
    val gpsPoints: List<ZoneGpsPoints> = emptyList(),
    var distanceInMiles: Double? = null,
)
