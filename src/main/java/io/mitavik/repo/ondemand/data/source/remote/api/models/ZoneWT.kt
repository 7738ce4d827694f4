/*
 * A server zone record that converts two ways. One is a full DetailedZone for on-demand parking;
 * the other is a SignageZone that keeps only the codes, name and GPS points. Nested GPS points and
 * park info are converted by their own generators.
 */
package io.mitavik.repo.ondemand.data.source.remote.api.models

import com.google.gson.annotations.SerializedName
import io.mitavik.api.shared.models.zone.Zone.GatedType
import models.ondemand.DetailedZone
import models.ondemand.SignageZone

data class ZoneWT(
    val internalZoneCode: String,
    val signageCode: String,
    val locationName: String? = null,
    val gpsPoints: List<GpsPointsWT>? = null,
    val parkInfo: ParkInfoWT? = null,
    val garageImplementations: List<GatedType>? = null,
    val countryCode: String? = null,
    val isNewGarageImplementation: Boolean = false,
    val supplierId: String? = null,
    val supplierName: String? = null,
    @SerializedName("type") val zoneType: ZoneType? = null,
) {
    /**
     * A missing GPS list becomes an empty one, while missing park info stays null.
     */
    fun generateOnDemandZone() = DetailedZone(
        internalZoneCode = internalZoneCode,
        signageCode = signageCode,
        locationName = locationName,
        gpsPoints = gpsPoints.orEmpty().map { it.generateZoneGpsPoints() },
        parkInfo = parkInfo?.generateZoneParkInfo(),
        garageImplementations = garageImplementations,
        countryCode = countryCode,
        isNewGarageImplementation = isNewGarageImplementation,
        supplierId = supplierId,
        supplierName = supplierName,
        // An unknown or absent zone type from the server reads as UNKNOWN.
        zoneType = zoneType ?: ZoneType.UNKNOWN,
    )

    /**
     * Park info, garage, country, supplier and type fields are dropped here.
     */
    fun generateSignageZone() = SignageZone(
        internalZoneCode = internalZoneCode,
        signageCode = signageCode,
        locationName = locationName,
        gpsPoints = gpsPoints.orEmpty().map { it.generateZoneGpsPoints() },
    )
}
