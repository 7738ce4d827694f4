/*
 * Describes one zone with its codes, GPS points, parking info, garage types and supplier. Only the
 * two codes and the location name are required; the other fields default to empty, null, false or
 * UNKNOWN.
 */
package models.ondemand

import io.mitavik.api.shared.models.zone.Zone.GatedType
import io.mitavik.repo.ondemand.data.source.remote.api.models.ZoneType

data class DetailedZone(
    val internalZoneCode: String,
    val signageCode: String,
    val locationName: String?,
    val gpsPoints: List<ZoneGpsPoints> = emptyList(),
    val parkInfo: NewParkInfo? = null,
    val garageImplementations: List<GatedType>? = null,
    val countryCode: String? = null,
    val isNewGarageImplementation: Boolean = false,
    val supplierId: String? = null,
    val supplierName: String? = null,
    val zoneType: ZoneType = ZoneType.UNKNOWN
)
