/*
 * Implements Coordinates with nullable longitude and latitude and an optional type tag; the empty
 * companion lets extension functions attach to it.
 */
package models.ondemand

import geo.Coordinates

data class ZoneGpsPoints(
    override val longitude: Double? = null,
    override val latitude: Double? = null,
    val zoneGpsType: String? = null,
) : Coordinates {
    companion object
}
